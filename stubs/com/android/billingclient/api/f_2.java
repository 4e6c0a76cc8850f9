// Stand-in for the Google Play Billing library, which the registry here does not serve.
// Logs a failed purchase-flow step and reports its result to the purchases listener.
package com.android.billingclient.api;

import androidx.preference.m_2;

public final class f_2 {
    private f_2() {
    }

    public static void a(int reason, int type, BillingResult logged, u_2 logger, BillingClientImpl client,
            BillingResult reported) {
        logger.h(m_2.a(reason, type, logged));
        client.g(reported);
    }
}
