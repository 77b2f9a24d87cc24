package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrotor.appcollection.utils.ui.FragmentChangeListner;

/**
 * Row of tabs above a ViewPager: one tab per page, titled with the adapter's page title, with an
 * indicator line under the selected tab. Tapping a tab shows its page. Every page selection,
 * by tap or by swipe, is reported to the FragmentChangeListner through update(position).
 */
public class SlidingTabLayout extends HorizontalScrollView {
	private static final int INDICATOR_HEIGHT_DIPS = 3;
	private static final int TAB_PADDING_DIPS = 16;

	private final TabStrip mTabStrip;
	private ViewPager mViewPager;
	private FragmentChangeListner mFragmentChangeListner;
	private boolean mDistributeEvenly;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabStrip = new TabStrip(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * When true, the tabs share the width equally.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	public void setSelectedIndicatorColors(int... colors) {
		mTabStrip.setIndicatorColor(colors[0]);
	}

	public void setFragmentChangeListner(FragmentChangeListner listener) {
		mFragmentChangeListner = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tabView = new TextView(getContext());
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tabView.setTypeface(Typeface.DEFAULT_BOLD);
			tabView.setAllCaps(true);
			tabView.setPadding(padding, padding, padding, padding);
			tabView.setText(adapter.getPageTitle(i));
			if (mDistributeEvenly) {
				tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tabView);
		}
		mTabStrip.onSelected(mViewPager.getCurrentItem());
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mTabStrip.onSelected(position);
			View tab = mTabStrip.getChildAt(position);
			if (tab != null) {
				smoothScrollTo(tab.getLeft(), 0);
			}
			if (mFragmentChangeListner != null) {
				mFragmentChangeListner.update(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Holds the tab views and draws the indicator under the selected one.
	 */
	private static class TabStrip extends LinearLayout {
		private final Paint mIndicatorPaint = new Paint();
		private final int mIndicatorHeight;
		private int mSelectedPosition;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
			mIndicatorPaint.setColor(0xFF33B5E5);
		}

		void setIndicatorColor(int color) {
			mIndicatorPaint.setColor(color);
			invalidate();
		}

		void onSelected(int position) {
			mSelectedPosition = position;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(i == position);
			}
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			View selected = getChildAt(mSelectedPosition);
			if (selected != null) {
				canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(), getHeight(),
						mIndicatorPaint);
			}
		}
	}
}
