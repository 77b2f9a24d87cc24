/*
 * Inflates the date-and-time filter layout and fills it with two horizontal RecyclerViews, one for
 * dates and one for times. Each is backed by its own adapter, which gets the context, the
 * TVLFilterCallBack and the filter model. Everything is built in the constructor, so
 * getDateTimeView is ready once the object exists. Callers then refresh the time list with
 * notifyTimeDataSetChanged and scroll either list to an index.
 */
package com.jalrotor.appcollection.ui.filters.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.adapters.DateFilterGridAdapter;
import com.jalrotor.appcollection.ui.filters.adapters.TimeFilterGridAdapter;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;

public class DateTimeFilter {

    private RecyclerView mDayGridRecyclerView;
    /**
     * Public, so callers can reach the date adapter directly, for example to refresh it.
     */
    public DateFilterGridAdapter mDayGridAdapter;

    private RecyclerView mTimeGridRecyclerView;
    public TimeFilterGridAdapter mTimeGridAdapter;

    private View datetimeView;
    private Context mContext;

    /**
     * Handed to both adapters at build time; replacing it later does not reach them.
     */
    private TVLFilterCallBack _tvlFilterCallBack;

    /**
     * Only stored here and exposed through its getter and setter.
     */
    private FilterClickListener _filterNotifier;
    private BaseFilterModel _filterModel;

    private RecyclerView.LayoutManager timeHorizontalLayoutManager;
    RecyclerView.LayoutManager dateHorizontalLayoutManager;

    /**
     * The context must be an Activity, because init casts it and would throw ClassCastException
     * otherwise.
     */
    public DateTimeFilter(Context mContext, FilterClickListener filterNotifier, BaseFilterModel baseFilterModel, TVLFilterCallBack callback){
        this.mContext = mContext;
        this._filterModel = baseFilterModel;
        this._filterNotifier = filterNotifier;
        this._tvlFilterCallBack = callback;

        // Runs last, because init reads the context, callback and model assigned above.
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller must attach the view itself.
        datetimeView = inflater.inflate(R.layout.filter_date_time_layout, null);

        //Date Grid
        dateHorizontalLayoutManager
                = new LinearLayoutManager((Activity) mContext);
        ((LinearLayoutManager) dateHorizontalLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        // Adapters are built once; setting a new context or view later does not rebuild them.
        mDayGridAdapter = new DateFilterGridAdapter(mContext, _tvlFilterCallBack, _filterModel);
        mDayGridRecyclerView = (RecyclerView) datetimeView.findViewById(R.id.date_recyclerview);
        mDayGridRecyclerView.setLayoutManager(dateHorizontalLayoutManager);
        mDayGridRecyclerView.setAdapter(mDayGridAdapter);

        //Time Grid
        timeHorizontalLayoutManager
                = new LinearLayoutManager((Activity) mContext);
        ((LinearLayoutManager) timeHorizontalLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        mTimeGridAdapter = new TimeFilterGridAdapter(mContext, _tvlFilterCallBack, _filterModel);
        mTimeGridRecyclerView = (RecyclerView) datetimeView.findViewById(R.id.time_recyclerview);
        mTimeGridRecyclerView.setLayoutManager(timeHorizontalLayoutManager);
        mTimeGridRecyclerView.setAdapter(mTimeGridAdapter);


    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public FilterClickListener getFilterNotifier() {
        return _filterNotifier;
    }

    public void setFilterNotifier(FilterClickListener mCustomListener) {
        this._filterNotifier = mCustomListener;
    }

    public View getDateTimeView() {
        return datetimeView;
    }

    public void setDateTimeView(View dateTimeView) {
        this.datetimeView = dateTimeView;
    }

    /**
     * Refreshes only the time list; the date list has no matching method and is reached through
     * mDayGridAdapter.
     */
    public void notifyTimeDataSetChanged() {
        mTimeGridAdapter.notifyDataSetChanged();
    }

    public void timeScrollToPosition(int index) {
        // -1 is treated as no position and ignored; any other value goes to scrollToPosition.
        if (index != -1) {
            ((LinearLayoutManager) timeHorizontalLayoutManager).scrollToPosition(index);
        }

    }

    public void dateScrollToPosition(int index) {
        if (index != -1) {
            ((LinearLayoutManager) dateHorizontalLayoutManager).scrollToPosition(index);
        }

    }
}
