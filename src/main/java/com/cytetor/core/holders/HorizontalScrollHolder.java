package com.cytetor.core.holders;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for a horizontal scroll list item
 */
public class HorizontalScrollHolder {
	//thumbnail at home image
	public ImageView atHome_image;
	//thumbnail image container
	public RelativeLayout missing_image;
	//thumbnail missing text
	public TextView missing_image_text;
	//thumbnail image
	public ImageView result_image;
	//unauthorized view 
	public RelativeLayout unauthorized_overlay;
	//unauthorized view lock image
	public ImageView lock_image;
	//position
	public int position;
}
