package com.jalrotor.appcollection;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Custom Imageview to display bitmap with height as per 
 * the aspect ratio given in the requirement.
 * 
 *
 */
public class ThumbnailImageView  extends ImageView {

	public ThumbnailImageView(Context context) {
		super(context);
	}

	public ThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is 1.5 times the measured width
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * 1.5)); 
    }
	
	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void setPressed(boolean pressed) {
	    if(pressed) {
	    	// 0x25 alpha black is painted over the image only while pressed.
	    	setColorFilter(0x25000000, PorterDuff.Mode.SRC_ATOP);
	    } else {
	    	clearColorFilter();
	    }

	    // The filter is set before the superclass updates the pressed state.
	    super.setPressed(pressed);
	    
	}

}
