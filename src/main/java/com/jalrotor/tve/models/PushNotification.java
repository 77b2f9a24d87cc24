/*
 * Plain holder for a push notification's title, two URLs and two display flags, with getters and
 * setters only; nothing here validates the values or chooses between the flags.
 */
package com.jalrotor.tve.models;

public class PushNotification {

    /**
     * Both flags start false and every string starts null until a setter is called.
     */
    private boolean webView;
    private boolean displayExternal;
    private String destinationURL;
    private String webURL;
    private String title;


    public boolean isWebView() {
        return webView;
    }

    public void setWebView(boolean webView) {this.webView = webView;}


    public boolean isDisplayExternal() {
        return displayExternal;
    }

    public void setDisplayExternal(boolean displayExternal){this.displayExternal = displayExternal; }

    public String getDestinationURL() {
        return destinationURL;
    }

    public void setDestinationURL(String destinationURL) {
        this.destinationURL = destinationURL;
    }


    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {this.title = title;}

}
