/*
 * Feeds a swipeable pager of featured posters shown above a list of asset collections.
 * setFeaturedHeader trims the featured container to at most five assets and notifies data binding.
 * The lazily built pager adapter reads that container on every call, both to size itself and to
 * build one poster fragment per asset. toBundle and fromBundle save and restore the header and the
 * collections in a fixed order.
 */
package com.jalrotor.tve.screens.vod;

import android.os.Bundle;

import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrotor.appcollection.BR;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAssetContainer;
import com.jalrotor.tve.screens.base.ModelBase;
import com.jalrotor.tve.screens.base.ViewModelAssetCollectionsBase;
import com.jalrotor.tve.screens.base.ViewModelBase;

import java.util.Arrays;

public class ViewModelDiscovery extends ViewModelAssetCollectionsBase
{
    private FragmentPagerAdapter pagerAdapter;
    public FeaturedAssetContainer featuredHeader;

    @Override
    public Bundle toBundle(Bundle bundle) {
        // fromBundle reads the header first and the wrapped collection list second, so any new
        // value must be added in the same position on both sides.
        return saveValues(bundle,
            featuredHeader == null ? null : featuredHeader.toBundle(new Bundle()),
            getAssetCollections() == null ? null : wrapModelList(getAssetCollections())
        );
    }

    @Override
    public ViewModelBase fromBundle(Bundle bundle) {
        if(bundle == null)
            return null;
        ModelBase.Unwrapper u = new ModelBase.Unwrapper(bundle);
        // Going through the setter rather than the field reapplies the five-asset limit and fires
        // the change notification on restore.
        setFeaturedHeader(new FeaturedAssetContainer().fromBundle((Bundle) u.getValue()));
        setAssetCollections(unwrapAssetCollections((Bundle) u.getValue()));
        return this;
    }

    @Override
    public void fetchData() {

    }

    public FragmentPagerAdapter getPagerAdapter() {
        // The adapter is created once and cached. It keeps no copy of the assets and reads
        // featuredHeader on each call, so a later setFeaturedHeader changes what it reports.
        if(pagerAdapter == null)
        {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager)
            {
                @Override
                public Fragment getItem(final int position) {
                    // Each page wraps the asset at that position in a fresh poster model; position
                    // runs from 0 to getCount() minus one.
                    return FragmentActionPoster.getInstance(new ViewModelActionPoster().fromAsset(featuredHeader.getAssets()[position]));
                }

                @Override
                public int getCount() {
                    // A missing container or a missing asset array yields zero pages.
                    return (featuredHeader == null || featuredHeader.getAssets() == null ? 0 : featuredHeader.getAssets().length);
                }
            };
        }
        return pagerAdapter;
    }

    @Bindable
    public FeaturedAssetContainer getFeaturedHeader() {
        return featuredHeader;
    }

    public void setFeaturedHeader(FeaturedAssetContainer featuredHeader) {
        // For example, an eight-asset array is replaced by a copy of its first five (indexes 0 to
        // 4), while arrays of five or fewer stay as they are; the passed container itself receives
        // the shorter array.
        if(featuredHeader != null && featuredHeader.getAssets() != null && featuredHeader.getAssets().length > 5)
        {
            /* Limit to 5 featured assets */
            featuredHeader.setAssets(Arrays.copyOfRange(featuredHeader.getAssets(), 0, 5));
        }
        this.featuredHeader = featuredHeader;
        notifyPropertyChanged(BR.featuredHeader);
    }
}
