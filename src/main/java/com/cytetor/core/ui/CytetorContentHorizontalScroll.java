package com.cytetor.core.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cytetor.core.ui.widgets.ObservableHorizontalScrollView;

/**
 * Horizontally scrolling row that shows every view of its adapter side by side, for example the
 * channel columns of the vertical guide. The row is rebuilt whenever the adapter's data changes.
 */
public class CytetorContentHorizontalScroll extends ObservableHorizontalScrollView {

	private LinearLayout mContainer;
	private BaseAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public CytetorContentHorizontalScroll(Context context) {
		super(context);
		setup();
	}

	public CytetorContentHorizontalScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CytetorContentHorizontalScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		mContainer = new LinearLayout(getContext());
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	/**
	 * Scrolls the row to the given horizontal offset, keeping the vertical one.
	 */
	public void scrollTo(int x) {
		smoothScrollTo(x, getScrollY());
	}

	private void fill() {
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mContainer.addView(mAdapter.getView(i, null, mContainer));
		}
	}
}
