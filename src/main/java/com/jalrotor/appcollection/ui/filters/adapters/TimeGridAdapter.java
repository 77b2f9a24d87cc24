/*
 * Backs a grid of one-hour slots for the TV listing filter. getCount sizes the grid from the
 * set-top-box clock and the model's date. getView labels each slot in 12-hour form and highlights
 * the slot whose hour matches the model's hour. A click hands that slot's calendar to the filter
 * callback and redraws the grid. The model is cast to TVListingFilterModel throughout, so any
 * other BaseFilterModel subtype fails with ClassCastException. getCount refreshes the set-top-box
 * calendar that getView reads, so cells depend on a count having been taken first.
 */
package com.jalrotor.appcollection.ui.filters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.Utils;
import com.jalrotor.appcollection.ui.filters.views.TVLFilterCallBack;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.Calendar;

public class TimeGridAdapter extends BaseAdapter {
    private Context mContext;
    private BaseFilterModel mBaseFilterModel;
    private final TVLFilterCallBack _tvlFilterCallBack;
    /**
     * Hours in one day, which is the full grid for a date that is neither today nor the last day.
     */
    private final int TOTAL_TIME_SLOTS = 24;
    /**
     * Set only in getCount; getView reads its hour for today's first slot and for the last-day
     * selection check.
     */
    private Calendar mStbCalendar;
    /**
     * Recomputed from the slot's calendar in every getView call, so it carries nothing between
     * calls.
     */
    private boolean isLastDay = false;

    public TimeGridAdapter(Context context, TVLFilterCallBack filterCallBack, BaseFilterModel baseFilterModel) {
        super();
        this.mContext = context;
        this.mBaseFilterModel = baseFilterModel;
        this._tvlFilterCallBack = filterCallBack;
    }

    @Override
    public int getCount() {
        // Refetched on every count so that the remaining hours follow the box clock.
        mStbCalendar = CommonUtils.getTimeZoneForTVListingFilter(0);
        // Today: only the hours from the box's current hour onward remain, e.g. a box at 15:00
        // gives 24 - 15 = 9 slots. Only the day of month is compared, so the same day number in
        // another month also matches.
        if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DAY_OF_MONTH) == mStbCalendar.get(Calendar.DAY_OF_MONTH)) {
            return TOTAL_TIME_SLOTS - mStbCalendar.get(Calendar.HOUR_OF_DAY);
        }
        // On the last day the grid stops before the box's current hour, e.g. a box at 15:00 gives
        // 15 slots covering hours 0 to 14.
        if (Utils.isLastDay(((TVListingFilterModel) mBaseFilterModel).getCalendar()))
            return mStbCalendar.get(Calendar.HOUR_OF_DAY);
        else
            return TOTAL_TIME_SLOTS;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled cell reuses its holder, so the two views are only looked up after a fresh
        // inflate.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_time_grid_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time_txt);
            viewHolder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Calendar calendar = Utils.getCalendar(((TVListingFilterModel) mBaseFilterModel).getCalendar());

        isLastDay = Utils.isLastDay(calendar);
        // Last day: slot n is hour n counted from midnight, which lines up with the count of hours
        // before the box's current hour.
        if (isLastDay) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.add(Calendar.HOUR, position);
        } else if (calendar.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            calendar.add(Calendar.HOUR, position - calendar.get(Calendar.HOUR));
        } else {
            // Today: slots count onward from the set-top-box hour, e.g. box at 15:00 and position 2
            // gives 5PM.
            calendar.set(Calendar.HOUR_OF_DAY, mStbCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.add(Calendar.HOUR, position);
        }

        // HOUR is 0 at both midnight and noon, so it is shown as 12 with the AM or PM suffix from
        // Utils.isAmOrPm.
        if (calendar.get(Calendar.HOUR) == 0) {
            viewHolder.timeTextView.setText("12" + Utils.isAmOrPm(calendar.get(Calendar.AM_PM)));
        } else {
            viewHolder.timeTextView.setText(String.valueOf(calendar.get(Calendar.HOUR)) + Utils.isAmOrPm(calendar.get(Calendar.AM_PM)));
        }

        if (isLastDay) {
            // On the last day the first slot is also selected when the model's hour equals the box
            // hour, because the grid ends before that hour and no slot would otherwise match it.
            if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY) == mStbCalendar.get(Calendar.HOUR_OF_DAY) && position == 0) {
                convertView.setSelected(true);
                viewHolder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.filter_btn_selected_color));
            } else {
                if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)) {
                    convertView.setSelected(true);
                    viewHolder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.filter_btn_selected_color));
                } else {
                    convertView.setSelected(false);
                    viewHolder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.BlackColor));
                }
            }
        } else {
            // A slot is selected only when its hour of day equals the model's. The selection flag
            // and background are always set together, so a recycled cell loses any stale
            // highlight.
            if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)) {
                convertView.setSelected(true);
                viewHolder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.filter_btn_selected_color));
            } else {
                convertView.setSelected(false);
                viewHolder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.BlackColor));
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            // Refers to the same Calendar object as calendar, so a change made through cal affects
            // both.
            Calendar cal = calendar;

            @Override
            public void onClick(View v) {
                // A click on the slot that already matches the model's hour does nothing.
                if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY) != calendar.get(Calendar.HOUR_OF_DAY)) {

                    // Puts the model's day of month on the slot before handing it over, so the
                    // date is kept even if the hour arithmetic above rolled past midnight.
                    cal.set(Calendar.DAY_OF_MONTH, ((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DAY_OF_MONTH));

                    _tvlFilterCallBack.setCalendar(cal);
                    // Rebinds every visible cell so that selection is recomputed against the
                    // model's calendar.
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the label and background views, found once per inflated cell and stored as that cell's
     * tag.
     */
    static class ViewHolder {
        TextView timeTextView;
        RelativeLayout timeLayout;
    }
}
