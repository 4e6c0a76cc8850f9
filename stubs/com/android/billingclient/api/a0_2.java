// Stand-in for the Google Play Billing library, which the registry here does not serve.
// Either a buy-intent request, answered with BILLING_UNAVAILABLE (this build has no billing
// service), or an acknowledge request, answered OK on the client's main handler.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class a0_2 implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final AcknowledgePurchaseResponseListener listener;

    /** A buy-intent request for one sku. */
    public a0_2(BillingClientImpl client, String skuId, String skuType) {
        this.client = client;
        this.listener = null;
    }

    /** An acknowledge request for the token in params. */
    public a0_2(BillingClientImpl client, AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /** The buy answer, or null for an acknowledge request. */
    @Override
    public Bundle call() {
        if (listener == null) {
            return BillingClientImpl.unavailableBuyBundle();
        }
        client.c.post(() -> listener.onAcknowledgePurchaseResponse(t_2.k));
        return null;
    }
}
