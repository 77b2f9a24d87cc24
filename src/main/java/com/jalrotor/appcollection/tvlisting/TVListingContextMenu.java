package com.jalrotor.appcollection.tvlisting;

/**
 * One entry of the guide's context menu: its id (which action it stands for), icon and label.
 */
public class TVListingContextMenu {
    private final int id;
    private int imageId;
    private String text;

    public TVListingContextMenu(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
