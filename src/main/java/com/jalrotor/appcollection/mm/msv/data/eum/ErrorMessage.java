/*
 * One entry of those lists as Gson fills it: a title, a message body and, under the JSON key
 * "@attributes", a nested object with the entry's code. Any field whose key is missing from the
 * response stays null, so readers should check before use.
 */
package com.jalrotor.appcollection.mm.msv.data.eum;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorMessage extends ResponseData implements Serializable {

    @SerializedName("@attributes")
    private EUMAttributes eumAttributes;

    @SerializedName("ErrorMessage")
    private String ErrorMessage;

    @SerializedName("ErrorTitle")
    private String ErrorTitle;

    public ErrorMessage() {
    }

    public EUMAttributes getEumAttributes()
    {
        return eumAttributes;
    }

    public void setEumAttributes(EUMAttributes eumAttributes)
    {
        this.eumAttributes = eumAttributes;
    }

    public String getErrorMessage()
    {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        ErrorMessage = errorMessage;
    }

    public String getErrorTitle()
    {
        return ErrorTitle;
    }

    public void setErrorTitle(String errorTitle)
    {
        ErrorTitle = errorTitle;
    }
}
