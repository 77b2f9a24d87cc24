package com.jalrotor.tve.connectivity.video.vod.castandcrew;

import com.jalrotor.tve.models.ImageData;

/**
 * One cast or crew entry of the people answer: the person's id, name, the character played and
 * the head shots.
 */
public class Member {

    private int id;

    private String name;

    private String characterName;

    private ImageData[] images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCharacterName() {
        return characterName;
    }

    public ImageData[] getImages() {
        return images;
    }
}
