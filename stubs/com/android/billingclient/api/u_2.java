// Stand-in for the Google Play Billing library, which the registry here does not serve.
// The client's logger: writes each record as a log line.
package com.android.billingclient.api;

import android.util.Log;

public class u_2 {
    public void h(String record) {
        Log.d("BillingClient", record);
    }
}
