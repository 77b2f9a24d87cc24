/*
 * Builds the half-hour time cells for the day held by the shared TVListingFilterModel and
 * highlights the cell matching the model's time. getItemCount refreshes mStbCalendar, the current
 * listing-time-zone time, and sizes the grid. The current day shows the remaining slots from now,
 * the day Utils.isLastDay reports shows slots from midnight, and other days show all 48.
 * onBindViewHolder derives each cell's time from its position in one of three ways and relies on
 * an earlier getItemCount call having set mStbCalendar. A tap sends the chosen time and a
 * time-grid index to TVLFilterCallBack, then rebinds every cell.
 */
package com.jalrotor.appcollection.ui.filters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.BaseFilterModel;
import com.jalrotor.appcollection.ui.filters.model.TVListingFilterModel;
import com.jalrotor.appcollection.ui.filters.utils.Utils;
import com.jalrotor.appcollection.ui.filters.views.TVLFilterCallBack;
import com.jalrotor.appcollection.utils.common.CommonUtils;

import java.util.Calendar;

public class TimeFilterGridAdapter extends RecyclerView.Adapter<TimeFilterGridAdapter.ViewHolder> {

    private Context mContext;
    private BaseFilterModel mBaseFilterModel;
    /**
     * Holds the current listing-time-zone time. It is assigned only by getItemCount, is read while
     * binding and on clicks, and stays null until the first count.
     */
    private Calendar mStbCalendar;
    /**
     * 48 half-hour slots make a full day.
     */
    private final int TOTAL_TIME_SLOTS = 48;
    /**
     * Recomputed at the start of each bind and not kept between cells.
     */
    private boolean isLastDay = false;
    private final TVLFilterCallBack _tvlFilterCallBack;
    private int timeSelectedPosition;

