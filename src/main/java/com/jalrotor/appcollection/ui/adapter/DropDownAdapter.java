/*
 * Adapts a list of strings for a drop-down menu, inflating each item as a single-line TextView and
 * reusing convertView when one is given. The item at mSelectedPosition gets the selected
 * background and every other item gets black. On ten-inch tablets, meaning a tablet that is not a
 * seven-inch one, items also get fixed padding and a height read from resources in the
 * constructor.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.List;

public class DropDownAdapter extends BaseAdapter {
    private List<String> mMenuItemList = null;
    private LayoutInflater mLayoutInflator;
    /**
     * Defaults to the first item; changing it does not notify, so callers must refresh the list
     * themselves.
     */
    private int mSelectedPosition = 0;

    /**
     * Pixel padding, the unit setPadding takes, applied to all four sides on ten-inch tablets.
     */
    private final int PADDING_TEN_INCH = 15;


    private boolean isTenInchTab;
    /**
     * Read only on ten-inch tablets and used only there.
     */
    private int itemHeight;

    public DropDownAdapter(Context context) {
        mLayoutInflator = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (AppUtils.isTabletDevice(context)&&!AppUtils.isSevenInchTablet(context)) {

            isTenInchTab = true;
            itemHeight = (int)context.getResources().getDimension(R.dimen.drop_down_item_height_10_tab);
        } else {
            isTenInchTab = false;
        }
    }

    /**
     * Keeps the caller's list rather than a copy and redraws the menu.
     */
    public void setList(List<String> pList) {
        mMenuItemList = pList;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView dropDownItem = (TextView) convertView;
        if (dropDownItem == null) {
            dropDownItem = (TextView) mLayoutInflator.inflate(
                    R.layout.drop_down_item, null);
        }
        dropDownItem.setSingleLine(true);
        dropDownItem.setText(getItem(position));
        if (mSelectedPosition == position) {
            dropDownItem.setBackgroundResource(R.drawable.selected_menu_bg);
        } else {
            dropDownItem.setBackgroundColor(Color.BLACK);
        }

        if(isTenInchTab){

            dropDownItem.setPadding(PADDING_TEN_INCH,PADDING_TEN_INCH,PADDING_TEN_INCH,PADDING_TEN_INCH);
            dropDownItem.setHeight(itemHeight);
        }

        return dropDownItem;
    }

    public int getCount() {
        // With no list the menu is empty, and getItem returns null.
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
