/*
 * Holds one page of dashboard linear assets plus paging links, and is the type AssetRequest
 * decodes with Gson. It narrows AssetContainer's asset array to LinearAsset[]. It saves and
 * restores itself as a two-slot Bundle, holding the asset list and then the links.
 */
package com.jalrotor.tve.connectivity.video.dashboard;

import android.os.Bundle;

import com.jalrotor.tve.connectivity.video.vod.Links;
import com.jalrotor.tve.models.AssetContainer;
import com.jalrotor.tve.models.BaseAsset;
import com.jalrotor.tve.screens.base.ModelBase;

import java.util.Arrays;

public class LinearAssetContainer extends AssetContainer {
    private LinearAsset[] assets;
    private Links links;

    @Override
    public void setAssets(BaseAsset[] assetList) {
        // Only arrays whose runtime type is LinearAsset[] are kept; any other array, or null,
        // leaves the current assets unchanged.
        if (assetList instanceof LinearAsset[]) {
            assets = (LinearAsset[])assetList;
        }
    }

    @Override
    public LinearAsset[] getAssets() {
        return assets;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links pageLinks) {
        links = pageLinks;
    }

    @Override
    public Bundle toBundle(Bundle bundle) {
        // A null assets array is saved as null, since Arrays.asList throws on it.
        return saveValues(bundle,
            assets == null ? null : wrapModelList(Arrays.asList(assets)),
            links == null ? null : links.toBundle(new Bundle())
        );
    }

    protected LinearAsset[] unwrapAssets(Bundle bundle) {
        if (bundle == null) return null;

        // The array is sized by the bundle's key count, and each slot is read in stored order as
        // one asset bundle; an empty bundle yields an empty array.
        LinearAsset[] assetsList = new LinearAsset[bundle.keySet().size()];
        Unwrapper unwrapper = new Unwrapper(bundle);
        for (int i = 0; i < assetsList.length; ++i) {
            assetsList[i] = new LinearAsset().fromBundle((Bundle)unwrapper.getValue());
        }
        return assetsList;
    }

    @Override
    public LinearAssetContainer fromBundle(Bundle bundle) {
        Unwrapper unwrapper = new Unwrapper(bundle);
        // A null assets slot gives null from unwrapAssets, which setAssets ignores, so assets
        // keeps its current value.
        setAssets(unwrapAssets((Bundle)unwrapper.getValue()));
        setLinks(new Links().fromBundle((Bundle)unwrapper.getValue()));
        return this;
    }
}
