/*
 * Base for observable models that save themselves into Bundles by position. saveValues stores its
 * arguments under the keys param0, param1 and so on, and Unwrapper reads them back one key at a
 * time. Fields must therefore be read in exactly the order they were written. A list of models
 * becomes a Bundle of per-item Bundles.
 */
package com.jalrotor.tve.screens.base;

import android.os.Bundle;

import androidx.databinding.BaseObservable;

import com.jalrotor.tve.models.ImageData;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class ModelBase extends BaseObservable {

    public abstract ModelBase fromBundle(Bundle bundle);
    public abstract Bundle toBundle(Bundle previous);


    /**
     * Each type check picks a typed put before the Serializable catch-all. A null is kept as a
     * null string so later positions do not shift. Example: saveValues(b, "x", 3, null) stores
     * param0="x", param1=3 and param2=null. Any other non-serializable type throws.
     */
    protected Bundle saveValues(Bundle bundle, Object... params) {
        for (int i = 0; i < params.length; i++) {
            String paramName = "param" + i;
            if (params[i] instanceof Boolean) {
                bundle.putBoolean(paramName, (Boolean) params[i]);
            } else if (params[i] instanceof String) {
                bundle.putString(paramName, params[i].toString());
            } else if (params[i] instanceof Integer) {
                bundle.putInt(paramName, (Integer) params[i]);
            } else if (params[i] instanceof Float) {
                bundle.putFloat(paramName, (Float) params[i]);
            } else if (params[i] instanceof Long) {
                bundle.putLong(paramName, (Long) params[i]);
            } else if (params[i] instanceof String[]) {
                bundle.putStringArray(paramName, (String[]) params[i]);
            } else if (params[i] instanceof Bundle) {
                bundle.putBundle(paramName, (Bundle) params[i]);
            } else if (params[i] instanceof Serializable) {
                bundle.putSerializable(paramName, (Serializable) params[i]);
            } else if (params[i] != null) {
                throw new IllegalArgumentException(
                        "Storing arguments of type " + params[i].getClass() + " is not currently supported");
            } else {
                bundle.putString(paramName, null);
            }
        }
        return bundle;
    }

    protected Bundle wrapModelList(Iterable<? extends ModelBase> mbc) {
        if (mbc == null) {
            return null;
        }
        ArrayList<Bundle> objects = new ArrayList<>();
        for (ModelBase modelBase : mbc) {
            // A null item stays a null entry, so the list's length and positions survive.
            objects.add( modelBase == null ? null : modelBase.toBundle(new Bundle()));
        }
        return saveValues(new Bundle(), objects.toArray());
    }

    protected ImageData[] unwrapImageDatas(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // The array length is the number of keys, which matches the item count only for a Bundle
        // written by wrapModelList.
        ImageData[] images = new ImageData[bundle.keySet().size()];

        Unwrapper unwrapper = new Unwrapper(bundle);

        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageData().fromBundle((Bundle) unwrapper.getValue());
        }

        return images;
    }

    public class Unwrapper {

        /**
         * Starts at -1 so the first key read is param0.
         */
        private int index = -1;
        private Bundle source;

        public Unwrapper(Bundle source) {
            this.source = source;
        }

        @SuppressWarnings("unchecked")
        public <T> T getValue() {
            if (source == null) {
                return null;
            }
            // The cast is unchecked; a mismatched type fails with ClassCastException where the
            // caller assigns or casts the result.
            return (T) source.get(getNextKey());
        }

        private String getNextKey() {
            return "param" + (++index);
        }

        public String getStringValue() {
            if (source == null) {
                return null;
            }
            return source.getString(getNextKey());
        }

        public int getIntValue() {
            if (source == null) {
                return 0;
            }
            // A missing key reads as 0.
            return source.getInt(getNextKey(), 0);
        }
    }
}
