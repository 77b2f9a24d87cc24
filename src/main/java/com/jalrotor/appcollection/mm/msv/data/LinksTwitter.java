/*
 * Gson response model that maps the JSON key replaced_by to a ReplaceBy object, on top of whatever
 * ResponseData carries.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

public class LinksTwitter extends ResponseData {

    @SerializedName("replaced_by")
    private ReplaceBy replaceBy;

    public ReplaceBy getReplaceBy() {
        return replaceBy;
    }

    public void setReplaceBy(ReplaceBy replaceBy) {
        this.replaceBy = replaceBy;
    }
}