    public TimeFilterGridAdapter(Context context, TVLFilterCallBack tvlFilterCallBack, BaseFilterModel filterModel) {

        mContext = context;
        mBaseFilterModel = filterModel;
        _tvlFilterCallBack = tvlFilterCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View convertView = layoutInflater.inflate(R.layout.filter_time_grid_layout, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String time = "";
        Calendar presentCal = Utils.getCalendar(((TVListingFilterModel) mBaseFilterModel).getCalendar());

        isLastDay = Utils.isLastDay(presentCal);

        final Calendar calendar;

        // On the last day the grid starts at midnight, and the lenient Calendar turns overflowing
        // minutes into hours: position 3 gives 90 minutes past 00:00, which is 01:30.
        if (isLastDay) {
            calendar = presentCal;
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, position * 30);

        } else {
            calendar = presentCal;

            // On other days that are not the current day, the model's hour h is kept and the
            // minute is set to (position - 2h) * 30, landing on position * 30 minutes after
            // midnight. With h = 9 and position 5 the minute is -390, giving 02:30.
            if (calendar.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                calendar.set(Calendar.MINUTE, ((position - (calendar.get(Calendar.HOUR_OF_DAY) * 2)) * 30));
            } else {
                // On the current day, cells start at the present hour and minute and step 30
                // minutes each, so 14:10 at position 2 becomes 15:10.
                calendar.set(Calendar.HOUR_OF_DAY, mStbCalendar.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, mStbCalendar.get(Calendar.MINUTE) + position * 30);
            }
        }

        // The label rounds down to the half hour, so 15:10 shows as 3:00 and 15:40 as 3:30.
        boolean isHalfHour = calendar.get(Calendar.MINUTE) >= 30;

        // Calendar.HOUR is 0 at midnight and noon, and both are shown as 12.
        if (calendar.get(Calendar.HOUR) == 0) {
            time = "12" + (isHalfHour ? ":30" : ":00");
        } else {
            time = (String.valueOf(calendar.get(Calendar.HOUR))) + (isHalfHour ? ":30" : ":00");
        }

        holder.timeTextView.setText(time);
        holder.amPmTextView.setText(Utils.isAmOrPm(calendar.get(Calendar.AM_PM)));

        // On the last day the first matching check wins. Position 0 is highlighted when the
        // model's hour equals the current hour and the cell is on the full hour. Failing that, a
        // cell is highlighted when its hour and half-hour bucket (minute / 30, so 10:45 matches
        // 10:30) equal the model's. Failing that, position 0 is highlighted when the model's slot
        // is past the current slot.
        if (isLastDay) {
            if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY) == mStbCalendar.get(Calendar.HOUR_OF_DAY) && !isHalfHour && position == 0) {
                holder.itemView.setSelected(true);
                timeSelectedPosition = position;
                holder.dateRedTopBar.setVisibility(View.VISIBLE);
                holder.dateRedBottomBar.setVisibility(View.VISIBLE);
                holder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.filter_btn_selected_color));
            } else if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY) && ((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.MINUTE) / 30 == calendar.get(Calendar.MINUTE) / 30) {

                holder.itemView.setSelected(true);
                timeSelectedPosition = position;
                holder.dateRedTopBar.setVisibility(View.VISIBLE);
                holder.dateRedBottomBar.setVisibility(View.VISIBLE);
                holder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.filter_btn_selected_color));

            } else if (CommonUtils.getCurrentStbTimeSlot(((TVListingFilterModel) mBaseFilterModel).getCalendar()) > CommonUtils.getCurrentStbTimeSlot(mStbCalendar) && position == 0) {
                //Auto Selection of filter behaviour.
                holder.itemView.setSelected(true);
                timeSelectedPosition = position;
                holder.dateRedTopBar.setVisibility(View.VISIBLE);
                holder.dateRedBottomBar.setVisibility(View.VISIBLE);
                holder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.filter_btn_selected_color));
            } else {
                holder.itemView.setSelected(false);
                holder.dateRedTopBar.setVisibility(View.INVISIBLE);
                holder.dateRedBottomBar.setVisibility(View.INVISIBLE);
                holder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.BlackColor));
            }
        } else {
            // On other days a cell is highlighted when it has the model's hour and half-hour
            // bucket. Failing that, on the current day the first cell is highlighted when the
            // model's slot is earlier than that cell's, so a chosen time that has already passed
            // falls to the present slot.
            if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY) && ((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.MINUTE) / 30 == calendar.get(Calendar.MINUTE) / 30) {

                holder.itemView.setSelected(true);
                timeSelectedPosition = position;
                holder.dateRedTopBar.setVisibility(View.VISIBLE);
                holder.dateRedBottomBar.setVisibility(View.VISIBLE);
                holder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dtp_selected_background_color));
            } else if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DAY_OF_MONTH) == mStbCalendar.get(Calendar.DAY_OF_MONTH) && (CommonUtils.getCurrentStbTimeSlot(((TVListingFilterModel) mBaseFilterModel).getCalendar()) < CommonUtils.getCurrentStbTimeSlot(calendar) && position == 0)) {
                //Auto Selection of filter behaviour.
                holder.itemView.setSelected(true);
                timeSelectedPosition = position;
                holder.dateRedTopBar.setVisibility(View.VISIBLE);
                holder.dateRedBottomBar.setVisibility(View.VISIBLE);
                holder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dtp_selected_background_color));
            } else {
                holder.itemView.setSelected(false);
                holder.dateRedTopBar.setVisibility(View.INVISIBLE);
                holder.dateRedBottomBar.setVisibility(View.INVISIBLE);
                holder.timeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dtp_unselected_background_color));
            }
        }

        // The listener is reattached on each bind with this cell's Calendar.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            Calendar cal = calendar;

            @Override
            public void onClick(View v) {
                // Resets the day of month to the model's before handing the Calendar over, so the
                // tap keeps the model's day even if the minute arithmetic rolled the date.
                cal.set(Calendar.DATE, (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DATE)));
                _tvlFilterCallBack.setCalendar(cal);

                // On the current day the index is the tapped slot minus the current slot, because
                // that grid begins at the present slot. On other days it is the slot value itself.
                if(((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DATE) ==
                        mStbCalendar.get(Calendar.DATE)){
                    int selectedPosition = CommonUtils.getCurrentStbTimeHalfHourSlot(cal) - CommonUtils.getCurrentStbTimeHalfHourSlot(mStbCalendar);
                    _tvlFilterCallBack.setSelectedTimePosition(selectedPosition);
                } else {
                    _tvlFilterCallBack.setSelectedTimePosition(CommonUtils.getCurrentStbTimeHalfHourSlot(cal));
                }

                // Rebinding every cell moves the highlight once the model holds the new time.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Refreshes mStbCalendar for the binds that follow; this is its only assignment.
        mStbCalendar = CommonUtils.getTimeZoneForTVListingFilter(0);
        // The current day keeps 48 minus the current slot, for example 28 cells when the slot is
        // 20. The last day keeps as many cells as the current slot value, and any other day has
        // all 48.
        if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DATE) == mStbCalendar.get(Calendar.DATE)) {
            return TOTAL_TIME_SLOTS - CommonUtils.getCurrentStbTimeSlot(mStbCalendar);
        } else if(Utils.isLastDay(((TVListingFilterModel) mBaseFilterModel).getCalendar())){
            return CommonUtils.getCurrentStbTimeSlot(mStbCalendar);
        } else {

            return TOTAL_TIME_SLOTS;
        }
    }

    /**
     * Caches the time and AM/PM labels, the cell background and the two bars shown on the selected
     * cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView timeTextView;
        TextView amPmTextView;
        RelativeLayout timeLayout;
        ImageView dateRedTopBar, dateRedBottomBar;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            timeTextView = itemLayoutView.findViewById(R.id.time_txt);
            amPmTextView = itemLayoutView.findViewById(R.id.am_pm_txt);
            timeLayout = itemLayoutView.findViewById(R.id.time_layout);
            dateRedTopBar = itemLayoutView.findViewById(R.id.date_red_top_bar);
            dateRedBottomBar = itemLayoutView.findViewById(R.id.date_red_bottom_bar);
        }
    }

}
