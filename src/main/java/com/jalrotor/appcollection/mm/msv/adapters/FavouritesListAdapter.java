/*
 * Binds favourite channels to a RecyclerView and shows at most 25 rows, each with the channel
 * number, call sign and logo, or a blocked placeholder when parental control blocks the channel's
 * current program. Both binding and clicking pick the current program the same way, by seeding the
 * channel with its earliest mapped program and then letting LiveTVUtils.manageMultiPrograms adjust
 * it for the current GMT time. One adapter position at a time can be exempt from blocking, held in
 * positionUnblocked. A PIN dialog sets that position and rebinds the list, and refreshPCInList
 * clears it. Clicking an allowed row stores the program and channel on the application object and
 * opens the detail screen.
 */
package com.jalrotor.appcollection.mm.msv.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;

public class FavouritesListAdapter extends RecyclerView.Adapter<FavouritesListAdapter.ViewHolder> {
    private Context mContext;
    private List<HydraChannel> mFavList;
    private LayoutInflater inflater;
    private Handler mPcHandler;
    /**
     * Adapter position exempt from parental blocking after a correct PIN, or -1 when none is. Only
     * one position is stored, so unblocking a second row blocks the first again on the next
     * rebind.
     */
    private int positionUnblocked = -1;

    public FavouritesListAdapter(Context mContext, List<HydraChannel> mFavList, Handler pcHandler) {
        this.mContext = mContext;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mFavList = mFavList;
        this.mPcHandler = pcHandler;
        resetPositionUnblocked();
    }

    /**
     * Swaps the backing list without resetting positionUnblocked or notifying the adapter, so the
     * caller has to trigger a rebind and decide whether the stored position still refers to the
     * same channel.
     */
    public void setFavList(List<HydraChannel> mFavList){
        this.mFavList = mFavList;
    }

    public void resetPositionUnblocked() {
        setPositionUnblocked(-1);
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    public void setPositionUnblocked(int positionUnblocked) {
        this.positionUnblocked = positionUnblocked;
    }


    @Override
    public int getItemCount() {
        // Caps the visible rows at 25. For example, a list of 30 channels shows 25 rows and a list
        // of 10 shows 10.
        if (mFavList.size() > 25)
            return 25;
        else
            return mFavList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HydraChannel hydraChannel = mFavList.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time but the list is read at click time, so a
                // list replaced through setFavList is read at this same index.
                HydraChannel listitem = mFavList.get(position);
                CommonUtils.setLaunchFromValue("favorites");
                long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();

                final ConcurrentSkipListMap<Long, HydraProgram> programs = listitem.getProgramsMap();
                if (programs != null
                        && !programs.isEmpty()) {

                    // ceilingEntry(0) returns the entry with the smallest key at or above zero.
                    // That program is set as a default before manageMultiPrograms adjusts it, and
                    // a null result afterwards means there is nothing to open.
                    listitem.setProgram(programs.ceilingEntry(Long.valueOf(0)).getValue());
                    LiveTVUtils.manageMultiPrograms(listitem, currentTime);
                    if (listitem.getProgram() == null) {
                        return;
                    }
                    // Uses the same rating check as binding. A blocked row prompts for the PIN
                    // unless it is the currently unblocked position; otherwise the details screen
                    // opens directly.
                    if (ParentalControlHelper.isContentBlockedWatchNowOrTVL(listitem.getProgram().getTvrat(),
                            listitem.getProgram().getMprat(), listitem.getProgram().isTvShow(),
                            mContext) && position != getPositionUnblocked()) {
                        ParentalControlPinDialog ratingPinDialog = new ParentalControlPinDialog(mContext,
                                new ParentalControlPinResponseListener() {
                                    @Override
                                    public void onPinValidationPass() {
                                        // Runs after the dialog is dismissed with a valid PIN.
                                        // Rebinding every row then shows this row's real title and
                                        // logo and returns any previously unblocked row to
                                        // blocked.
                                        setPositionUnblocked(position);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onPinValidationFail() {
                                        /*do no thing*/
                                    }
                                }, false);
                        ratingPinDialog.showDialog(2);
                    } else {
                        launchDetailsActivity(listitem);
                    }

                    // The dialog answers asynchronously, so positionUnblocked is still unchanged
                    // here. The handler therefore receives what=1 for every click except one on
                    // the already unblocked row. With positionUnblocked at 3, clicking row 3 sends
                    // nothing and clicking row 5 sends the message.
                    if (position != getPositionUnblocked() && mPcHandler != null) {
                        Message message = Message.obtain();
                        message.what = 1;
                        mPcHandler.sendEmptyMessage(message.what);
                    }

                }

            }
        });

