// Stand-in for the Google Play Billing library, which the registry here does not serve.
// A buy-intent request with extra params, answered with BILLING_UNAVAILABLE: this build has
// no billing service, so the purchase is never paid.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class d0_2 implements Callable<Bundle> {

    public d0_2(BillingClientImpl client, int apiVersion, String skuId, String skuType,
            BillingFlowParams flowParams, Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        return BillingClientImpl.unavailableBuyBundle();
    }
}
