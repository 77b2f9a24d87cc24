/*
 * Data binding adapters for the vod screens. Layouts set a ViewPager's current page or adapter
 * through pagePosition and pagerAdapter, and hand asset collections to an ArrayWidgetList through
 * assetArrays.
 */
package com.jalrotor.tve.screens.vod;

import androidx.databinding.BindingAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.tve.models.AssetCollection;

import java.util.ArrayList;

public class CustomBindingAdapter {

	@BindingAdapter("pagePosition")
	public static void setPagePosition(ViewPager view, int position){
		view.setCurrentItem(position);
	}

    @BindingAdapter("pagerAdapter")
    public static void setPagerAdapter(ViewPager view, PagerAdapter adapter){
        view.setAdapter(adapter);
    }

	@BindingAdapter(value = "assetArrays")
	public static void setAssetArrays(ArrayWidgetList recyclerView, ArrayList<AssetCollection> assetCollections) {
		// Goes through the list's own adapter, which removes empty collections before showing
		// them.
		recyclerView.getAdapter().setAssetCollections(assetCollections);
	}
}
