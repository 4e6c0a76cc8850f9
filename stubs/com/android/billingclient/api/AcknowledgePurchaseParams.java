// Stand-in for the Google Play Billing library, which the registry here does not serve.
// Holds the purchase token that an acknowledge request is about.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    /** The purchase token to acknowledge. */
    public String a;
}
