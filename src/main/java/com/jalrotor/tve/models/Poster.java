package com.jalrotor.tve.models;

/**
 * One image read from a search or suggestions answer, with the group it was listed under and
 * whether it is upright (portrait).
 */
public class Poster {

    private String url;
    private int width;
    private int height;
    private String group;
    private boolean vertical;
    private int orientationGroupNumber;
    private boolean primary;
    private String language;
    private String category;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setOrientationGroupNumber(int orientationGroupNumber) {
        this.orientationGroupNumber = orientationGroupNumber;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
