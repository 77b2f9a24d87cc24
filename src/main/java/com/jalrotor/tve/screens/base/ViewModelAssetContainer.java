/*
 * Holds one Asset for a data-bound view model and saves or restores it through Bundles. toBundle
 * nests the asset's own bundle through saveValues, and fromBundle rebuilds the asset from the
 * value that Unwrapper reads back. setAsset notifies the asset binding property so bound views
 * update.
 */
package com.jalrotor.tve.screens.base;

import android.os.Bundle;

import androidx.databinding.Bindable;

import com.jalrotor.appcollection.BR;
import com.jalrotor.tve.models.Asset;

public abstract class ViewModelAssetContainer extends ViewModelBase {
    private Asset asset;

    public abstract ViewModelAssetContainer fromAsset(Asset asset);

    @Override
    public Bundle toBundle(Bundle bundle) {
        // A null asset is passed on as a null nested bundle instead of being converted.
        return saveValues(bundle, asset == null ? null : asset.toBundle(new Bundle()));
    }

    @Override
    public ViewModelAssetContainer fromBundle(Bundle bundle) {
        if (bundle == null) {
            // Returns null rather than this for a missing bundle, so callers must check the result
            // before using it.
            return null;
        }

        Unwrapper wrapper = new Unwrapper(bundle);
        asset = new Asset().fromBundle(wrapper.getValue());
        return this;
    }

    @Bindable
    public Asset getAsset() {
        return asset;
    }

    @Bindable
    public void setAsset(Asset asset) {
        this.asset = asset;
        notifyPropertyChanged(BR.asset);
    }
}
