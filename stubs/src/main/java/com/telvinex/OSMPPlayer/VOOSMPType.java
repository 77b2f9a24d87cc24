// Stand-in for the native video player SDK's shared types (the SDK is a native renderer that no
// registry serves): the enums its callers pass and compare, each with the integer it stands for.
package com.telvinex.OSMPPlayer;

public class VOOSMPType {

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0),
        VO_OSMP_ERR_STATUS(1),
        VO_OSMP_ERR_PARAMID(2),
        VO_OSMP_ERR_UNKNOWN(3);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER(0);

        private final int value;

        VO_OSMP_PLAYER_ENGINE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_SYNC(0),
        VO_OSMP_FLAG_SRC_OPEN_ASYNC(1);

        private final int value;

        VO_OSMP_SRC_FLAG(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT(0),
        VO_OSMP_SRC_FFSTREAMING_HLS(1),
        VO_OSMP_SRC_FFSTREAMING_PUSHPD(2);

        private final int value;

        VO_OSMP_SRC_FORMAT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_ASPECT_RATIO {
        VO_OSMP_RATIO_AUTO(0);

        private final int value;

        VO_OSMP_ASPECT_RATIO(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_MODULE_TYPE {
        VO_OSMP_MODULE_TYPE_SDK(0);

        private final int value;

        VO_OSMP_MODULE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VO_OSMP_DECODER_TYPE {
        VO_OSMP_DEC_VIDEO_SW(0x01),
        VO_OSMP_DEC_AUDIO_SW(0x100000);

        private final int value;

        VO_OSMP_DECODER_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
