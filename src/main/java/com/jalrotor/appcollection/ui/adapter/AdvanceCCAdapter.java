/*
 * Binds advanced CC options to list rows, showing each option's title beside the title of its
 * currently selected value. The row count comes from the cc_options string array, which the
 * constructor reads once. The text comes from the CCOption list, which setCcOptionsList can swap.
 * Rows reuse their views through a ViewHolder stored in the view's tag.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.AdvancedCCOptions;

import java.util.List;

public class AdvanceCCAdapter extends BaseAdapter {

	private int itemCount;
    private LayoutInflater inflater;
    private ViewHolder holder = null;
    private String[] ccOptions;
	private List<AdvancedCCOptions.CCOption> ccOptionsList;

	public AdvanceCCAdapter(Context context, List<AdvancedCCOptions.CCOption> _ccOptionsList) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ccOptions = context.getResources().getStringArray(R.array.cc_options);
		ccOptionsList = _ccOptionsList;
		// The count is fixed here from the resource array, not from the list. The list must
		// therefore hold at least this many entries, since getView indexes it by every position up
		// to this count.
		itemCount = ccOptions.length;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so rows already on screen keep their
	 * old text until they are redrawn.
	 */
	public void setCcOptionsList(List<AdvancedCCOptions.CCOption> ccOptionsList) {
		this.ccOptionsList = ccOptionsList;
	}

	public int getCount() {
        return itemCount;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cc_options_list_item, null);
            holder = new ViewHolder();
            holder.txtCCTitle = (TextView) convertView
                  .findViewById(R.id.cc_optionTitle);
            holder.txtCCTitleSelected = (TextView) convertView.findViewById(R.id.cc_optionSelectedTitle);

            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.txtCCTitle.setText(ccOptionsList.get(position).getCcTitle());
		holder.txtCCTitleSelected.setText(ccOptionsList.get(position).getCcValueTitle());
        return convertView;
    }

    public static class ViewHolder {
    	public TextView txtCCTitle;
        public TextView txtCCTitleSelected;
    }
}
