/*
 * Picks one ImageData for the current device. getSortedImages keeps only the entries of the
 * requested orientation and orders them by ascending width. getSizedImage then maps the
 * screen-size class onto a position in that list. getSizedHero sends the hero array as "landscape"
 * and getSizedPoster sends the poster array as "portrait", both using the application context's
 * resources. toBundle writes posters before hero, and fromBundle reads them back in that same
 * order before notifying observers.
 */
package com.jalrotor.tve.models;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.tve.screens.base.ModelBase;

import java.util.ArrayList;
import java.util.Arrays;

public class Images extends ModelBase {

    /**
     * Ordered from smallest to largest; a position in this array is also used as a position in the
     * width-sorted image list.
     */
    private static final int[] SCREEN_SIZES = {Configuration.SCREENLAYOUT_SIZE_SMALL, Configuration.SCREENLAYOUT_SIZE_NORMAL, Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE};

    private ImageData[] hero;
    private ImageData[] posters;

    public ImageData[] getHero() {
        return hero;
    }

    public void setHero(ImageData[] heroArray) {
        hero = heroArray;
    }

    public ImageData[] getPosters() {
        return posters;
    }

    public void setPosters(ImageData[] posterArray) {
        posters = posterArray;
    }

    public ImageData getSizedHero() {
        Context context = FiosTVApplication.getAppContext();
        return getSizedImage(context.getResources(), getHero(), "landscape");
    }

    public ImageData getSizedPoster() {
        Context context = FiosTVApplication.getAppContext();
        return getSizedImage(context.getResources(), getPosters(), "portrait");
    }

    @Override
    public Bundle toBundle(Bundle previousBundle) {
        // Posters are stored as param0 and hero as param1; a null array is stored as a null entry
        // so the positions still hold.
        return saveValues(previousBundle,
                wrapModelList(posters == null ? null : Arrays.asList(posters)),
                wrapModelList(hero == null ? null : Arrays.asList(hero)));
    }

    @Override
    public Images fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        Unwrapper unwrapper = new Unwrapper(bundle);

        posters = unwrapImageDatas((Bundle) unwrapper.getValue());
        hero = unwrapImageDatas((Bundle) unwrapper.getValue());

        notifyChange();
        return this;
    }

    /**
     * Iterates over the available sized images to determine which best fits the current device
     *
     * @param resources available to the current activity
     * @param images    to choose from
     * @param imageType either "portrait" or "landscape"
     * @return the best fitting image size
     */
    public static ImageData getSizedImage(Resources resources, ImageData[] images, String imageType) {
        //Check inputs
        if (images == null ||
                images.length == 0) {
            return null;
        }

        // Walks SCREEN_SIZES and the sorted list together and stops at the last image. Example:
        // with images of widths 400, 800 and 1200, a NORMAL screen stops at index 1 and gets the
        // 800 one, while an XLARGE screen stops at index 2 and gets the widest.
        int index = 0;
        ImageData defaultImage = images[index];

        //Get categorized submission
        ArrayList<ImageData> sortedImages = getSortedImages(images, imageType);

        //Determine screen size
        int screenSize = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        //Increment until the current screen size is found or we run out of options
        while (index < SCREEN_SIZES.length
                && index < sortedImages.size() - 1
                && screenSize != SCREEN_SIZES[index]) {
            index++;
        }

        // When no image has the requested orientation the list is empty, the loop never runs, and
        // the first image of the unfiltered array is returned.
        return !sortedImages.isEmpty() ? sortedImages.get(index) : defaultImage;
    }

    public static ArrayList<ImageData> getSortedImages(ImageData[] images, String imageType) {
        if (images == null) {
            return null;
        }

        //Sort images by size in ascending order
        ArrayList<ImageData> sortedImages = new ArrayList<>();
        for (ImageData currentImage : images) {
            if (TextUtils.equals(imageType, currentImage.getOrientation())) {
                int index = 0;
                // Insertion sort that skips only strictly narrower entries, so a new image of
                // equal width lands before the ones already in the list.
                while (index < sortedImages.size() && currentImage.getWidth() > sortedImages.get(index).getWidth()) {
                    index++;
                }
                sortedImages.add(index, currentImage);
            }
        }

        return sortedImages;
    }
}
