// Stand-in for the Google Play Billing library, which the registry here does not serve.
// Answers an acknowledge request that timed out.
package com.android.billingclient.api;

public class b0_2 implements Runnable {
    private final AcknowledgePurchaseResponseListener listener;

    public b0_2(BillingClientImpl client, AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(t_2.m);
    }
}
