/*
 * Gson model for one TMS id item, holding its alternate ids, show id and links from "_links".
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

public class TwitterTmsIdItem extends ResponseData {

    @SerializedName("alternate_ids")
    private AlternateId alternateId;
    /**
     * Here show_id is read as a string, while the hashtag item keeps its id as a long.
     */
    @SerializedName("show_id")
    private String showID;

    @SerializedName("_links")
    private LinksTwitter links;

    public AlternateId getmAlternateId() {
        return alternateId;
    }

    public void setmAlternateId(AlternateId alternateId) {
        this.alternateId = alternateId;
    }

    public String getShowID() {
        return showID;
    }

    public void setShowID(String showID) {
        this.showID = showID;
    }

    public LinksTwitter getLinks() {
        return links;
    }

    public void setLinks(LinksTwitter links) {
        this.links = links;
    }
}
