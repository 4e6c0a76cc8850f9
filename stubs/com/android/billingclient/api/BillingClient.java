// Stand-in for the Google Play Billing library, which the registry here does not serve.
// The client API the app talks to; BillingClientImpl is the only implementation.
package com.android.billingclient.api;

public abstract class BillingClient {

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public abstract boolean isReady();

    public abstract void endConnection();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);
}
