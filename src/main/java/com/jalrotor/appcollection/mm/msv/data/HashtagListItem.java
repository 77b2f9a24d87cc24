package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

/**
 * One hashtag of a show: its text and its type (for example "PRIMARY").
 */
public class HashtagListItem extends ResponseData {
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
