package com.jalrotor.appcollection.data;

import java.util.List;
import java.util.Map;

/**
 * A raw answer handed to a GenericResponseListener: the body and the response headers.
 */
public class GenericResponse {
    private String responseString;
    private Map<String, List<String>> responseHeaders;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
