/*
 * Holds a named collection of Asset models with a total count and a Links model, and moves it to
 * and from a Bundle. toBundle writes four slots: the name, the count, the asset array wrapped by
 * wrapModelList into one nested Bundle, and the links Bundle. fromBundle reads the same four slots
 * in that order and rebuilds the array in unwrapAssets, then calls notifyChange.
 */
package com.jalrotor.tve.models;

import android.os.Bundle;

import com.jalrotor.tve.screens.base.ModelBase;

import java.util.Arrays;

public class AssetCollection extends ModelBase {
    public static final String ASSET_TYPE_MOVIE = "MOVIE";
    public static final String ASSET_TYPE_SHOW = "TVSHOW";

    private String collectionName;
    /**
     * Kept separately from assets.length and never derived from it, so the two can differ.
     */
    private int totalAssets;
    private Asset[] assets;
    private Links links;

    public AssetCollection() {
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        // A null assets array or links model is written as a null slot, which fromBundle turns
        // back into null assets.
        return saveValues(bundle, collectionName, totalAssets, assets == null ? null : wrapModelList(Arrays.asList(assets)), links == null ? null : links.toBundle(new Bundle()));
    }

    @Override
    public AssetCollection fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Unwrapper w = new Unwrapper(bundle);
        collectionName = w.getStringValue();
        totalAssets = w.getIntValue();
        assets = unwrapAssets(w.<Bundle>getValue());
        links = new Links().fromBundle(w.<Bundle>getValue());
        notifyChange();
        return this;
    }

    /**
     * Sizes the array by the nested Bundle's key count and reads one Asset Bundle per slot, so
     * each key is expected to hold one wrapped Asset; for example, three keys give a three-element
     * array filled in read order.
     */
    private Asset[] unwrapAssets(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Asset[] result = new Asset[bundle.keySet().size()];
        Unwrapper u = new Unwrapper(bundle);
        for(int i = 0; i < result.length; i++) {
            // Asset.fromBundle returns null for a null entry, which leaves a null element at that
            // index.
            result[i] = new Asset().fromBundle(u.<Bundle>getValue());
        }
        return result;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public int getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(int totalAssets) {
        this.totalAssets = totalAssets;
    }

    public Asset[] getAssets() {
        return assets;
    }

    public void setAssets(Asset[] assets) {
        this.assets = assets;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

}
