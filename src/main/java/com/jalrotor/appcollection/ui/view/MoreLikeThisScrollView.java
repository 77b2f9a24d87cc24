/*
 * A horizontal scroll view that, on every scroll, checks whether one watched thumbnail still has
 * any part on screen. The check runs only after setThumbnailImageViews has been given an array and
 * setUnlockPosition an index. When the thumbnail scrolls fully out of view, the listener is told
 * once and reset clears the watched position.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.OnItemScrollListener;

public class MoreLikeThisScrollView extends HorizontalScrollView
{
	private static final String TAG = MoreLikeThisScrollView.class
			.getSimpleName();
	private OnItemScrollListener mListener;
	/**
	 * A value of -1 means no thumbnail is watched. Any other value must be a valid index into
	 * mThumbnailImageViews.
	 */
	private int mUnlockPosition = -1;
	private ImageView[] mThumbnailImageViews;
	/**
	 * This rect is only an output buffer for getLocalVisibleRect, which overwrites it on each
	 * call, so the starting bounds computed here are not used.
	 */
	private Rect scrollBounds = new Rect(getScrollX(), getScrollY(), getScrollX()
			+ getWidth(), getScrollY() + getHeight());

	public MoreLikeThisScrollView(Context context)
	{
		super(context);
	}

	public MoreLikeThisScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MoreLikeThisScrollView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setListener(OnItemScrollListener mListener)
	{
		this.mListener = mListener;
	}

	public void setThumbnailImageViews(ImageView[] mThumbnailImageViews)
	{
		this.mThumbnailImageViews = mThumbnailImageViews;
	}

	public void setUnlockPosition(int position)
	{
		this.mUnlockPosition = position;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (mUnlockPosition != -1 && mThumbnailImageViews != null)
		{
			// getLocalVisibleRect returns false when no part of the thumbnail is visible, and it
			// fills scrollBounds as a side effect.
			if (mThumbnailImageViews[mUnlockPosition]
					.getLocalVisibleRect(scrollBounds))
			{
				MsvLog.i(TAG, "view is visible");
			} else
			{
				MsvLog.i(TAG, "view is not visible ");
				if (mListener != null)
					mListener.onItemScrollOutOfScreen();
				// Clearing the position here means the callback fires only once for each
				// setUnlockPosition call.
				reset();
			}
		}

	}

	public void reset()
	{
		mUnlockPosition = -1;
	}

}
