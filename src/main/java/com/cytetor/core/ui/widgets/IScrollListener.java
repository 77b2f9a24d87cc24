package com.cytetor.core.ui.widgets;

import android.view.View;

/**
 * Interface for obtaining scroll data from a scrollview
 * 
 */
public interface IScrollListener
{

	/**
	 * Side codes passed to onMaxReached; the horizontal view reports only LEFT and RIGHT, the
	 * vertical view only TOP and BOTTOM.
	 */
	static final int DIRECTON_TOP = 0;
	static final int DIRECTON_LEFT = 1;
	static final int DIRECTON_BOTTOM = 2;
	static final int DIRECTON_RIGHT = 3;

	/**
	 * Called each time the scrollview scrolls
	 * 
	 * @param scrollView
	 *            the sender of the event
	 * @param scrollPosX
	 *            new scrolled x pos
	 * @param scrollPosY
	 *            new scrolled y pos
	 * @param oldScrollPosX
	 *            previous x pos
	 * @param oldScrollPosY
	 *            previous y pos
	 */
	void onScrollChanged(View scrollView, int scrollPosX, int scrollPosY, int oldScrollPosX,
			int oldScrollPosY);

	/**
	 * Called when the user initiates a fling gesture.
	 * 
	 * @param velocityX
	 *            x velocity
	 * @param velocityY
	 *            y velocity
	 */
	void onFling(float velocityX, float velocityY);

	/**
	 * Called if the edge has reached in any direction
	 * 
	 * @param scrollView
	 *            the sender of the event
	 * @param direction
	 *            On what side?
	 */
	void onMaxReached(View scrollView, int direction);
}
