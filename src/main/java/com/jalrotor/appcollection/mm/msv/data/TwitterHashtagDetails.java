/*
 * Gson model for a list of hashtag items, mapped from the JSON "items" array; the field stays null
 * when the key is absent.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TwitterHashtagDetails extends ResponseData {
    @SerializedName("items")
    private List<TwitterHashtagItem> twitterHashtagItems;

    public List<TwitterHashtagItem> getTwitterHashtagItems() {
        return twitterHashtagItems;
    }

    public void setTwitterHashtagItems(List<TwitterHashtagItem> twitterHashtagItems) {
        this.twitterHashtagItems = twitterHashtagItems;
    }
}
