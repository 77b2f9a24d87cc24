/*
 * Shows record series choices as radio rows and marks one of them as selected. The row texts come
 * from the list given to setList. The row at the selected position is checked, highlighted and
 * given the selector background, while every other row is cleared. updateSelectionData moves the
 * selection and rebinds.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.mm.msv.data.RecordSeriesModel;

import java.util.ArrayList;
import java.util.List;

public class RecordSeriesOptionChoiceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Static, so the selection is shared by every instance of this adapter and survives building a
     * new one. It starts at 2, which is the third row, until updateSelectionData changes it.
     */
    private static int mSelectedPosition = 2;
    private List<RecordSeriesModel> mList = new ArrayList<>();


    public RecordSeriesOptionChoiceAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.recordseries_option_list_item, null);

            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.filter_option_value_textview);
            holder.checkedImgIcon = (RadioButton) convertView
                    .findViewById(R.id.filter_option_radio_button);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Shows the model's value through toString, so getValue must not return null for any row.
        holder.titleTextView.setText(mList.get(position).getValue().toString());

        if (mSelectedPosition == position) {
            holder.checkedImgIcon.setChecked(true);
            holder.titleTextView.setSelected(true);
            convertView.setBackgroundResource(R.color.filter_option_selector_color);
        } else {
            convertView.setBackgroundResource(android.R.color.transparent);
            holder.titleTextView.setSelected(false);
            holder.checkedImgIcon.setChecked(false);
        }

        return convertView;
    }


    static class ViewHolder {
        TextView titleTextView;
        RadioButton checkedImgIcon;
    }

    // set list
    public void setList(List<RecordSeriesModel> list) {
        // Does not refresh the rows. New contents appear on the next notifyDataSetChanged, such as
        // the one in updateSelectionData.
        this.mList = list;
    }


    //To change state of selected position
    public void updateSelectionData(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
