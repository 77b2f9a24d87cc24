package com.jalrotor.appcollection;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * Custom Imageview to display bitmap with height as per 
 * the aspect ratio given in the requirement.
 * 
 *
 */

public class ThumbnailImageViewWatchNow extends FadeInNetworkImageView{

	public ThumbnailImageViewWatchNow(Context context) {
		super(context);
	}

	public ThumbnailImageViewWatchNow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbnailImageViewWatchNow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is 1.394 times the measured width
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * 1.394));
    }
	
	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setPressed(boolean pressed) {
	    if(pressed) {
	    	// Same pressed overlay as ThumbnailImageView.
	    	setColorFilter(0x25000000, PorterDuff.Mode.SRC_ATOP);
	    } else {
	    	clearColorFilter();
	    }

	    // The overlay is set or cleared before the superclass records the state.
	    super.setPressed(pressed);
	    
	}

}
