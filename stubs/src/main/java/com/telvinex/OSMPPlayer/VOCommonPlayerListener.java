// Stand-in for the native video player SDK's event listener (the SDK is a native renderer that no
// registry serves): the two callbacks and the event kinds and sub-kinds they carry.
package com.telvinex.OSMPPlayer;

public interface VOCommonPlayerListener {

    enum VO_OSMP_CB_EVENT_ID {
        VO_OSMP_CB_ERROR(0),
        VO_OSMP_CB_PLAY_COMPLETE(1),
        VO_OSMP_CB_SEEK_COMPLETE(2),
        VO_OSMP_CB_VIDEO_SIZE_CHANGED(3),
        VO_OSMP_CB_VIDEO_ASPECT_RATIO(4),
        VO_OSMP_CB_VIDEO_START_BUFFER(5),
        VO_OSMP_CB_VIDEO_STOP_BUFFER(6),
        VO_OSMP_CB_VIDEO_RENDER_START(7),
        VO_OSMP_CB_LICENSE_FAIL(8),
        VO_OSMP_SRC_CB_OPEN_FINISHED(9),
        VO_OSMP_SRC_CB_CONNECTION_FAIL(10),
        VO_OSMP_SRC_CB_CONNECTION_REJECTED(11),
        VO_OSMP_SRC_CB_CONNECTION_TIMEOUT(12),
        VO_OSMP_SRC_CB_CONNECTION_LOSS(13),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL(14),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER(15),
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS(16),
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR(17),
        VO_OSMP_SRC_CB_DRM_FAIL(18),
        VO_OSMP_SRC_CB_DRM_NOT_SECURE(19),
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL(20),
        VO_OSMP_SRC_CB_BA_HAPPENED(21),
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO(22),
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR(23),
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_WARNING(24),
        VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD(25),
        VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL(26),
        VO_OSMP_SRC_CB_PROGRAM_CHANGED(27),
        VO_OSMP_SRC_CB_CUSTOMER_TAG(28);

        private final int value;

        VO_OSMP_CB_EVENT_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_CB_EVENT_ID valueOf(int value) {
            for (VO_OSMP_CB_EVENT_ID id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    enum VO_OSMP_CB_SYNC_EVENT_ID {
        VO_OSMP_CB_SYNC_AUTHENTICATION_DRM_SERVER_INFO(0),
        VO_OSMP_CB_SYNC_IO_HTTP_DOWNLOAD_FAIL(1);

        private final int value;

        VO_OSMP_CB_SYNC_EVENT_ID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_CB_SYNC_EVENT_ID valueOf(int value) {
            for (VO_OSMP_CB_SYNC_EVENT_ID id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE(0),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE(1),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_CHUNK_DOWNLOADOK(2);

        private final int value;

        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT valueOf(int value) {
            for (VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_PARSEFAIL(0),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_UNSUPPORTED(1),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_UNSUPPORTED(2),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL(3),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR(4);

        private final int value;

        VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT valueOf(int value) {
            for (VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DOWNLOADERROR(0),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_FILEFORMATUNSUPPORTED(1),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DRMERROR(2),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_PLAYLIST_DOWNLOADERROR(3),
        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_MAX(4);

        private final int value;

        VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT valueOf(int value) {
            for (VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    enum VO_OSMP_AVAILABLE_TRACK_TYPE {
        VO_OSMP_AVAILABLE_PUREAUDIO(0),
        VO_OSMP_AVAILABLE_PUREVIDEO(1),
        VO_OSMP_AVAILABLE_AUDIOVIDEO(2);

        private final int value;

        VO_OSMP_AVAILABLE_TRACK_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_AVAILABLE_TRACK_TYPE valueOf(int value) {
            for (VO_OSMP_AVAILABLE_TRACK_TYPE id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    enum VO_OSMP_SRC_CUSTOMERTAGID {
        VO_OSMP_SRC_CUSTOMERTAGID_TIMEDTAG(0);

        private final int value;

        VO_OSMP_SRC_CUSTOMERTAGID(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_SRC_CUSTOMERTAGID valueOf(int value) {
            for (VO_OSMP_SRC_CUSTOMERTAGID id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }
    }

    VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj);

    VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID nID, int nParam1, int nParam2, Object obj);
}
