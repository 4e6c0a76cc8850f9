/*
 * Keeps one process-wide tracker that decides from a stored last-click time whether an ad may be
 * shown; a missing time reads as 0, so ads show. It also owns a Handler whose queued callbacks can
 * be dropped in one call.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.preference.PreferenceManager;

public class AdClickTracker {
    public Context context;
    public static AdClickTracker instance;
    public Handler handler = new Handler();

    /**
     * Only the first call stores its context; later calls return the same object and ignore their
     * argument.
     */
    public static AdClickTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AdClickTracker();
            instance.context = context;
        }
        return instance;
    }

    public boolean shouldShowAd() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastClickTime = prefs.getLong("Last_Ad_Click_Time", 0);
        // More than one day must have passed since the last ad click
        if (System.currentTimeMillis() - lastClickTime > 86400000L)
            return true;
        else return false;
    }

    public void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }
}
