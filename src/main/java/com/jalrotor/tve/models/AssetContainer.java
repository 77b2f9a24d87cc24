/*
 * Abstract base for models that hold an array of BaseAsset subtypes plus a total count. Subclasses
 * supply the array accessors, and this class serializes only totalAssets.
 */
package com.jalrotor.tve.models;

import android.os.Bundle;

import com.jalrotor.tve.screens.base.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * Base asset container model.
 */
public abstract class AssetContainer extends ModelBase {

    public static final String ASSET_TYPE_MOVIE = "MOVIE";

    public static final String ASSET_TYPE_SHOW = "TVSHOW";

    /**
     * Gson maps the JSON key totalAssets onto this field.
     */
    @SerializedName("totalAssets")
    private int totalAssets;

    public AssetContainer() {
    }

    public int getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(int totalAssets) {
        this.totalAssets = totalAssets;
    }

    public abstract void setAssets(BaseAsset[] assets);

    /**
     * The generic return type lets each subclass return its own BaseAsset subtype array without a
     * cast at the call site.
     */
    public abstract <T extends BaseAsset> T[] getAssets();

    @Override
    public Bundle toBundle(Bundle bundle) {
        return saveValues(bundle, totalAssets);
    }

    @Override
    public ModelBase fromBundle(Bundle bundle) {
        // Restores the single count slot that toBundle writes and returns this instance without
        // calling notifyChange.
        setTotalAssets(new Unwrapper(bundle).getIntValue());
        return this;
    }

}
