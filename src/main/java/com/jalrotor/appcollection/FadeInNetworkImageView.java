package com.jalrotor.appcollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.jalrotor.appcollection.volley.NetworkImageErrorListener;

/**
 * This class display bitmap with fade in effect using volley framework.
 *
 */
public class FadeInNetworkImageView extends NetworkImageView {

    /**
     * The m error image id.
     */
    private int mErrorImageId;
    /**
     * Constant FADE_IN_TIME_MS.
     */
    private static final int FADE_IN_TIME_MS = 200;
    /**
     * error response listener handle the onError and onSuccess calls.
     */
    private NetworkImageErrorListener errorResponseListener;

    /**
     * Constructor with context.
     *
     * @param context the context
     */
    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    /**
     * Constructor with context and attribute set.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor with context, attribute set and int value.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the image bitmap
     *
     * @param bitmap the new image bitmap
     */
    public void setImageBitmap(Bitmap bitmap) {
        // The superclass call runs before the transition drawable is set, so the transition
        // drawable is the one left on the view.
        super.setImageBitmap(bitmap);

        // Layer 0 is transparent and layer 1 the bitmap; the transition blends from the first
        // layer to the second.
        TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                new ColorDrawable(android.R.color.transparent),
                new BitmapDrawable(getContext().getResources(), bitmap) });

        // Fade from transparent to the new bitmap
        setImageDrawable(td);

        // Fades in over 200 ms.
        td.startTransition(FADE_IN_TIME_MS);

        if (errorResponseListener != null) {
            // Success is reported for every bitmap delivered, including a null one.
            errorResponseListener.onSucess();
        }
    }

    /**
     * Sets the image resource
     *
     * @param resId the new image resource
     */
    public void setImageResource(int resId) {

        // Error is reported only when the resource equals the recorded error image and a listener
        // exists; any other resource counts as success.
        if (mErrorImageId == resId && errorResponseListener != null) {
            super.setImageResource(resId);
            errorResponseListener.onError();
        } else {

            super.setImageResource(resId);

            if (errorResponseListener != null) {
                errorResponseListener.onSucess();
            }
        }
    }

    /**
     * Sets the error image res id.
     *
     * @param errorImageResId the new error image res id
     */
    public void setErrorImageResId(int errorImageResId) {
        // Stored locally so setImageResource can tell the error image from other resources.
        mErrorImageId = errorImageResId;
        super.setErrorImageResId(errorImageResId);
    }


    /**
     * Sets the error response listener.
     *
     * @param errorResponseListener the new error response listener
     */
    public void setErrorResponseListener(NetworkImageErrorListener errorResponseListener) {
        this.errorResponseListener = errorResponseListener;
    }


}
