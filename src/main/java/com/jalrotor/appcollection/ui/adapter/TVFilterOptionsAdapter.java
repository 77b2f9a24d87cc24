/*
 * Shows a list of filter options of any type as radio-button rows, each labelled by its option's
 * toString, and highlights the row at the selected index. The caller sets the options and the
 * selection through setters that do not refresh the list, so it must call notifyDataSetChanged
 * afterwards for visible rows to change. getView recycles rows through a ViewHolder stored as the
 * row's tag.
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

import java.util.List;

public class TVFilterOptionsAdapter<T> extends BaseAdapter{

    private LayoutInflater mLayoutInflater;

    private List<T> mFilterList;

    /**
     * Defaults to 0, so the first option shows as selected until another index is set.
     */
    private int mSelectedItemIndex;



    public TVFilterOptionsAdapter(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows, so the list asks for none.
        if(mFilterList != null){
            return mFilterList.size();
        }
        return 0;
    }

    public void setFilterOptionList(List<T> filterList){
        mFilterList = filterList;
    }

    @Override
    public T getItem(int position) {
        return mFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setSelectedFilterItemByIndex(int position){
        mSelectedItemIndex = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.filter_option_list_item, null);
            holder.filterOptionNameTextView = (TextView) convertView.findViewById(R.id.filter_option_value_textview);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.filter_option_radio_button);

            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        T filterValue = getItem(position);
        holder.filterOptionNameTextView.setText(filterValue.toString());

		// Both branches set the radio state, the background and the text selection, because a
		// recycled row may still carry the look of the previously selected row.
		if (position == mSelectedItemIndex) {
			holder.radioButton.setChecked(true);
			convertView
					.setBackgroundResource(R.color.button_pressed_skin);
			holder.filterOptionNameTextView.setSelected(true);
		} else {
			holder.radioButton.setChecked(false);
			convertView
					.setBackgroundResource(android.R.color.transparent);
			holder.filterOptionNameTextView.setSelected(false);
		}

        return convertView;
    }

    private static class ViewHolder{
        private TextView filterOptionNameTextView;
        private RadioButton radioButton;
    }
}
