/*
 * Supplies the rows of a list of asset action buttons, each drawn with a label, an optional icon
 * and a background. The buttons live in one list that setData and the add and remove methods
 * change, calling notifyDataSetChanged when they change it so the view redraws. Buttons are
 * identified by their id, which getView compares with string resource ids to pick labels and
 * states. Two flags, free rent and restricted play, are set from outside and read in getView to
 * swap in other labels.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.AssetButton;
import com.jalrotor.appcollection.utils.ui.AppUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AssetsButtonAdapter extends BaseAdapter {

    private List<AssetButton> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean isFreeRent;
    private boolean restrictPlay;


    public AssetsButtonAdapter(Context context, List<AssetButton> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<AssetButton> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addItem(AssetButton item) {
        mList.add(item);
        notifyDataSetChanged();
    }


    /**
     * Accepts indexes from 0 up to the list size inclusive, so an index equal to the size appends.
     * Any other index, or a null list, is ignored without notifying.
     */
    public void addItem(int index, AssetButton item) {
        if (mList != null && index >= 0 && index <= mList.size()) {
            mList.add(index, item);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        if (mList != null)
            return mList.size();
        else
            return  0;
    }


    public AssetButton getItem(int position) {
        if (mList != null && mList.size() > position)
            return mList.get(position);
        else
            return null;
    }

    /**
     * Scans in order and returns the first button with a matching id, or null if none matches or
     * the list is null.
     */
    public AssetButton getItemById(int id) {
        if (mList != null) {
            for (AssetButton assetButton: mList) {
                if (assetButton.getId() == id) {
                    return assetButton;
                }
            }
        }
        return null;
    }

    /**
     * Returns the button's own id rather than its position, or 0 when the position is past the
     * end.
     */
    public long getItemId(int position) {
        if (mList != null && mList.size() > position)
            return mList.get(position).getId();
        else
            return 0;
    }


    public void removeItem(int position) {
        if (mList != null && mList.size() > position) {
            mList.remove(position);
            notifyDataSetChanged();
        }

    }
    /**
     * Looks the button up by id first and then removes that object, so only the first button with
     * the id is removed.
     */
    public void removeItemById(int id) {
        AssetButton assetButton =  getItemById(id);
        if (assetButton != null) {
            mList.remove(assetButton);
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies even when the list is null, so an attached view still refreshes to an empty state.
     */
    public void removeAll() {
        if (mList != null) {
            mList.clear();
        }

        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.asset_buttons_item, null);
            holder.text = (TextView)convertView.findViewById(R.id.asset_btn_label);
            holder.img = (ImageView) convertView.findViewById(R.id.asset_btn_img);
            holder.assetButtonLayout = (LinearLayout)convertView.findViewById(R.id.asset_button_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/Effra_Std_Rg.ttf");
        holder.text.setTypeface(type);

        // The button is refreshed on every bind, before its image id and text are read below.
        AssetButton item = mList.get(position);
        item.refresh();
        // Background and enabled state are reset on each bind, because a recycled row may still
        // carry the disabled look of another button.
        holder.assetButtonLayout.setBackgroundResource(R.drawable.dvr_btn_background_reskin_selector_new);
        holder.text.setEnabled(true);
        if (item.getId() == R.string.asset_watch_now_disabled) {
            holder.assetButtonLayout.setBackgroundResource(R.color.button_pressed_skin);
            holder.text.setEnabled(false);
        }
        holder.img.setImageResource(item.getImageId());
        // An image id of 0 is treated as no icon, so the image view is removed from the layout
        // instead of being left empty.
        if (item.getImageId() == 0) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
        }

        // A free rental replaces the rent buttons' icon and label. The id checks below keep
        // that label.
        if ((item.getId() == R.string.asset_rent || item.getId() == R.string.asset_kindle_no_rent_buy) && isFreeRent) {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.setImageResource(R.drawable.rent_free_btn_selector);
            holder.text.setText(R.string.asset_rent_free);
        } else  {
            holder.img.setImageResource(item.getImageId());
            holder.text.setText(item.getText());
        }

        // This chain sets the label again, except for the free-rent label chosen above.
        if (item.getId() == R.string.dvr_cancel_recording) {
            holder.text.setText(mContext.getResources().getString(R.string.cancel_recording));
        } else if (item.getId() == R.string.dvr_modify_series) {
            holder.text.setText(mContext.getResources().getString(R.string.modify_series));
        } else if (item.getId() == R.string.dvr_cancel_series) {
            holder.text.setText(mContext.getResources().getString(R.string.dvr_cancel_series));
        } else if (item.getId() == R.string.dvr_asset_play) {
            holder.text.setText(mContext.getResources().getString(R.string.asset_play));
        } else if (!isFreeRent || (item.getId() != R.string.asset_rent && item.getId() != R.string.asset_kindle_no_rent_buy)) {
            holder.text.setText(item.getText());
        }

        // Compares the label now shown, ignoring case. Any button whose final text is "watch" gets
        // the why-can't-I-watch text when play is restricted.
        if (StringUtils.equalsIgnoreCase("watch", holder.text.getText()) && isRestrictPlay()) {
            holder.text.setText(mContext.getResources().getString(R.string.why_cant_i_watch));
        }

		// On devices that are not extra-large tablets, the kindle label may wrap to three lines,
		// with 10 pixels of padding on every side.
		if (item.getId() == R.string.asset_kindle_no_rent_buy && !AppUtils.isTabletXLargeDevice(mContext)) {
			holder.text.setMaxLines(3);
			holder.text.setPadding(10, 10, 10, 10);
		}
		return convertView;
    }

    private class ViewHolder {
        public ImageView img;
        public TextView text;
        public LinearLayout assetButtonLayout;
    }

    public boolean isFreeRent() {
        return isFreeRent;
    }

    public void setFreeRent(boolean freeRent) {
        isFreeRent = freeRent;
    }

    public boolean isRestrictPlay() {
        return restrictPlay;
    }

    public void setRestrictPlay(boolean restrictPlay) {
        this.restrictPlay = restrictPlay;
    }
}
