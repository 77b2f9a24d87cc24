/*
 * Horizontal scroll view that feeds every touch event to a GestureDetector and reports drags,
 * flings and reaching either end to one IScrollListener. The detector's onScroll moves the view
 * itself through scrollTo. The flags isTouching and isFling are reset at the start of each touch
 * and decide which path reports a position, so a drag is not reported twice.
 */
package com.cytetor.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView
{
	private IScrollListener listener = null;
	private boolean firstAction = true;
	/**
	 * Once set, onScroll keeps moving the view but stops reporting positions and checking ends
	 * until the next touch starts.
	 */
	private boolean isFling = false;
	private boolean isTouching = false;
	private GestureDetector detector;

	public ObservableHorizontalScrollView(Context context)
	{
		super(context);
		setup();
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup();
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}

	private void setup()
	{
		detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				isFling = true;
				if (listener != null)
				{
					listener.onFling(-velocityX, -velocityY);
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if (!isFling)
				{
					if (listener != null)
					{
						// distanceX is how far to scroll since the last call, so scrollX 100 and
						// distanceX 12.7 report a new x of 112 and an old x of 100.
						listener.onScrollChanged(ObservableHorizontalScrollView.this, (int) distanceX
								+ getScrollX(), (int) distanceY + getScrollY(), getScrollX(), getScrollY());
					}
					checkForRecachedMax(getScrollX() + (int) distanceX);
				}

				ObservableHorizontalScrollView.this.scrollTo(getScrollX() + (int) distanceX, getScrollY()
						+ (int) distanceY);
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

		});
	}

	@Override
	public void fling(int velocity)
	{
		isFling = true;
		super.fling(velocity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Always returns true and never calls super, so the base class's own drag scrolling never
		// runs. The first event after an up or cancel is rewritten to ACTION_DOWN so the detector
		// starts a new gesture.
		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
		{
			event.setAction(MotionEvent.ACTION_UP);
			firstAction = true;
			isTouching = false;
		}
		else
		{
			if (firstAction)
			{
				event.setAction(MotionEvent.ACTION_DOWN);
				firstAction = false;
				isFling = false;
				isTouching = true;
			}
		}
		detector.onTouchEvent(event);
		return true;
	}

	public void setScrollViewListener(IScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void scrollTo(int x, int y)
	{
		if (!isTouching)
		{
			if (listener != null)
			{
				// Outside a drag the previous position is not tracked and is reported as 0, 0.
				listener.onScrollChanged(this, x, y, 0, 0);
			}
		}
		super.scrollTo(x, y);
	}

	@Override
	public void scrollBy(int x, int y)
	{
		if (!isTouching)
		{
			if (listener != null)
			{
				listener.onScrollChanged(this, getScrollX() + x, getScrollY() + y, 0, 0);
			}
		}

		super.scrollBy(x, y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private void checkForRecachedMax(int x)
	{
		if (getChildCount() == 0)
		{
			return;
		}
		int rightEdge = getChildAt(getChildCount() - 1).getRight();
		// The right end is reached when the last child's right edge lies within the view: right
		// 1000, width 400 and x 600 give 0, so DIRECTON_RIGHT is sent. This check wins over the
		// left one.
		if ((rightEdge - (getWidth() + x)) <= 0)
		{
			if (listener != null)
			{
				Log.e("", "RIGHT MET");
				listener.onMaxReached(this, IScrollListener.DIRECTON_RIGHT);
			}
			return;
		}
		getChildAt(0);
		if (x <= 0)
		{
			if (listener != null)
			{
				Log.e("", "LEFT MET");
				listener.onMaxReached(this, IScrollListener.DIRECTON_LEFT);
			}
			return;
		}
	}
}
