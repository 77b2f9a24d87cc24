/*
 * Supplies data binding adapters for image views and for a two-way selected flag. Images are
 * loaded through Picasso or Glide, and missing or empty poster arrays clear the view. The selected
 * adapter and its inverse let a click toggle View.isSelected and report the new value back to the
 * bound field.
 */
package com.jalrotor.tve.screens.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.bumptech.glide.Glide;
import com.jalrotor.tve.models.ImageData;
import com.jalrotor.tve.models.Images;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

public class CustomBindingAdapter {
    /**
     * requireAll false lets a layout set any subset of the three attributes; unset ones arrive as
     * null.
     */
    @BindingAdapter(value = {"posters", "placeholder", "orientation"}, requireAll = false)
    public static void loadSizedImage(ImageView view, ImageData[] images, Drawable placeholder, String orientation) {
        if (images == null || images.length < 1) {
            view.setImageDrawable(null);
            return;
        }
        // A missing or empty orientation defaults to portrait before Images.getSizedImage picks
        // one entry for the view's resources.
        if (StringUtils.isEmpty(orientation)) {
            orientation = "portrait";
        }

        ImageData image = Images.getSizedImage(view.getResources(), images, orientation);
        // When no suitable size is found, the view is cleared instead of keeping a stale image.
        if (image == null) {
            view.setImageDrawable(null);
            return;
        }

        Picasso.with(view.getContext())
                .load(image.getUrl())
                .placeholder(placeholder)
                .into(view);
    }

    /**
     * Both attributes are required. scaling is compared with enum constant names, so a layout must
     * pass exactly "CENTER_CROP" or "FIT_CENTER"; any other string loads the image without a scale
     * transform.
     */
    @BindingAdapter(value = {"image", "scaling"})
    public static void loadImage(ImageView view, String url, String scaling) {
        if (scaling.equals(ImageView.ScaleType.CENTER_CROP.name())) {
            Glide.with(view.getContext())
                    .load(url)
                    .centerCrop()
                    .into(view);
        } else if (scaling.equals(ImageView.ScaleType.FIT_CENTER.name())) {
            Glide.with(view.getContext())
                    .load(url)
                    .fitCenter()
                    .into(view);
        } else {
            Glide.with(view.getContext())
                    .load(url)
                    .into(view);
        }
    }

    /**
     * There are three icon overloads, and binding picks one by the type of the bound expression. A
     * String goes to Picasso as a path or URI, an int goes as a drawable resource id, and a
     * Drawable is set directly without Picasso.
     */
    @BindingAdapter("icon")
    public static void loadIcon(ImageView view, String resourceName) {
        Picasso.with(view.getContext())
                .load(resourceName)
                .into(view);
    }

    @BindingAdapter("icon")
    public static void loadIcon(ImageView view, int resourceId) {
        Picasso.with(view.getContext())
                .load(resourceId)
                .into(view);
    }

    @BindingAdapter("icon")
    public static void loadIcon(ImageView view, Drawable resource) {
        view.setImageDrawable(resource);
    }

    @InverseBindingAdapter(attribute = "selected", event = "selectedAttrChanged")
    public static boolean getSelected(View v) {
        return v.isSelected();
    }

    /**
     * The view is only updated when the value differs, so the binding's own write-back does not
     * set it again. Each bind replaces the click listener. A click flips the state and calls
     * listener.onChange, which makes binding read getSelected and store the new value.
     */
    @BindingAdapter(value = {"selected", "selectedAttrChanged"}, requireAll = false)
    public static void setSelected(final View v, boolean selected, final InverseBindingListener listener) {
        if (v.isSelected() != selected) {
            v.setSelected(selected);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                v.setSelected(!v.isSelected());
                if (listener != null) {
                    listener.onChange();
                }
            }
        });
    }

    @BindingAdapter(value = {"poster", "placeholder"})
    public static void loadPoster(ImageView view, ImageData imageData, Drawable placeholder) {
        // Unlike loadSizedImage, a null poster returns early and leaves whatever image the view
        // already shows.
        if (imageData == null) return;
        Picasso.with(view.getContext())
                .load(imageData.getUrl())
                .placeholder(placeholder)
                .into(view);
    }
}
