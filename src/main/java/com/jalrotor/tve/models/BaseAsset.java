package com.jalrotor.tve.models;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.jalrotor.tve.screens.base.ModelBase;

/**
 * Fields shared by every asset the catalog services return. Gson fills them from the keys of the
 * same names; Room stores all but the images as columns of the subclass's table, keyed by id.
 */
public abstract class BaseAsset extends ModelBase {

    @NonNull
    @PrimaryKey
    private String id;

    private String title;

    private String description;

    private String releaseDate;

    private String assetType;

    private String[] genres;

    @Ignore
    private Images images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String[] getGenres() {
        return genres;
    }

    public void setGenres(String[] genres) {
        this.genres = genres;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    /**
     * Written by position; fromBundle reads the same order.
     */
    @Override
    public Bundle toBundle(Bundle bundle) {
        return saveValues(bundle, id, title, description, releaseDate, assetType, genres,
                images == null ? null : images.toBundle(new Bundle()));
    }

    @Override
    public BaseAsset fromBundle(Bundle bundle) {
        Unwrapper unwrapper = new Unwrapper(bundle);
        id = unwrapper.getStringValue();
        title = unwrapper.getStringValue();
        description = unwrapper.getStringValue();
        releaseDate = unwrapper.getStringValue();
        assetType = unwrapper.getStringValue();
        genres = unwrapper.getValue();
        images = new Images().fromBundle(unwrapper.<Bundle>getValue());
        return this;
    }
}
