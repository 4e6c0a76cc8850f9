// Stand-in for the Google Play Billing library, which the registry here does not serve.
// Holds the empty product-details list.
package com.google.android.gms.internal.play_billing;

public final class b_2 {
    /** The empty product-details list. */
    public static final zzu e = zzu.b;

    private b_2() {
    }
}
