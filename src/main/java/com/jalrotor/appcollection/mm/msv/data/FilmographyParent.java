package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the "FilmographyInfo" object of a person's filmography response.
 */
public class FilmographyParent extends ResponseData implements Serializable {
    @SerializedName("StatusCode")
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
