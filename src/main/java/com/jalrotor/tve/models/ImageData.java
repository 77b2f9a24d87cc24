/*
 * Describes one image variant of an asset, stored as a Room entity keyed by its URL and saved to
 * and restored from a Bundle through ModelBase. The static helpers pick an image for the current
 * device. getSortedImages keeps the variants of one orientation, ordered by ascending width, and
 * getSizedImage maps the screen-size class to a position in that list. The array and List
 * overloads behave the same.
 */
package com.jalrotor.tve.models;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.jalrotor.tve.screens.base.ModelBase;

import java.util.ArrayList;
import java.util.List;

@Entity
public class ImageData extends ModelBase {

    public static final String IMAGE_ORIENTATION_PORTRAIT = "portrait";
    public static final String IMAGE_ORIENTATION_LANDSCAPE = "landscape";

    /**
     * Ordered from smallest to largest. A screen's position in this array is the index taken from
     * the width-sorted image list.
     */
    private static final int[] SCREEN_SIZES = new int[] {
            Configuration.SCREENLAYOUT_SIZE_SMALL,
            Configuration.SCREENLAYOUT_SIZE_NORMAL,
            Configuration.SCREENLAYOUT_SIZE_LARGE,
            Configuration.SCREENLAYOUT_SIZE_XLARGE
    };

    private String assetId;
    /**
     * The URL is the primary key, so two variants with the same URL share one row.
     */
    @NonNull
    @PrimaryKey
    private String url;
    private int height;
    private int width;
    private String orientation;
    private boolean isPoster;

    public ImageData() {
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public boolean isPoster() {
        return isPoster;
    }

    public void setPoster(boolean poster) {
        isPoster = poster;
    }

    /**
     * The field order here must match the read order in fromBundle.
     */
    @Override
    public Bundle toBundle(Bundle bundle) {
        return saveValues(bundle, assetId, url, height, width, orientation, isPoster);
    }

    /**
     * Null or empty input gives null. If no image has the requested orientation, the first input
     * image is returned whatever its orientation. Otherwise the index stops at the screen size's
     * position, capped at the last image. With widths 200, 400 and 800, a NORMAL screen gets 400,
     * LARGE and XLARGE get 800, and an unlisted size class also runs to the cap.
     */
    public static ImageData getSizedImage(Resources resources, ImageData[] imageData, String orientation) {
        if (imageData == null || imageData.length == 0) {
            return null;
        }

        ImageData defaultImage = imageData[0];

        ArrayList<ImageData> images = getSortedImages(imageData, orientation);

        final int screenLayout = resources.getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Larger screens pick wider images from the ascending list
        int i = 0;
        for (; i < SCREEN_SIZES.length && i < images.size() - 1; i++) {
            if (screenLayout == SCREEN_SIZES[i]) {
                break;
            }
        }

        return !images.isEmpty() ? images.get(i) : defaultImage;
    }

    /**
     * List overload with the same selection rules as the array version.
     */
    public static ImageData getSizedImage(Resources resources, List<ImageData> imageData, String orientation) {
        if (imageData == null || imageData.size() == 0) {
            return null;
        }

        ImageData defaultImage = imageData.get(0);

        ArrayList<ImageData> images = getSortedImages(imageData, orientation);

        final int screenLayout = resources.getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        int i = 0;
        for (; i < SCREEN_SIZES.length && i < images.size() - 1; i++) {
            if (screenLayout == SCREEN_SIZES[i]) {
                break;
            }
        }

        return !images.isEmpty() ? images.get(i) : defaultImage;
    }

    /**
     * Reads the values back in the order toBundle wrote them, overwriting this object, then
     * notifies observers. A null bundle returns null and leaves the object as it was.
     */
    @Override
    public ImageData fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        final Unwrapper wrapper = new Unwrapper(bundle);
        assetId = wrapper.getStringValue();
        url = wrapper.getStringValue();
        height = wrapper.getIntValue();
        width = wrapper.getIntValue();
        orientation = wrapper.getStringValue();
        isPoster = (Boolean) wrapper.getValue();
        notifyChange();
        return this;
    }

    // Images of the given orientation, sorted by ascending width
    public static ArrayList<ImageData> getSortedImages(ImageData[] imageDatas, String orientation) {
        if (imageDatas == null) {
            return null;
        }

        ArrayList<ImageData> result = new ArrayList<>();
        for (ImageData imageData : imageDatas) {
            // TextUtils.equals treats two nulls as equal, so a null orientation selects the images
            // whose orientation is also null.
            if (TextUtils.equals(orientation, imageData.getOrientation())) {
                int i = 0;
                while (i < result.size()) {
                    // Insertion sort: the new image goes before the first one at least as wide, so
                    // among equal widths the later input comes first. For example, widths 400,
                    // 200, 400 give 200, then the third 400, then the first 400.
                    if (imageData.getWidth() <= result.get(i).getWidth()) {
                        break;
                    }
                    i++;
                }
                result.add(i, imageData);
            }
        }

        return result;
    }

    public static ArrayList<ImageData> getSortedImages(List<ImageData> imageDatas, String orientation) {
        if (imageDatas == null) {
            return null;
        }

        ArrayList<ImageData> result = new ArrayList<>();
        for (ImageData imageData : imageDatas) {
            // Same orientation filter and insertion order as the array version.
            if (TextUtils.equals(orientation, imageData.getOrientation())) {
                int i = 0;
                while (i < result.size()) {
                    if (imageData.getWidth() <= result.get(i).getWidth()) {
                        break;
                    }
                    i++;
                }
                result.add(i, imageData);
            }
        }

        return result;
    }
}
