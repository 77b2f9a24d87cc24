/*
 * Lists the record series options from a string array resource, one row each, and pairs each
 * option title with a value string looked up in a map keyed by row position. getView inflates a
 * row and tags it with its holder only when no recycled view is given. It then fills both text
 * views for that position.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;

import java.util.HashMap;

/**
 * Adapter listing the record series options together with
 * their current values.
 */
public class RecordSeriesOptionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String[] mOption;
    /**
     * Keyed by row index in the same order as the option array, so a row whose index has no entry
     * gets a null value text. The map must be non-null before any row binds.
     */
    HashMap<Integer, String> mHashMap;

    public RecordSeriesOptionAdapter(Context context, HashMap<Integer, String> hashMap) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOption = mContext.getResources().getStringArray(R.array.dvr_record_series_option);
        mHashMap = hashMap;

    }

    @Override
    public int getCount() {
        // Row count follows the option array, not the map, so map entries past the last option
        // never show.
        return mOption.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void setMap(HashMap<Integer, String> map) {
        this.mHashMap = map;
        // Replacing the map rebinds the rows so their value texts update. The constructor sets the
        // first map without a refresh.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.record_series_option_list_item, null);

            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.title_textview);
            holder.arrowImageIcon = (ImageView) convertView
                    .findViewById(R.id.image_view);
            holder.titleValueTextView = (TextView) convertView
                    .findViewById(R.id.title_value_textview);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.titleTextView.setText(mOption[position]);
        holder.titleValueTextView.setText(mHashMap.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView titleTextView;
        ImageView arrowImageIcon;
        TextView titleValueTextView;
    }
}
