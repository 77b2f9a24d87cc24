/*
 * Lets a ViewPager swipe horizontally inside a parent that also scrolls, and turns short taps into
 * clicks. Each touch event first passes through a gesture detector that locks onto the horizontal
 * axis once a scroll moves more in x than in y. While the lock holds, the parent is told not to
 * intercept touches. The lock is released on ACTION_UP. The x position recorded on ACTION_DOWN is
 * then compared with the ACTION_UP position to decide whether the gesture was a tap.
 */
package com.cytetor.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can detect tapping.
 * While scrolling horizontally, the parent is kept from intercepting touch events.
 */
public class CytetorViewPager extends ViewPager {

	public static final int SWIPE_MAX_OFF_PATH = 250;
	public static final int SWIPE_MIN_DISTANCE = 50;
	public static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private float onDown = 0;
	/**
	 * Stays true from the first horizontal-dominant scroll until the finger lifts, so a gesture
	 * that turns vertical later still keeps the pager in control.
	 */
	private boolean mIsLockOnHorizontalAxis = false;
	private GestureDetector mGestureDetector;

	public CytetorViewPager(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, new XScrollDetector());
	}

	public CytetorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new XScrollDetector());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsLockOnHorizontalAxis) {
			mIsLockOnHorizontalAxis = mGestureDetector.onTouchEvent(event);
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			// Reset before the parent request below, so on ACTION_UP the parent may intercept
			// again.
			mIsLockOnHorizontalAxis = false;
		}

		getParent().requestDisallowInterceptTouchEvent(mIsLockOnHorizontalAxis);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onDown = event.getX(); 
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Horizontal travel in pixels decides a tap. A down at x=100 and up at x=130 gives 30,
			// which is under 50, so a click fires.
			if (Math.abs(onDown - event.getX()) < SWIPE_MIN_DISTANCE) {
				performClick();
			}
		}

		try {
			// Any exception from ViewPager's own handling is swallowed and the event is reported
			// as consumed.
			return super.onTouchEvent(event);
		} catch (Exception e) {
			return true;
		}
	}

	private class XScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			// Returning true locks the axis in onTouchEvent. For dx=12 and dy=5, horizontal wins.
			return Math.abs(dx) > Math.abs(dy);
		}
	}
}
