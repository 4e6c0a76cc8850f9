// Stand-in for the Google Play Billing library, which the registry here does not serve.
// The fixed results the client and its caller answer with.
package com.android.billingclient.api;

public final class t_2 {
    /** Acknowledge not supported. */
    public static final BillingResult b = result(-2, "Acknowledging purchases is not supported by this client.");
    /** Extra buy-intent params not supported. */
    public static final BillingResult h = result(-2, "Extra params for the buy intent are not supported by this client.");
    /** Invalid purchase token. */
    public static final BillingResult i = result(5, "Invalid purchase token.");
    /** General error. */
    public static final BillingResult j = result(6, "An internal error occurred.");
    /** OK. */
    public static final BillingResult k = result(0, "");
    /** Service disconnected. */
    public static final BillingResult l = result(-1, "The billing service is disconnected.");
    /** Service timeout. */
    public static final BillingResult m = result(-3, "Timed out waiting for the billing service.");
    /** Subscriptions not supported. */
    public static final BillingResult n = result(-2, "Subscriptions are not supported by this client.");
    /** Multi-item purchases not supported. */
    public static final BillingResult o = result(-2, "Multi-item purchases are not supported by this client.");
    /** Offer id tokens not supported. */
    public static final BillingResult p = result(-2, "Offer id tokens are not supported by this client.");
    /** Purchases with product details not supported. */
    public static final BillingResult q = result(-2, "Purchases with product details are not supported by this client.");

    private t_2() {
    }

    private static BillingResult result(int code, String message) {
        BillingResult result = new BillingResult();
        result.a = code;
        result.b = message;
        return result;
    }
}
