/*
 * Extends the identity reply with a nested data object read from the profile response. The
 * mediaroom ID and USI accessors reach into that object, so they throw a NullPointerException when
 * the reply had no data section.
 */
package com.jalrotor.tve.connectivity.startup.gigya;

import com.google.gson.annotations.SerializedName;

public class GigyaProfile extends GigyaId {
    private Data data;

    public String getMediaroomId() {
        return data.getMediaroomId();
    }

    public String getUsi() {
        return data.getUsi();
    }

    class Data {
        /**
         * Gson fills these two fields from the keys named in the annotations.
         */
        @SerializedName("frontier_mediaroom_id") private String mediaroomId;
        @SerializedName("frontier_usi") private String usi;

        public Data() {
        }

        public String getMediaroomId() {
            return mediaroomId;
        }

        public void setMediaroomId(String mediaroomId) {
            this.mediaroomId = mediaroomId;
        }

        public String getUsi() {
            return usi;
        }

        public void setUsi(String usi) {
            this.usi = usi;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
