/*
 * Supplies 13 day cells to an AdapterView, one per day from the listing-time-zone calendar onward,
 * each labelled "Today" or a weekday plus its day number. The cell whose date, month and year
 * match the TVListingFilterModel's calendar gets the selected colour, and the others get black. A
 * tap passes that cell's Calendar as it is to TVLFilterCallBack.setCalendar and rebinds every
 * cell. Unlike the RecyclerView date grid, it sends no day or time positions and does not copy the
 * model's time of day.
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

public class DayGridAdapter extends BaseAdapter {

    private Context mContext;
    private BaseFilterModel mBaseFilterModel;
    private final int TOTAL_NO_OF_DAYS = 14;
    private TVLFilterCallBack mTVLFilterCallBack;

    public DayGridAdapter(Context context, TVLFilterCallBack filterCallBack, BaseFilterModel filterModel) {

        mContext = context;
        mTVLFilterCallBack = filterCallBack;
        mBaseFilterModel = filterModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The date is recomputed from the position on every call, so a recycled view always shows
        // the day for the position it now holds.
        final Calendar calendar = CommonUtils.getTimeZoneForTVListingFilter(0);
        calendar.add(Calendar.DATE, position);
        String day = null;

        // A view is inflated only when none is offered for reuse. Its child views are looked up
        // once and stored in the tag, and later calls read them back from there.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_date_grid_layout, null);

            holder = new ViewHolder();

            holder.dayTextView = (TextView) convertView.findViewById(R.id.day_txt);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_txt);
            holder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.date_layout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the day of month is checked against the device's default Calendar to pick the
        // "Today" label.
        if (calendar.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE)) {
            day = "Today";
        } else {
            day = Utils.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        }

        holder.dayTextView.setText(day);
        holder.dateTextView.setText(String.valueOf(calendar.get(Calendar.DATE)));

        if (((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.DATE) == calendar.get(Calendar.DATE) &&
                ((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                ((TVListingFilterModel) mBaseFilterModel).getCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {

            convertView.setSelected(true);
            holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.filter_btn_selected_color));
        } else {
            convertView.setSelected(false);
            holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.BlackColor));
        }

        // A new listener on each call binds a reused view to this position's Calendar and replaces
        // the old listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            Calendar cal = calendar;

            @Override
            public void onClick(View v) {
                mTVLFilterCallBack.setCalendar(cal);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        // TOTAL_NO_OF_DAYS minus one gives 13 cells, offsets 0 through 12.
        return TOTAL_NO_OF_DAYS - 1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed: every position returns null, and ids are simply the
        // positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        TextView dayTextView;
        TextView dateTextView;
        RelativeLayout dateLayout;

    }

}
