/*
 * Holds a title's rating data: an MPAA rating string plus optional Rotten Tomatoes scores, filled
 * by Gson from JSON and stored through Room with the nested scores embedded. Both classes save and
 * restore themselves with ModelBase's positional Bundle helpers. toBundle writes values in a fixed
 * order and fromBundle reads them back with an Unwrapper in that same order, so the two methods
 * must be changed together.
 */
package com.jalrotor.tve.connectivity.video;

import android.os.Bundle;

import androidx.room.Embedded;

import com.jalrotor.tve.screens.base.ModelBase;
import com.google.gson.annotations.SerializedName;

public class Ratings extends ModelBase {
    private String mpaaRating;

    @Embedded
    private RottenTomatoes rottenTomatoes;

    public String getMpaaRating() {
        return mpaaRating;
    }

    public void setMpaaRating(String rating) {
        mpaaRating = rating;
    }

    public RottenTomatoes getRottenTomatoes() {
        return rottenTomatoes;
    }

    public void setRottenTomatoes(RottenTomatoes rt) {
        rottenTomatoes = rt;
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        // The nested scores go into the second slot as a child Bundle, which fromBundle casts back
        // to Bundle before rebuilding a RottenTomatoes from it.
        return saveValues(bundle,
            mpaaRating,
            rottenTomatoes == null ? null : rottenTomatoes.toBundle(new Bundle())
        );
    }

    @Override
    public Ratings fromBundle(Bundle bundle) {
        Unwrapper unwrapper = new Unwrapper(bundle);
        setMpaaRating(unwrapper.getStringValue());
        setRottenTomatoes(new RottenTomatoes().fromBundle((Bundle)unwrapper.getValue()));
        return this;
    }

    public static class RottenTomatoes extends ModelBase {
        /**
         * Gson fills this field from the JSON key "id".
         */
        @SerializedName("id")
        private String rTId;
        private int criticsScore;
        private int audienceScore;

        public String getRTId() {
            return rTId;
        }

        public void setRTId(String id) {
            rTId = id;
        }

        public int getCriticsScore() {
            return criticsScore;
        }

        public void setCriticsScore(int score) {
            criticsScore = score;
        }

        public int getAudienceScore() {
            return audienceScore;
        }

        public void setAudienceScore(int score) {
            audienceScore = score;
        }

        @Override
        public Bundle toBundle(Bundle bundle) {
            // The slots are id, critics score, then audience score; reordering this list needs the
            // same reorder of the reads in fromBundle.
            return saveValues(bundle, rTId, criticsScore, audienceScore);
        }

        @Override
        public RottenTomatoes fromBundle(Bundle bundle) {
            Unwrapper unwrapper = new Unwrapper(bundle);
            setRTId(unwrapper.getStringValue());
            setCriticsScore(unwrapper.getIntValue());
            setAudienceScore(unwrapper.getIntValue());
            return this;
        }
    }
}
