/*
 * Base view model that holds a bindable list of AssetCollection, rebuilt from a Bundle in the
 * layout wrapModelList writes; fetchData does nothing unless overridden.
 */
package com.jalrotor.tve.screens.base;

import android.os.Bundle;

import androidx.databinding.Bindable;

import com.jalrotor.appcollection.BR;
import com.jalrotor.tve.models.AssetCollection;

import java.util.ArrayList;

public abstract class ViewModelAssetCollectionsBase extends ViewModelBase {

    private ArrayList<AssetCollection> assetCollections;

    @Override
    public void fetchData() {
        // Default, when not overridden, do nothing.
    }

    /**
     * Returns null for a null Bundle and an empty list for an empty one.
     */
    protected ArrayList<AssetCollection> unwrapAssetCollections(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        ArrayList<AssetCollection> assetCollections = new ArrayList<>();
        Unwrapper unwrapper = new Unwrapper(bundle);

        // One item is read per key in positional order, so the Bundle must hold only the param
        // keys.
        for (int i = 0; i < bundle.keySet().size(); i++) {
            AssetCollection assetCollection = new AssetCollection().fromBundle((Bundle) unwrapper.getValue());
            assetCollections.add(assetCollection);
        }

        return assetCollections;
    }

    @Bindable
    public ArrayList<AssetCollection> getAssetCollections() {
        return assetCollections;
    }

    public void setAssetCollections(ArrayList<AssetCollection> assets) {
        // Notifying the property makes bound views read getAssetCollections again.
        assetCollections = assets;
        // 14 is the generated binding id of assetCollections
        notifyPropertyChanged(BR.assetCollections);
    }
}
