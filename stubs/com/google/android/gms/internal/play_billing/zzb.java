// Stand-in for the Google Play Billing library, which the registry here does not serve.
// Reads the response code and debug message of a buy bundle, and writes warnings to the log.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class zzb {
    private zzb() {
    }

    /** The bundle's "RESPONSE_CODE", or 6 (ERROR) if it has none. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null || !bundle.containsKey("RESPONSE_CODE")) {
            e(tag, "No response code in the bundle, reporting ERROR.");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The bundle's "DEBUG_MESSAGE", or an empty string if it has none. */
    public static String c(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        return bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void e(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void f(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }
}
