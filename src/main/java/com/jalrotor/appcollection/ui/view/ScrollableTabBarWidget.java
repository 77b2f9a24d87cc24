/*
 * A horizontally scrolling row of text tabs. The constructor inflates the layout and builds layout
 * params shared by every tab. setCount or setSeasonIds then creates one TextView per tab and marks
 * the tab at initialPos as selected, scrolling to it. A click (onClick) or a call to updateTabs
 * moves the selection: the old tab goes back to grey, the new tab turns black or white, initialPos
 * takes the new index, and the registered listener receives that index.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.List;

public class ScrollableTabBarWidget extends LinearLayout implements
		View.OnClickListener {
	private Context myContext;
	private HorizontalScrollView hsView;
	private int count;
	/**
	 * Holds the child index of the selected tab. It is compared with view ids, which addElements
	 * sets to the same indices.
	 */
	private int initialPos;
	private int startIndex;
	private int endIndex;
	private List<String> seasonIds;
	private int mTabItemHeight;
	private boolean isRedUnderLinedBackgroundSelected = true;
	private LinearLayout.LayoutParams mParams;
	public interface ScrollableTabBarListener {
		void click(int tabIndex);
	}

	private ScrollableTabBarListener seasonCountListener;
	private LinearLayout lLayout;

	public ScrollableTabBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.myContext = context;
		// init has to run first because it sets lLayout, hsView and mTabItemHeight, which the
		// params below use for their height.
		init();
		mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, mTabItemHeight);
		// The 8 dp right margin is converted to pixels and truncated by the cast; for example, a
		// density of 2.0 gives 16 px.
		mParams.setMargins(0, 0, (int) (8 * myContext.getResources()
				.getDisplayMetrics().density), 0);
	}

	/**
	 * Labels the tabs with the numbers from startIndex (1) on, in place of any season ids.
	 */
	public void setCount(int count, int initialPos) {
		this.count = count;
		this.initialPos = initialPos;
		startIndex = 1;
		endIndex = count;
		seasonIds = null;
		addElements();
	}

	/**
	 * The number of tabs comes from the list size and the labels come from its entries; startIndex
	 * and endIndex keep their earlier values.
	 */
	public void setSeasonIds(List<String> seasonIds, int initialPos) {
		this.seasonIds = seasonIds;
		count = seasonIds.size();
		this.initialPos = initialPos;
		addElements();
	}

	/**
	 * Only stores the index. The tab that looks selected changes only when addElements runs again.
	 */
	public void setinitialPosition(int initialPos){
		this.initialPos = initialPos;
	}
	
	/**
	 * count decides how many tabs are built, labelled from startIndex on; for example, count 3
	 * with startIndex 5 gives the labels 5, 6 and 7.
	 */
	public void setCount(int count, int initialPos, int startIndex,
			int endIndex) {
		this.count = count;
		this.initialPos = initialPos;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		seasonIds = null;
		addElements();
	}

	public void registerForClickEvents(ScrollableTabBarListener cListener) {
		this.seasonCountListener = cListener;
	}

	private void addElements() {
		LayoutInflater inflater = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String text = "";
		int id = 0;
		int leftPadding = (int) myContext
				.getResources()
				.getDimension(
						R.dimen.scrollable_tabbar_widget_textview_padding);
		int topPadding = (int) myContext.getResources().getDimension(
				R.dimen.scrollable_tabbar_widget_textview_paddingtop);
		Typeface TypeFace = Typeface.createFromAsset(myContext.getAssets(),
				"fonts/Effra_Std_Rg.ttf");
		for (int i = 0; i < count; i++) {
			TextView tv = new TextView(myContext);
			tv.setTypeface(null, Typeface.NORMAL);
			tv.setPadding(leftPadding, 0, leftPadding, 0);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			// Tab labels come from seasonIds by position, or after setCount are the numbers from
			// startIndex on.
			text = seasonIds != null ? seasonIds.get(i) : String.valueOf(startIndex + i);
			tv.setText(text);
			if (AppUtils.isTabletDevice(myContext))
				tv.setTextSize(22);
			else
				tv.setTextSize(18);
			tv.setTextColor(myContext.getResources().getColor(
					R.color.text_color_grey));
			tv.setLayoutParams(mParams);
			tv.setOnClickListener(this);
			// The id and the tag both equal the loop index, so onClick can compare the id with
			// initialPos and report the tag as the tab index.
			tv.setId(id++);
			tv.setTag(i);
			tv.setTypeface(TypeFace);
			if (isRedUnderLinedBackgroundSelected) {
				tv.setBackgroundDrawable(myContext.getResources().getDrawable(
						R.drawable.red_underline_btn_selector));
			} else {
				tv.setBackgroundDrawable(myContext.getResources().getDrawable(
						R.drawable.season_thumbnail_selector));
			}
			tv.setPadding(leftPadding, topPadding, leftPadding, 0);
			lLayout.addView(tv, mParams);
		}
		// getChildAt returns null for an index outside the children, so an out-of-range initialPos
		// leaves no tab selected.
		final TextView tv = (TextView) lLayout.getChildAt(initialPos);
		if (tv != null) {
			tv.setSelected(true);
			tv.setTypeface(TypeFace);
			if (isRedUnderLinedBackgroundSelected) {
				tv.setTextColor(Color.BLACK);
			} else
				tv.setTextColor(Color.WHITE);
			// The child's left position is known only after layout, so the scroll is posted to the
			// message queue rather than run at once.
			hsView.post(new Runnable() {
				@Override
				public void run() {
					hsView.scrollTo(tv.getLeft(), tv.getTop());
				}
			});

		}

	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.scrollable_tab_bar_layout, this);
		lLayout = (LinearLayout) findViewById(R.id.season_count);
		hsView = (HorizontalScrollView) findViewById(R.id.scroll_view);

		mTabItemHeight = (int) getResources().getDimension(
				R.dimen.tab_widget_height);
	}

	@Override
	public void onClick(final View v) {

		Typeface TypeFace = Typeface.createFromAsset(myContext.getAssets(),
				"fonts/Effra_Std_Rg.ttf");
		// Clicking the tab that is already selected returns early, and the listener is not called.
		if (initialPos == v.getId())
			return;
		final TextView tv = (TextView) lLayout.getChildAt(initialPos);
		if (AppUtils.isTabletDevice(myContext))
			tv.setTextSize(22);
		else
			tv.setTextSize(18);
		tv.setSelected(false);
		tv.setTypeface(TypeFace);
		tv.setTextColor(myContext.getResources().getColor(
				R.color.text_color_grey));

		if (AppUtils.isTabletDevice(myContext))
			((TextView) v).setTextSize(22);
		else
			((TextView) v).setTextSize(18);
		v.setSelected(true);
		((TextView) v).setTypeface(TypeFace);
		if (isRedUnderLinedBackgroundSelected) {

			((TextView) v).setTextColor(Color.BLACK);
		} else
			((TextView) v).setTextColor(Color.WHITE);

		initialPos = v.getId();
		int index = (Integer) v.getTag();

		// There is no null check on the listener, so registerForClickEvents must be called before
		// any tab can be clicked.
		seasonCountListener.click(index);
	}

	/**
	 * Selects a tab from code, and index must be a valid child index. Unlike onClick, it does not
	 * skip the tab that is already selected, so the listener is called even when index equals
	 * initialPos.
	 */
	public void updateTabs(int index) {
		Typeface TypeFace = Typeface.createFromAsset(myContext.getAssets(),
				"fonts/Effra_Std_Rg.ttf");
		final View v = lLayout.getChildAt(index);

		final TextView tv = (TextView) lLayout.getChildAt(initialPos);
		if (AppUtils.isTabletDevice(myContext))
			tv.setTextSize(22);
		else
			tv.setTextSize(18);
		tv.setSelected(false);
		tv.setTypeface(TypeFace);
		tv.setTextColor(myContext.getResources().getColor(
				R.color.text_color_grey));

		if (AppUtils.isTabletDevice(myContext))
			((TextView) v).setTextSize(22);
		else
			((TextView) v).setTextSize(18);
		v.setSelected(true);
		if (isRedUnderLinedBackgroundSelected) {

			((TextView) v).setTextColor(Color.BLACK);
		} else
			((TextView) v).setTextColor(Color.WHITE);
		((TextView) v).setTypeface(TypeFace);

		initialPos = v.getId();
		// Reports the tab index stored in the tag, just as onClick does.
		seasonCountListener.click((Integer) v.getTag());
	}
}
