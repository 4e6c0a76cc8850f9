// Stand-in for Facebook's Audience Network ad SDK (com.facebook.ads), which the registry does not
// serve: what a native ad tells its listener.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);
}
