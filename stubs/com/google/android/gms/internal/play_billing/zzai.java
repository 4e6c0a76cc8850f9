// Stand-in for the Google Play Billing library, which the registry here does not serve.
// An immutable list: every change throws UnsupportedOperationException.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class zzai extends AbstractList<Object> {
}
