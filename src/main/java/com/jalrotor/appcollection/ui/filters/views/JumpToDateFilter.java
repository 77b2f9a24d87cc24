/*
 * Builds the jump-to-date panel, a seven-column grid of days whose cells come from a
 * DayGridAdapter. The constructor stores the context, model, click listener and TVLFilterCallBack,
 * then inflates the layout, so getDateView returns a ready view right after construction.
 */
package com.jalrotor.appcollection.ui.filters.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.adapters.DayGridAdapter;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;

public class JumpToDateFilter {
    private final String TAG = JumpToDateFilter.class.getSimpleName();
    private Context mContext;
    private FilterClickListener _filterNotifier;
    private View dateView;
    private BaseFilterModel _filterModel;
    private TVLFilterCallBack _tvlFilterCallBack;

    private GridView mDayGridView;
    /**
     * Public so the owning screen can reach the adapter directly. The adapter receives the
     * callback and the model, not the click listener.
     */
    public DayGridAdapter mDayGridAdapter;

    public JumpToDateFilter(Context filterActivity, FilterClickListener filterNotifier, BaseFilterModel filterModel, TVLFilterCallBack tvlFilterCallBack) {
        this.mContext = filterActivity;
        this._filterModel = filterModel;
        this._filterNotifier = filterNotifier;
        this._tvlFilterCallBack = tvlFilterCallBack;
        init();
    }

    /**
     * The layout is inflated without a parent, so the caller attaches the returned view. The grid
     * is fixed at seven cells per row.
     */
    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateView = layoutInflater.inflate(R.layout.filter_date_layout, null);
        this.mDayGridView = (GridView) dateView.findViewById(R.id.date_gridview);
        this.mDayGridAdapter = new DayGridAdapter(this.mContext, this._tvlFilterCallBack, _filterModel);
        mDayGridView.setAdapter(mDayGridAdapter);
        mDayGridView.setNumColumns(7);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public FilterClickListener getFilterNotifier() {
        return _filterNotifier;
    }

    public void setFilterNotifier(FilterClickListener _filterNotifier) {
        this._filterNotifier = _filterNotifier;
    }

    public View getDateView() {
        return dateView;
    }

    /**
     * Replacing the view does not move the grid or the adapter; both stay bound to the view
     * inflated in init.
     */
    public void setDateView(View _dateView) {
        this.dateView = _dateView;
    }

}
