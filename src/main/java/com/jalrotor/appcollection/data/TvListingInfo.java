package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

/**
 * The "ProgramInfo" answer of the program details request; its "Content" object is the program.
 */
public class TvListingInfo extends ResponseData {
    @SerializedName("Content")
    private TvListingItem tvListItem;

    public TvListingItem getTvListItem() {
        return tvListItem;
    }

    public void setTvListItem(TvListingItem tvListItem) {
        this.tvListItem = tvListItem;
    }
}