        // Resolves the displayed program the same way the click path does, so both paths make the
        // same blocking decision for a row.
        long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();

        final ConcurrentSkipListMap<Long, HydraProgram> programs = hydraChannel.getProgramsMap();
        if (programs != null
                && !programs.isEmpty()) {
            hydraChannel.setProgram(programs.ceilingEntry(Long.valueOf(0)).getValue());

            LiveTVUtils.manageMultiPrograms(hydraChannel, currentTime);
        }



        // A channel with no current program is shown unblocked, with its number and call sign.
        if(hydraChannel.getProgram() != null && ParentalControlHelper.isContentBlockedWatchNowOrTVL(hydraChannel.getProgram().getTvrat(),
				hydraChannel.getProgram().getMprat(), hydraChannel.getProgram().isTvShow(),
				mContext) && position != getPositionUnblocked()) {
            holder.iv_thumbnail.setImageResource(R.drawable.parental_control_fav_recent);
            holder.tv_title.setText(mContext.getString(R.string.blocked_content));

        }else {
            // Recycled holders keep earlier content, so each branch sets both the title and the
            // image.
            holder.tv_title.setText(hydraChannel.getNumber() + " " +hydraChannel.getCallSign());
            if (holder.iv_thumbnail != null) {
                // The logo URL is built from the channel's DVR channel id and the shared logo
                // suffix, using the application context.
                final String imageUrl = LiveTVUtils.getDashboardChannelLogoThumbnailUrl(FiosTVApplication.getAppContext(), hydraChannel.getDvrChannelId(), LiveTVUtils.getChannelLogoUrlSuffix());
                Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.dashboard_place_holder).
                        into(holder.iv_thumbnail, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // A failed load is logged with the URL wrapped in
                                // ImageLoadProblem, and the placeholder stays visible.
                                MsvLog.e(FavouritesListAdapter.class.getSimpleName(), new ImageLoadProblem(imageUrl));
                            }
                        });
            }else{
                holder.iv_thumbnail.setImageResource(R.drawable.dashboard_place_holder);
            }

        }
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an id follows the row slot rather than the channel.
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favourites_listview_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_thumbnail;
        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_thumbnail = (ImageView) itemView.findViewById(R.id.movie_poster_logo);
            tv_title = (TextView) itemView.findViewById(R.id.movie_title);

            //This is to stop the clipping of the CARDVIEW corners
            CardView card = (CardView) itemView.findViewById(R.id.card_view);
            card.setPreventCornerOverlap(false);
        }
    }

    /**
     * Clears the unblocked position and refreshes the list so blocked
     * content is shown as blocked again.
     */
    public void refreshPCInList() {
        // Rebinding after the reset makes every blocked channel show the blocked placeholder
        // again.
        resetPositionUnblocked();
        notifyDataSetChanged();
    }

    /**
     * Launches TvListingDetailActivity for the given channel.
     */
    protected void launchDetailsActivity(HydraChannel hydraChannel) {
        // The detail screen receives its data through the application object rather than the
        // intent, so both setters must run before the activity starts.
        FiosTVApplication.getAppInstance().setProgram(LiveTVUtils.getProgramFromHydraChannel(hydraChannel));
        FiosTVApplication.getAppInstance().setChannel(LiveTVUtils.getChannelFromHydraChannel(hydraChannel));

        Intent intent = new Intent(mContext, TvListingDetailActivity.class);
        mContext.startActivity(intent);
    }
}
