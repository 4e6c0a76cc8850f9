// Stand-in for the Google Play Billing library, which the registry here does not serve.
// Builds the log record of a billing step: its reason, its type and its result.
package androidx.preference;

import com.android.billingclient.api.BillingResult;

public final class m_2 {
    private m_2() {
    }

    public static String a(int reason, int type, BillingResult result) {
        return "reason=" + reason + " type=" + type + " code=" + result.a + " message=" + result.b;
    }
}
