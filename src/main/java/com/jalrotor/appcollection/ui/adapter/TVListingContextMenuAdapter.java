package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.tvlisting.TVListingContextMenu;

import java.util.List;

/**
 * ListView Adapter for TV Listing context menu
 *
 * NOTE: how can we make this generic?
 */
public class TVListingContextMenuAdapter extends BaseAdapter {

    /**
     * Inner (View) class for ListView item
     */
    private class ViewHolder {
        public ImageView img;
        public TextView text;
    }

    private Context mContext;           /** Enclosing Context */
    private LayoutInflater mInflater;   /** ListItem view inflater */
    private List<TVListingContextMenu> mList;


    public TVListingContextMenuAdapter(Context context, List<TVListingContextMenu> data) {
        mContext = context;
        mList = data;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets new data for the menu, replacing older list
     * @param data menu item list
     */
    public void setData(List<TVListingContextMenu> data) {
        // The caller's list is kept, not copied, so later adds and removes change that list too.
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * Adds a item to the end of the menu
     * @param item menu item to add
     */
    public void addItem(TVListingContextMenu item) {
        // Requires a list to have been set; unlike the other mutators this one has no null check.
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Adds an item to the given index
     * @param index position to insert at
     * @param item menu item to add
     */
    public void addItem(int index, TVListingContextMenu item) {
        // An index equal to size() appends; a null list or an index out of range is silently
        // ignored.
        if (mList != null && index >= 0 && index <= mList.size()) {
            mList.add(index, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears previously set menu list
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int itemCount = 0;
        if (mList != null) {
            itemCount = mList.size();
        }
        return itemCount;
    }

    @Override
    public TVListingContextMenu getItem(int position) {
        TVListingContextMenu item = null;
        // Only the upper bound is checked, so callers must pass a non-negative position.
        if (mList != null && mList.size() > position) {
            item = mList.get(position);
        }
        return item;
    }

    /**
     * Finds the menu item with matching id
     *
     * @param id menu id
     * @return  null if not found; else the menu item
     */
    public TVListingContextMenu getItemById(int id) {
        TVListingContextMenu item = null;
        if (mList != null) {
            for (TVListingContextMenu menu : mList) {
                // With duplicate ids, the first match in list order wins.
                if (menu.getId() == id) {
                    item = menu;
                    break;
                }
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to 0 when there is no list or the position is past the end.
        long itemId = 0;
        if (mList != null && mList.size() > position) {
            itemId = mList.get(position).getId();
        }
        return itemId;
    }

    /**
     * Removes item at the specified position
     * @param position position of the item to remove
     */
    public void removeItem(int position) {
        if (mList != null && mList.size() > position) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes menu item with matching id
     * @param id menu id
     */
    public void removeItemById(int id) {
        TVListingContextMenu item = getItemById(id);
        if (item != null) {
            // Removes the first element equal to the found item, which is the one with the id.
            mList.remove(item);
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView = convertView;

        if (itemView == null) {
            holder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.tv_listing_context_menu_item, null);
            holder.img = (ImageView)itemView.findViewById(R.id.menu_img);
            holder.text = (TextView)itemView.findViewById(R.id.menu_text);
            itemView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was inflated above, so the
            // lookups run once per row view.
            holder = (ViewHolder)itemView.getTag();
        }

        // Only called by the list view for positions below getCount(), which is 0 while the list
        // is null, so the list is known to be set here.
        TVListingContextMenu item = mList.get(position);

        holder.img.setImageResource(item.getImageId());
        holder.text.setText(item.getText());

        return itemView;
    }
}
