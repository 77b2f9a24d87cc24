/*
 * Backs a grid of help entries. Each cell is built through the HelpGridViewProvider singleton and
 * then filled from the HELP value at its position.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.ui.view.HelpGridViewProvider;

import java.util.List;

/**
 * This is adapter which is used for displaying the help option while pressing
 * the menu button on manage dashboard page.
 */
public class HelpAdapter extends BaseAdapter {

    private Context mContext;
    private List<HelpGridViewProvider.HELP> mListHelpEnum;

    public HelpAdapter(Context context, List<HelpGridViewProvider.HELP> helpList) {
        mContext = context;
        mListHelpEnum = helpList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 cells, so getView is not asked for any position.
        return mListHelpEnum != null && !mListHelpEnum.isEmpty() ? mListHelpEnum.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListHelpEnum != null && !mListHelpEnum.isEmpty() ? mListHelpEnum.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell cells apart; the HELP value set as the view
        // tag does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;
        // Only a missing cell is built here; recycled cells are refilled by initValues below.
        if (convertView == null) {
            gridView = HelpGridViewProvider.getInstance().getHelpViewForItem(mContext);
        }

        HelpGridViewProvider.getInstance().initValues(gridView, mListHelpEnum.get(position));
        // The tag carries the entry's value so the chosen help entry can be recovered from the
        // view itself.
        gridView.setTag(mListHelpEnum.get(position).getValue());
        ImageView verticalSeperatorImageView = (ImageView) gridView.findViewById(R.id.img_view_vertical_separator);
        ImageView horizontalSeperatorImageView = (ImageView) gridView.findViewById(R.id.iv_sep_top);
        // The top separator is hidden whenever the layout has one, and a layout without it is
        // tolerated.
        if(null != horizontalSeperatorImageView){
            horizontalSeperatorImageView.setVisibility(View.GONE);
        }
        return gridView;
    }
}
