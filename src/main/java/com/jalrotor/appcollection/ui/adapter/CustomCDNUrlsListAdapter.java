/*
 * Supplies rows for a list of custom stream URL entries, each shown as three labelled text lines:
 * URL, channel number and media play type. Selection is tracked apart from the data, as a set of
 * selected positions plus one current-selection index. The list is handed in through setList after
 * construction, and until then the adapter reports zero rows and getItem returns null. Replacing
 * the list leaves both kinds of selection state untouched.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.filters.model.CustomCDNUrlModel;

import java.util.List;

public class CustomCDNUrlsListAdapter extends BaseAdapter {

    private List<CustomCDNUrlModel> mList;
    /**
     * Holds only positions marked true: deselected positions are deleted rather than stored as
     * false, so get(position) reads false for them by default.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private Context mContext;
    /**
     * Plain index written by currentSelection and read by getmCurrentSelection; it starts at 0 and
     * nothing else in this class changes it.
     */
    private int mCurrentSelection;

    public CustomCDNUrlsListAdapter(Context context) {

        mSelectedItemsIds = new SparseBooleanArray();
        mContext = context;
    }

    public void setList(List<CustomCDNUrlModel> list) {
        // No notifyDataSetChanged here, so an attached list view only redraws after a separate
        // notify call.
        this.mList = list;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled row carries its holder in its tag, so the three findViewById lookups run once
        // per inflated row rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_cdn_url_item, null);
            holder = new ViewHolder();
            holder.mUrlTextView = (TextView) convertView.findViewById(R.id.stream_url_textview);
            holder.mChannelNumberTextView = (TextView) convertView.findViewById(R.id.channel_number_textview);
            holder.mMediaPlayTypeTextView = (TextView) convertView.findViewById(R.id.media_play_type_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem can return null only when no list is set, and then getCount is 0, so getView is
        // not asked for a row.
        CustomCDNUrlModel modelItem = getItem(position);
        holder.mUrlTextView.setText("Channel URL:" + modelItem.getmUrl());
        holder.mChannelNumberTextView.setText("Channel Number:" + modelItem.getmChannelNumber());
        holder.mMediaPlayTypeTextView.setText("Media Play Type:" + modelItem.getmMediaPlayType());
        return convertView;
    }

    @Override
    public CustomCDNUrlModel getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void currentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }

    public int getmCurrentSelection() {
        return mCurrentSelection;
    }

    public void toggleSelection(int position) {
        // An absent position reads false, so the first toggle selects it and the second deletes it
        // again.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // Swaps in a new array instead of clearing the old one, so a reference earlier returned by
        // getSelectedIds still holds the old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, so later toggles show through it until removeSelection replaces
        // it.
        return mSelectedItemsIds;
    }

    public class ViewHolder {
        public TextView mUrlTextView;
        public TextView mChannelNumberTextView;
        public TextView mMediaPlayTypeTextView;

    }
}
