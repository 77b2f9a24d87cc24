/*
 * Adapts a list of strings for the DVR options pop-up, inflating each item as a single-line
 * TextView from its own layout and reusing convertView when one is given. getView applies no
 * selection highlight and no tablet sizing. The selected position is only stored for callers to
 * read back.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.List;

public class DvrOptionPopUpAdapter extends BaseAdapter{
    private List<String> mMenuItemList = null;
    private LayoutInflater mLayoutInflator;
    /**
     * getView does not read this value; it is kept only for callers through
     * getSelectedItemPosition.
     */
    private int mSelectedPosition = 0;

    private final int PADDING_TEN_INCH = 15;


    private boolean isTenInchTab;

    public DvrOptionPopUpAdapter(Context context) {
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Ten-inch means a tablet that is not a seven-inch one.
        if (AppUtils.isTabletDevice(context)&&!AppUtils.isSevenInchTablet(context)) {

            isTenInchTab = true;

        } else {
            isTenInchTab = false;
        }
    }

    /**
     * Keeps the caller's list rather than a copy and redraws the pop-up.
     */
    public void setList(List<String> pList) {
        mMenuItemList = pList;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView dropDownItem = (TextView) convertView;
        if (dropDownItem == null) {
            dropDownItem = (TextView) mLayoutInflator.inflate(
                    R.layout.dvroptiondropdown, null);
        }
        dropDownItem.setSingleLine(true);
        dropDownItem.setText(getItem(position));

        return dropDownItem;
    }

    /**
     * With no list the pop-up is empty, and getItem returns null.
     */
    public int getCount() {
        if (mMenuItemList != null) {
            return mMenuItemList.size();
        }
        return 0;
    }

    public void setSelectedPosition(int pPos){
        mSelectedPosition = pPos;
    }

    public int getSelectedItemPosition(){
        return mSelectedPosition;
    }

    public String getItem(int position) {
        if (mMenuItemList != null) {
            return mMenuItemList.get(position);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * After cleanUp the adapter reports no items and has no inflater for new views, so it must not
     * be reused.
     */
    public void cleanUp() {
        if (mMenuItemList != null) {
            mMenuItemList = null;
        }
        mLayoutInflator = null;
    }

}
