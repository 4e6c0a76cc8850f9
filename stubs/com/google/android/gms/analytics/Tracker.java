// Stand-in for Google Analytics (com.google.android.gms.analytics), which the registry does not
// serve: there is no analytics service here, so a tracker logs each hit it is sent, with the
// values set on it, under the tag "Tracker".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    public final Map<String, String> values = new HashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        Log.i("Tracker", "Hit sent: " + hit);
    }
}
