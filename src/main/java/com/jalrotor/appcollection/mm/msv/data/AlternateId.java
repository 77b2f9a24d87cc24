/*
 * Wraps the Tms list from the response and exposes only its first entry as a plain string.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlternateId extends ResponseData{

    @SerializedName("Tms")
    private List<String> mAlternateTmsId;

    /**
     * Yields the first entry, or an empty string when the list is null, is empty or begins with
     * null; later entries are never read.
     */
    public String getmAlternateTmsId() {
        if(mAlternateTmsId != null && !mAlternateTmsId.isEmpty() && mAlternateTmsId.get(0) != null) {
            return mAlternateTmsId.get(0);
        }else{
            return "";
        }
    }

    public void setmAlternateTmsId(List<String> mAlternateTmsId) {
        this.mAlternateTmsId = mAlternateTmsId;
    }
}
