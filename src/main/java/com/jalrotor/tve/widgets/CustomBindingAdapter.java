/*
 * Holds data binding adapters used from layout XML. "items" hands a collection to a Carousel's
 * adapter, and "dataTag" stores an object on a view under R.id.tag_data. "selected" and its
 * inverse adapter form a two-way binding of a view's selected state, which a click toggles and
 * then reports back through selectedAttrChanged.
 */
package com.jalrotor.tve.widgets;

import android.view.View;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.jalrotor.appcollection.R;
import com.jalrotor.tve.models.AssetCollection;

public class CustomBindingAdapter {

    /**
     * The cast assumes the adapter is still the CarouselAdapter that Carousel.init installed.
     */
    @BindingAdapter("items")
    public static void initCarousel(Carousel carousel, AssetCollection assetCollection) {
        ((Carousel.CarouselAdapter) carousel.getAdapter()).setAssetCollection(assetCollection);
    }

    /**
     * With requireAll false, the listener arrives as null when a layout binds "selected" only one
     * way.
     */
    @BindingAdapter(value = { "selected", "selectedAttrChanged" } , requireAll = false)
    public static void setSelected(View view, boolean selected, final InverseBindingListener inverseBindingListener) {
        // Skipping an unchanged value keeps the binding from setting the state again when it
        // pushes back the value a click just reported.
        if (view.isSelected() != selected) {
            view.setSelected(selected);
        }
        // Each bind replaces the view's click listener, so any click listener set earlier on the
        // view is lost.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());

                if(inverseBindingListener!=null) {
                    inverseBindingListener.onChange();
                }
            }
        });
    }

    @InverseBindingAdapter(attribute = "selected", event = "selectedAttrChanged")
    public static boolean getSelected(View view) {
        return view.isSelected();
    }

    @BindingAdapter("dataTag")
    public static void setDataTag(View view, Object object) {
        view.setTag(R.id.tag_data, object);
    }
}
