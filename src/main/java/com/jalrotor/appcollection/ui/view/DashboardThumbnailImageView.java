/*
 * Network image view whose measured height follows its width times an aspect ratio, which is read
 * from a layout attribute and defaults to 3/2. init loads that ratio once at construction, and
 * onMeasure applies it after the superclass has settled the width.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalrotor.appcollection.FadeInNetworkImageView;
import com.jalrotor.appcollection.R;

public class DashboardThumbnailImageView extends FadeInNetworkImageView {

	///////////////////////////////////////////
	// Private Variables
	///////////////////////////////////////////
	private float mAspectRatio = 3.0f / 2.0f;

	///////////////////////////////////////////
	// Construction
	///////////////////////////////////////////

	public DashboardThumbnailImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.init(context, attrs, defStyle);
	}

	public DashboardThumbnailImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init(context, attrs, 0);
	}

	public DashboardThumbnailImageView(final Context context) {

		super(context);
		this.init(context, null, 0);
	}

	protected void init(final Context context, final AttributeSet attrs, final int defStyle) {

		// In the layout editor the attribute is not read, so the default ratio stays.
		if (this.isInEditMode()) {
			return;
		}

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardThumbnailImageView, defStyle, 0);

			// Index 0 is the first attribute of the styleable; a layout that does not set it keeps
			// 1.5.
			this.mAspectRatio = a.getFloat(0, 3.0f / 2.0f);

			a.recycle();
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The ratio is height over width, so with the default a 200 pixel wide view is measured
		// 300 pixels tall. The height the superclass measured is discarded.
		this.setMeasuredDimension(this.getMeasuredWidth(), (int)(this.getMeasuredWidth() * this.mAspectRatio));
	}
}
