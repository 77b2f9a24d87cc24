/*
 * Vertical scroll view that feeds every touch event to a GestureDetector and reports drag
 * positions, flings and reaching the top or bottom to one IScrollListener. onTouchEvent consumes
 * every event without calling super. Unlike the horizontal view, the detector's onScroll only
 * reports and checks ends and does not call scrollTo, and there are no isFling or isTouching
 * flags.
 */
package com.cytetor.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableVerticalScrollView extends ScrollView implements View.OnClickListener
{
	private IScrollListener listener = null;
	private boolean firstAction = true;
	private GestureDetector detector;

	public ObservableVerticalScrollView(Context context)
	{
		super(context);
		setOnClickListener(this);
		setup();
	}

	public ObservableVerticalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setOnClickListener(this);
		setup();
	}

	public ObservableVerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnClickListener(this);
		setup();
	}

	private void setup()
	{
		detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				if (listener != null)
				{
					// The velocities are negated so their sign follows the scroll direction rather
					// than the finger's.
					listener.onFling(-velocityX, -velocityY);
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if (listener != null)
				{
					listener.onScrollChanged(ObservableVerticalScrollView.this, (int) distanceX + getScrollX(),
							(int) distanceY + getScrollY(), getScrollX(), getScrollY());
				}
				// Checks the position the drag would reach, scrollY plus distanceY, not the
				// current one.
				checkForRecachedMax(getScrollY() + (int) distanceY);
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		});
	}

	public void setScrollViewListener(IScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
		{
			event.setAction(MotionEvent.ACTION_UP);
			firstAction = true;
		}
		else
		{
			if (firstAction)
			{
				// Rewrites the first event after an up or cancel to ACTION_DOWN so the detector
				// begins a new gesture there.
				event.setAction(MotionEvent.ACTION_DOWN);
				firstAction = false;
			}
		}
		detector.onTouchEvent(event);
		return true;
	}

	private void checkForRecachedMax(int y)
	{
		if (getChildCount() == 0)
		{
			return;
		}
		int bottomEdge = getChildAt(getChildCount() - 1).getBottom();
		// The bottom is reached when the last child's bottom edge is no lower than the view's
		// bottom: bottom 1200, height 500 and y 700 give 0. This check wins over the top one.
		if ((bottomEdge - (getHeight() + y)) <= 0)
		{
			if (listener != null)
			{
				listener.onMaxReached(this, IScrollListener.DIRECTON_BOTTOM);
			}
			return;
		}
		getChildAt(0);
		if (y <= 0)
		{
			if (listener != null)
			{
				listener.onMaxReached(this, IScrollListener.DIRECTON_TOP);
			}
			return;
		}
	}

	@Override
	public void onClick(View v)
	{
		Log.e("", "I Was Clicked");
	}
}
