/*
 * Holds one featured asset for a poster screen and lets it survive a Bundle round trip: toBundle
 * saves the asset as a single nested Bundle value, and fromBundle reads that one value back into a
 * new asset.
 */
package com.jalrotor.tve.screens.vod;

import android.os.Bundle;

import androidx.databinding.Bindable;

import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.screens.base.ModelBase;
import com.jalrotor.tve.screens.base.ViewModelBase;

public class ViewModelActionPoster extends ViewModelBase
{
    private FeaturedAsset featuredAsset;

    @Bindable
    public FeaturedAsset getFeaturedAsset() {
        return featuredAsset;
    }

    public void setFeaturedAsset(FeaturedAsset asset) {
        this.featuredAsset = asset;
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        // The asset is stored as its own nested Bundle, or as null when none is set, so the saved
        // bundle always holds exactly one value.
        return saveValues(bundle,
            featuredAsset == null ? null : featuredAsset.toBundle(new Bundle())
        );
    }

    @Override
    public ViewModelActionPoster fromBundle(Bundle bundle) {
        /* Values are read back in the order they were saved */
        ModelBase.Unwrapper u = new ModelBase.Unwrapper(bundle);
        setFeaturedAsset(new FeaturedAsset().fromBundle((Bundle) u.getValue()));
        return this;
    }



    @Override
    public void fetchData() {

    }

    /**
     * Returns this so a caller can create and fill the model in one expression, as the discovery
     * pager does.
     */
    public ViewModelActionPoster fromAsset(FeaturedAsset asset) {
        setFeaturedAsset(asset);
        return this;
    }
}
