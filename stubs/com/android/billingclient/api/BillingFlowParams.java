// Stand-in for the Google Play Billing library, which the registry here does not serve.
// The parameters of a purchase flow, filled in field by field by the caller.
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

public class BillingFlowParams {
    /** Whether the first sku carries a package name. */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Obfuscated profile id. */
    public String c;
    public SubscriptionUpdateParams d;
    /** Product details of the flow. */
    public zzu e;
    /** Sku details of the flow. */
    public ArrayList<SkuDetails> f;
    /** Whether the offer is personalized. */
    public boolean g;

    public static class SubscriptionUpdateParams {
        /** Old purchase token. */
        public String a;
        /** Original external transaction id. */
        public String b;
        /** Proration mode. */
        public int c;
        /** Replacement mode. */
        public int d;
    }

    public static class ProductDetailsParams {
    }
}
