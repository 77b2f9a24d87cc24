package com.jalrotor.appcollection.utils.mm;

/**
 * Describes an image (poster, logo, cast photo ...) that could not be loaded from the given URL.
 * It is only logged through {@link MsvLog#e(String, ImageLoadProblem)}, never thrown, so it is a
 * plain value and not an exception.
 */
public class ImageLoadProblem {

    private final String mUrl;

    public ImageLoadProblem(String url) {
        mUrl = url;
    }

    public String getMessage() {
        return "Image could not be loaded: " + mUrl;
    }
}
