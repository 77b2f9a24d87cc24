// Stand-in for the analytics service's hit builders (see GoogleAnalytics): a hit is a map of fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }

        public EventBuilder set(String key, String value) {
            hit.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
