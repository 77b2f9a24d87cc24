// Stand-in for the native video player SDK's analytics event kinds.
package com.telvinex.OSMPPlayerImpl;

public class VOOSAnalytics {

    public enum VOAC_EVENT_SUBTYPE {
        VOAC_EVENT_SUBTYPE_NONE(0);

        private final int value;

        VOAC_EVENT_SUBTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
