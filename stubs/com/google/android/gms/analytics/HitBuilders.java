// Stand-in for Google Analytics (com.google.android.gms.analytics), which the registry does not
// serve: builders of the parameter maps a Tracker sends, build() building the map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {
        public final Map<String, String> params = new HashMap<>();

        public HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        /** The event's category. */
        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        /** The event's action. */
        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }
    }
}
