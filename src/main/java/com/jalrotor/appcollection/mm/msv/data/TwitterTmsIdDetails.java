/*
 * Gson model for a list of TMS id items, mapped from the JSON "items" array; the field stays null
 * when the key is absent.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TwitterTmsIdDetails extends ResponseData {
    @SerializedName("items")
    private List<TwitterTmsIdItem> twitterTmsIdItems;

    public List<TwitterTmsIdItem> getmTwitterTmsIdItems() {
        return twitterTmsIdItems;
    }

    public void setmTwitterTmsIdItems(List<TwitterTmsIdItem> twitterTmsIdItems) {
        this.twitterTmsIdItems = twitterTmsIdItems;
    }
}
