/*
 * Holds one page of featured assets, with its page number, genre names and links, and converts the
 * page to and from a Bundle. On the way out, the asset array is wrapped as a nested bundle. On the
 * way in, unwrapAssets rebuilds it as one FeaturedAsset per key. toBundle and fromBundle handle
 * pageNumber, genres, assets and links in the same order.
 */
package com.jalrotor.tve.connectivity.video.vod.featured;

import android.os.Bundle;

import com.jalrotor.tve.connectivity.video.vod.Links;
import com.jalrotor.tve.models.AssetContainer;
import com.jalrotor.tve.models.BaseAsset;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class FeaturedAssetContainer extends AssetContainer {
    private FeaturedAsset[] assets;

    @Override
    public FeaturedAsset[] getAssets() {
        return assets;
    }

    @Override
    public void setAssets(BaseAsset[] assets) {
        // Only an array whose runtime type is FeaturedAsset[] is stored. A BaseAsset[] holding
        // featured assets, or null, leaves the current array unchanged.
        if (assets instanceof FeaturedAsset[]) {
            this.assets = (FeaturedAsset[]) assets;
        }
    }

    @SerializedName("pageNumber")
    private int pageNumber;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @SerializedName("genres")
    private String[] genres;

    public String[] getGenres() {
        return genres;
    }

    public void setGenres(String[] genres) {
        this.genres = genres;
    }

    private Links links;

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        return saveValues(bundle,
                pageNumber,
                genres,
                assets == null ? null : wrapModelList(Arrays.asList(assets)),
                links.toBundle(new Bundle())
        );
    }

    @Override
    public FeaturedAssetContainer fromBundle(Bundle bundle) {
        Unwrapper bundleUnwrapper = new Unwrapper(bundle);
        setPageNumber(bundleUnwrapper.getIntValue());
        setGenres((String[]) bundleUnwrapper.getValue());
        setAssets(unwrapAssets((Bundle) bundleUnwrapper.getValue()));
        setLinks((new Links()).fromBundle((Bundle) bundleUnwrapper.getValue()));
        return this;
    }

    protected FeaturedAsset[] unwrapAssets(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // The array length equals the bundle's key count, and assets are read in Unwrapper order.
        // A bundle with three keys gives three assets, and an empty bundle gives an empty array.
        FeaturedAsset[] assets = new FeaturedAsset[bundle.keySet().size()];
        Unwrapper bundleUnwrapper = new Unwrapper(bundle);
        for (int i = 0; i < assets.length; i++) {
            assets[i] = ((new FeaturedAsset()).fromBundle((Bundle) bundleUnwrapper.getValue()));
        }
        return assets;
    }
}
