package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "replaced_by" link; its href ends with the replacing show's id.
 */
public class ReplaceBy extends ResponseData {
    @SerializedName("href")
    private String href;

    public String getHref() {
        return href;
    }
}
