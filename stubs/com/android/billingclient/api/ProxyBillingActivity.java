// Stand-in for the Google Play Billing library, which the registry here does not serve.
// The activity a buy intent would be launched from; this stand-in never hands out a buy intent.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
