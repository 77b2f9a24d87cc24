package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The future airings of a program ("FutureAiringInfo"), one Content per airing.
 */
public class MoreShowTimes extends ResponseData {
    @SerializedName("Content")
    private ArrayList<Content> content;

    public ArrayList<Content> getContent() {
        return content;
    }

    public void setContent(ArrayList<Content> content) {
        this.content = content;
    }
}
