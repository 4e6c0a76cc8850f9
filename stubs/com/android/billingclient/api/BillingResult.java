// Stand-in for the Google Play Billing library, which the registry here does not serve.
// A response code with its debug message.
package com.android.billingclient.api;

public class BillingResult {
    /** The Play response code (0 is OK). */
    public int a;
    /** The debug message. */
    public String b;
}
