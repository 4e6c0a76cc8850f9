// Stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), which the registry does not
// serve: an ad that a listener is told about.
package com.facebook.ads;

public interface Ad {
}
