/*
 * Gson model for the "@attributes" object inside each entry, carrying only its "ErrorCode" string,
 * which stays null when the key is absent.
 */
package com.jalrotor.appcollection.mm.msv.data.eum;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EUMAttributes extends ResponseData implements Serializable {

    @SerializedName("ErrorCode")
    private String ErrorCode;

    public EUMAttributes() {
    }

    public String getErrorCode()
    {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode)
    {
        ErrorCode = errorCode;
    }
}
