// Stand-in for the Google Play Billing library, which the registry here does not serve.
// The client's configuration; this stand-in keeps the value and reads nothing from it.
package com.android.billingclient.api;

public class y_2 {
    final int a;

    public y_2(int value) {
        this.a = value;
    }
}
