/*
 * Holds one catalog asset's metadata and moves it to and from an Android Bundle through the
 * ModelBase helpers saveValues and Unwrapper. toBundle writes the fields in a fixed order, with
 * the Images model nested as its own Bundle. fromBundle reads them back by position in that same
 * order, so the two lists must change together. fromBundle fills this instance in place, calls
 * notifyChange and returns it; a null Bundle yields null and leaves the fields as they were.
 */
package com.jalrotor.tve.models;

import android.os.Bundle;
import android.view.View;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.screens.base.ModelBase;

public class Asset extends ModelBase {
    /**
     * Same strings as the type constants in AssetCollection and AssetContainer, compared against
     * assetType values.
     */
    public static final String ASSET_TYPE_MOVIE = "MOVIE";
    public static final String ASSET_TYPE_SHOW = "TVSHOW";

    private String assetId;
    private String title;
    private String description;
    private String releaseDate;
    private String assetType;
    /**
     * Saved and restored as a whole array; getGenres returns the same array reference, so changes
     * to it change this model.
     */
    private String[] genres;
    private String rating;
    private boolean onDemand;

    private Images images;
    /**
     * Not written by toBundle or read by fromBundle, so its value does not survive a Bundle round
     * trip.
     */
    private boolean isWatching;

    public Asset() {
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public void viewDetails(View v) {
        // Reads the model attached to the view under R.id.tag_data; anything that is not an Asset,
        // including null, ends the method early.
        Object tag = v.getTag(R.id.tag_data);
        if (!(tag instanceof Asset)) {
            return;
        }
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        // The slot order here is the contract fromBundle reads by; images becomes a nested Bundle,
        // or null when absent, so the last slot is always a Bundle or null.
        return saveValues(bundle, assetId, title, description, releaseDate, assetType, genres, rating, onDemand, images == null ? null : images.toBundle(new Bundle()));
    }

    @Override
    public Asset fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Unwrapper w = new Unwrapper(bundle);
        assetId = w.getStringValue();
        title = w.getStringValue();
        description = w.getStringValue();
        releaseDate = w.getStringValue();
        assetType = w.getStringValue();
        genres = w.<String[]>getValue();
        rating = w.getStringValue();
        // Unboxed into the primitive field, so this slot must hold a non-null Boolean.
        onDemand = w.<Boolean>getValue();
        images = new Images().fromBundle(w.<Bundle>getValue());
        // Called only after every field is restored, so listeners are notified once and see the
        // complete state.
        notifyChange();
        return this;
    }

}
