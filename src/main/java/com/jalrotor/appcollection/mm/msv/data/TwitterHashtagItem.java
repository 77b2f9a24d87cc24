/*
 * Gson model for one hashtag item, holding its embedded tag, a numeric show id and alternate ids.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

public class TwitterHashtagItem extends ResponseData {

    @SerializedName("_embedded")
    private EmbeddedTag embedded;
    /**
     * The JSON "id" maps to showID as a long.
     */
    @SerializedName("id")
    private long showID;
    /**
     * The JSON "alternate_ids" maps to a field named id, which getId returns.
     */
    @SerializedName("alternate_ids")
    private HashtagAlternateID id;

    public EmbeddedTag getEmbedded() {
        return embedded;
    }

    public void setEmbedded(EmbeddedTag embedded) {
        this.embedded = embedded;
    }

    public HashtagAlternateID getId() {
        return id;
    }

    public void setId(HashtagAlternateID id) {
        this.id = id;
    }

    public long getShowID() {
        return showID;
    }

    public void setShowID(long showID) {
        this.showID = showID;
    }
}
