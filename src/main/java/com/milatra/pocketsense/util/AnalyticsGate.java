package com.milatra.pocketsense.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Says whether analytics is disabled, as stored under Is_Analytics_Disabled in the default
 * preferences; refresh() reads it again, and with verbose set logs what it read.
 */
public class AnalyticsGate {
    public final Context context;
    public boolean verbose = true;
    public boolean disabled;

    public AnalyticsGate(Context context) {
        this.context = context;
    }

    public void refresh() {
        disabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Is_Analytics_Disabled", false);
        if (verbose) Log.v("AnalyticsGate", "Analytics disabled: " + disabled);
    }

    public boolean isDisabled() {
        return disabled;
    }
}
