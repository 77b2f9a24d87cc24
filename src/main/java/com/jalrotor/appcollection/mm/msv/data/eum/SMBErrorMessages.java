/*
 * Wraps the list of entries that the response root's "SMB" key holds under its own "ErrorMessage"
 * key.
 */
package com.jalrotor.appcollection.mm.msv.data.eum;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SMBErrorMessages extends ResponseData implements Serializable {

    /**
     * Starts empty, so an object parsed without this key yields an empty list rather than null.
     */
    @SerializedName("ErrorMessage")
    private List<ErrorMessage> ErrorMessage = new ArrayList<>();

        public SMBErrorMessages() {
        }

        public List<ErrorMessage> getErrorMessage()
        {
            return ErrorMessage;
        }

        public void setErrorMessage(List<ErrorMessage> errorMessage)
        {
            ErrorMessage = errorMessage;
        }
}
