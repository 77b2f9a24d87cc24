/*
 * Renders live channels as horizontal cards, using the list, context, unblock index, image-loading
 * switch and highlight span inherited from LiveTVAdapter. getView builds a cell with cached child
 * views only when none is recycled, then setListItemViewValues refills it. Blocked programs show a
 * lock image and a generic title; others show a title, channel number and call sign, a Picasso
 * poster and an "Up Next" line. A channel with no program shows a loading spinner. cleanup drops
 * the inflater, context, PIN dialog and list, after which rows cannot be bound.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class HorizontalListAdapter extends LiveTVAdapter {
    public static final String TAG = HorizontalListAdapter.class
            .getSimpleName();
    /**
     * Full-width, wrap-height params shared by every title view and applied at the end of each
     * bind.
     */
    private RelativeLayout.LayoutParams mLayoutParams = null;
    
    public HorizontalListAdapter(Activity context,
            CommandListener controllerReceiver) {
        super(context, controllerReceiver, null);
        // Sets the inherited inflater from the given activity before any cell is created.
        mInflater = LayoutInflater.from(context);
        mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views skip creation, so setListItemViewValues must reset everything a previous
        // channel set.
        final View convertView2 = (convertView == null) ? createListItemView(position, parent) : convertView;
        setListItemViewValues(position, convertView2, parent);
        return convertView2;
    }

    public View createListItemView(int position, ViewGroup parent) {
        // Inflated with no parent, so the layout root's own params are not applied. The ViewHolder
        // is stored as the tag that setListItemViewValues reads back.
        View convertView = mInflater.inflate(R.layout.livetv_grid_item_cell_horizontal, null);    
        ViewHolder holder = new ViewHolder();
        holder.thumbView = (ImageView) convertView
                .findViewById(R.id.thumbnail_image_view);
        holder.titleView = (TextView) convertView
                .findViewById(R.id.title_text_view);
        holder.seasonView = (TextView) convertView
                .findViewById(R.id.season_name_text_view);
        holder.channelNumView = (TextView) convertView
                .findViewById(R.id.channel_number_text_view);
        holder.upNextView = (TextView) convertView
                .findViewById(R.id.upnext_text_view);
        holder.progrssBar = (ProgressBar) convertView
                .findViewById(R.id.prog_loading);
        holder.ivPLayIcon = (ImageView) convertView
                .findViewById(R.id.play_icon);
        holder.ivLockIcon = (ImageView) convertView
                .findViewById(R.id.lock_icon);
        holder.posterTitle = (TextView)convertView.findViewById(R.id.poster_title);

        convertView.setTag(holder);
        return convertView;
    }

    public void setListItemViewValues(int position, View convertView, ViewGroup parent) {
        HydraChannel item = getItem(position);
        // A null channel returns at once, leaving the cell as it was.
        if (item == null) {
            MsvLog.d(TAG, "HydraChannel data item is null, Adding empty view");
            return;
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final HydraProgram programItem = item.getProgram();
        // The thumbnail, poster title and season view are reset first because the cell may be
        // recycled from another channel.
        holder.thumbView.setImageResource(R.drawable.place_holder);
        holder.posterTitle.setText("");
        holder.seasonView.setVisibility(View.GONE);

        if (programItem !=null) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.channelNumView.setVisibility(View.VISIBLE);
            holder.upNextView.setVisibility(View.VISIBLE);
            // Content blocked by the rating check is masked at every position except
            // unblockedIndex, the one card the inherited state has unlocked.
            if((ParentalControlHelper.isContentBlockedWatchNowOrTVL(programItem.getTvrat(), programItem.getMprat(), programItem.isTvShow(), mContext.getApplicationContext()) 
                        &&(unblockedIndex!=position ))){
                holder.titleView.setText(mContext.getString(R.string.blocked_content));
                String channelName = item.getNumber() + " " + item.getCallSign();
                if (!TextUtils.isEmpty(channelName)) {
                    holder.channelNumView.setText(channelName);
                }
                    holder.upNextView.setText("");
                    // Any pending poster request for this image view is cancelled, so a load
                    // started for an earlier bind cannot replace the lock image.
                    Picasso.with(convertView.getContext()).cancelRequest(holder.thumbView);
                    holder.thumbView.setImageResource(R.drawable.icon_parentalcontrols_black);
            }else{
                if (!TextUtils.isEmpty(programItem.getEpisodeTitle())) {
                    holder.titleView.setText(programItem.getEpisodeTitle());

                } else {
                    holder.titleView.setText(programItem.getTitle());
                }
                String channelName = item.getNumber() + " " + item.getCallSign();
                if (!TextUtils.isEmpty(channelName)) {
                    holder.channelNumView.setText(channelName);
                }
                // Posters load only while the inherited canLoadImage switch is on; otherwise the
                // placeholder set above stays.
                if(canLoadImage){
                    final String posterUrl = programItem.getChannelPosterUrl(1);

                    Picasso.with(convertView.getContext())
                    .load(posterUrl)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.horizontal_poster_image)

                    .into(holder.thumbView, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.posterTitle.setText("");
                        }

                        @Override
                        public void onError() {
                            holder.posterTitle.setText("");
                            if (!TextUtils.isEmpty(programItem.getEpisodeTitle())) {
                                holder.posterTitle.setText(programItem.getEpisodeTitle());
                            }else{
                                holder.posterTitle.setText(programItem.getTitle());
                            }
                            holder.posterTitle.setVisibility(View.VISIBLE);
                            MsvLog.e(TAG, new ImageLoadProblem(posterUrl));
                        }
                    });
                }

                    if (!TextUtils.isEmpty(programItem.getUpnext())) {
                        // The span covers characters 0 to 7, exactly "Up Next". For example, "Up
                        // Next: News" highlights "Up Next" and leaves ": News" plain.
                        String strUpNext = "Up Next: " + programItem.getUpnext();
                        SpannableString spannable = new SpannableString(strUpNext);
                        spannable.setSpan(highlightTextSpan, 0, 7, 0);
                        holder.upNextView.setText(spannable);

                    } else {
                        // With no next program, the line keeps its space in the layout but is
                        // hidden.
                        holder.upNextView.setText("NA");
                        holder.upNextView.setVisibility(View.INVISIBLE);
                    }
            }

            final boolean isUnSubscribedChannel = isUnSubscribedChannel(item);
            // The lock icon replaces the play icon only for channels outside the subscription
            // while the session reports active-customer-only access; otherwise both icons are
            // hidden.
            if(isUnSubscribedChannel && Session.isFiOSActiveCustomerOnly()){
                holder.ivLockIcon.setVisibility(View.VISIBLE);
                holder.ivPLayIcon.setVisibility(View.INVISIBLE);
            }else{
                holder.ivLockIcon.setVisibility(View.INVISIBLE);
                holder.ivPLayIcon.setVisibility(View.GONE);
            }

            holder.progrssBar.setVisibility(View.INVISIBLE);

        } else {
            // A channel without program data shows the loading spinner and hides the text lines
            // while keeping their space.
            holder.titleView.setText("NA");
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.channelNumView.setText("NA");
            holder.channelNumView.setVisibility(View.INVISIBLE);
            holder.upNextView.setText("NA");
            holder.upNextView.setVisibility(View.INVISIBLE);
            holder.progrssBar.setVisibility(View.VISIBLE);
            holder.ivPLayIcon.setVisibility(View.INVISIBLE);
            holder.ivLockIcon.setVisibility(View.INVISIBLE);
            holder.thumbView.setImageResource(R.drawable.place_holder);
        }
        // Reapplied on each bind so every title view, new or recycled, ends with the same params.
        holder.titleView.setLayoutParams(mLayoutParams);
    }

    @Override
    public void cleanup() {
        // Releases the inherited inflater, context, PIN dialog and channel list. The list is
        // cleared before it is dropped, so any other holder of that list also sees it empty.
        mInflater = null;
        mContext = null;
        mPinDialog = null;
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

}
