package com.jalrotor.tve.models;

import java.io.Serializable;

/**
 * A network or premium provider that offers on-demand content: its id, display name, branding
 * code and logo image.
 */
public class ContentSource implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String branding;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
