package com.milatra.pocketsense.application;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the one analytics tracker the screens send their hits to.
 */
public class PocketSenseApplication extends Application {
    public Tracker tracker;

    /**
     * Made on first use and kept for the life of the process.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
