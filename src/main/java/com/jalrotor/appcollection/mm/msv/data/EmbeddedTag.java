package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a show's "_embedded" object, which carries its hashtags.
 */
public class EmbeddedTag extends ResponseData {
    @SerializedName("hashtags")
    private Hashtag hashtag;

    public Hashtag getHashtag() {
        return hashtag;
    }
}
