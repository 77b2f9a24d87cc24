/*
 * Builds a RecyclerView of 13 day cells and highlights the one whose date matches the date held by
 * the shared TVListingFilterModel. The cells start at the listing-time-zone calendar and move
 * forward one day per position. Binding only reads the model. A tap builds a Calendar for the
 * tapped day, carrying over the model's time of day, and hands it, the day position and a derived
 * time-grid position to TVLFilterCallBack. The adapter then calls notifyDataSetChanged so every
 * cell re-reads the model, which moves the highlight only once the callback has updated that
 * model.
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
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.Calendar;

public class DateFilterGridAdapter extends RecyclerView.Adapter<DateFilterGridAdapter.ViewHolder> {

    private Context mContext;
    private BaseFilterModel mBaseFilterModel;
    private final int TOTAL_NO_OF_DAYS = 14;
    private TVLFilterCallBack mTVLFilterCallBack;
    private int dateSelectedPosition;

    public DateFilterGridAdapter(Context context, TVLFilterCallBack filterCallBack, BaseFilterModel filterModel) {
        mContext = context;
        mTVLFilterCallBack = filterCallBack;
        mBaseFilterModel = filterModel;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View convertView = layoutInflater.inflate(R.layout.filter_date_grid_layout, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String day = null;
        // Each bind builds the cell's date from the listing calendar plus position days.
        // Calendar.add carries across month and year ends, so position 3 from 30 January gives 2
        // February and the cell shows "2".
        final Calendar calendar = CommonUtils.getTimeZoneForTVListingFilter(0);
        calendar.add(Calendar.DATE, position);

        // The "Today" label is chosen by comparing only the day of month against the device's
        // default Calendar. Other cells get a weekday name from Utils.getDayOfWeek.
        if (calendar.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE)) {
            day = "Today";
        } else {
            day = Utils.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        }

        holder.dayTextView.setText(day);
        holder.dateTextView.setText(String.valueOf(calendar.get(Calendar.DATE)));

        // Date, month and year must all match the model's calendar, so the same day number in
        // another month is not highlighted.
        if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DATE) == calendar.get(Calendar.DATE) &&
                ((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                ((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {

            holder.itemView.setSelected(true);
            dateSelectedPosition = position;
            holder.dateRedTopBar.setVisibility(View.VISIBLE);
            holder.dateRedBottomBar.setVisibility(View.VISIBLE);
            holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dtp_selected_background_color));
        } else {
            holder.itemView.setSelected(false);
            holder.dateRedTopBar.setVisibility(View.INVISIBLE);
            holder.dateRedBottomBar.setVisibility(View.INVISIBLE);
            holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dtp_unselected_background_color));
        }

        // The listener is reattached on every bind because RecyclerView reuses holders; it
        // captures this bind's calendar and position.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            Calendar cal = calendar;

            @Override
            public void onClick(View v) {
                // The tapped day takes the model's hour and minute, so switching days keeps the
                // chosen time.
                cal.set(Calendar.HOUR_OF_DAY, (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.HOUR_OF_DAY)));
                cal.set(Calendar.MINUTE, (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.MINUTE)));

                Calendar nowCalendar = CommonUtils.getTimeZoneForTVListingFilter(0);
                // If that time has already passed, only the hour and minute are moved up to now.
                // For example, a 09:00 choice on today at 14:20 becomes 14:20.
                if (cal.before(nowCalendar)) {
                    cal.set(Calendar.HOUR_OF_DAY, nowCalendar.get(Calendar.HOUR_OF_DAY));
                    cal.set(Calendar.MINUTE, nowCalendar.get(Calendar.MINUTE));
                }
                mTVLFilterCallBack.setCalendar(cal);

                // Day offset from today is the cell's position in the grid.
                mTVLFilterCallBack.setSelectedDatePosition(position);

                // When the model is on the current day of month, the time index is the tapped slot
                // minus the current slot, matching a time grid that begins at the present slot. On
                // other days the slot value is shifted by 4 on tablets and by 2 on other devices.
                if(((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DAY_OF_MONTH) ==
                        nowCalendar.get(Calendar.DAY_OF_MONTH)){
                    int selectedPosition = CommonUtils.getCurrentStbTimeHalfHourSlot(cal) - CommonUtils.getCurrentStbTimeHalfHourSlot(nowCalendar);
                    mTVLFilterCallBack.setSelectedTimePosition(selectedPosition);
                } else {
                    if(AppUtils.isTabletDevice(mContext)) {
                        mTVLFilterCallBack.setSelectedTimePosition(CommonUtils.getCurrentStbTimeHalfHourSlot(cal) + 4);
                    } else {
                        mTVLFilterCallBack.setSelectedTimePosition(CommonUtils.getCurrentStbTimeHalfHourSlot(cal) + 2);
                    }
                }

                // Rebinds every cell so the highlight is recomputed from the model.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives 13 cells, positions 0 to 12: the base day and the twelve days after it.
        return TOTAL_NO_OF_DAYS - 1;
    }

    /**
     * Caches the day and date labels, the cell background and the two bars shown only on the
     * selected cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView dayTextView;
        TextView dateTextView;
        RelativeLayout dateLayout;
        ImageView dateRedTopBar, dateRedBottomBar;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            dayTextView = itemLayoutView.findViewById(R.id.day_txt);
            dateTextView = itemLayoutView.findViewById(R.id.date_txt);
            dateLayout = itemLayoutView.findViewById(R.id.date_layout);
            dateRedTopBar = itemLayoutView.findViewById(R.id.date_red_top_bar);
            dateRedBottomBar = itemLayoutView.findViewById(R.id.date_red_bottom_bar);
        }
    }

}
