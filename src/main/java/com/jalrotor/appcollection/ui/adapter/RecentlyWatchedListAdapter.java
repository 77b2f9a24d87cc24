/*
 * Shows recently watched channels as RecyclerView cards and starts playback when one is tapped,
 * applying parental control and out-of-home rules first. Binding and clicking use the same check.
 * A row whose program rating is blocked, and which is not the single unlocked position, shows a
 * lock image instead of the channel logo and asks for a PIN when tapped. A passed PIN stores that
 * position and rebinds, so the row then shows its number, call sign and logo and plays on the next
 * tap. Playback goes to the hosting HomeActivity, and refused channels get a standard alert.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.view.FiOSDialogFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.global.session.Session;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class RecentlyWatchedListAdapter extends RecyclerView.Adapter<RecentlyWatchedListAdapter.ViewHolder> {

    /**
     * Null until setRecentWatchedList is called, and getItemCount then returns 0.
     */
    private List<HydraChannel> hydraChannelList;
    private Context mContext;
    private int count;

    private LayoutInflater inflater;
    /**
     * Adapter position whose blocked content was unlocked by PIN. The value -1 means none, because
     * real positions start at 0 and can never equal it.
     */
    private int positionUnblocked = -1;
    /**
     * May be null. When set, it receives what 1 after a click on any row other than the unlocked
     * one.
     */
    private Handler mPcHandler;

    public RecentlyWatchedListAdapter(Context context, Handler pcHandler) {
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPcHandler = pcHandler;

    }

    /**
     * Looks up the title and logo views once per inflated card, so rebinding only sets text and
     * images.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView logoImageView;

        public ViewHolder(View itemView) {

            super(itemView);
            title = (TextView) itemView.findViewById(R.id.movie_title);
            logoImageView = (ImageView) itemView.findViewById(R.id.movie_poster_logo);
            CardView cardView = (CardView) itemView.findViewById(R.id.card_view);
            cardView.setPreventCornerOverlap(false);

        }
    }

    public void setRecentWatchedList(List<HydraChannel> hydraChannelLists) {
        hydraChannelList = hydraChannelLists;
        // Clears the unblocked position, since it may now point at a different channel, and
        // rebinds every row.
        resetPositionUnblocked();
        notifyDataSetChanged();
    }

    public List<HydraChannel> getRecentWatchedList() {
        return hydraChannelList;
    }

    public void resetPositionUnblocked() {
        this.positionUnblocked = -1;
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    /**
     * Set when a PIN passes. Only one position is unlocked at a time, because each new value
     * replaces the old one.
     */
    public void setPositionUnblocked(int posVal) {
        this.positionUnblocked = posVal;
    }

    @Override
    public int getItemCount() {
        return (null == hydraChannelList) ? 0 : hydraChannelList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Copied into a final local so the click listener below can use the position this holder
        // was bound at.
        final int pos = position;
        final HydraChannel hydraChannel = hydraChannelList.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First Check for Parental Control Enabled
                CommonUtils.setLaunchFromValue("recently watched");
                // Read from the list at click time rather than taken from the bound object, so the
                // current list is used. setRecentWatchedList also rebinds every row when the list
                // changes.
                HydraChannel hydraChannel = hydraChannelList.get(pos);
                // The unblocked position skips the PIN prompt, so one successful PIN keeps that
                // row playable until a new list or refreshPCInList resets it.
                if (ParentalControlHelper.isContentBlockedWatchNowOrTVL(
                        hydraChannel.getProgram().getTvrat(),
                        hydraChannel.getProgram().getMprat(),
                        hydraChannel.getProgram().isTvShow(), mContext)
                        && (pos != getPositionUnblocked())) {
                    ParentalControlPinResponseListener pinListener = new ParentalControlPinResponseListener() {

                        @Override
                        public void onPinValidationPass() {
                            setPositionUnblocked(pos);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onPinValidationFail() {
                        }
                    };
                    ParentalControlPinDialog pinDialog = new ParentalControlPinDialog(
                            mContext, pinListener, false);
                    pinDialog.showDialog(2);
                } else {

                    // Away from home, a channel plays only if its mobile qualifier allows
                    // out-of-home viewing and its id is in the subscribed list, and both refusals
                    // show the same alert. At home, neither check is made.
                    if (!Session.isDeviceInHome()) {

                        if (!hydraChannel.getMobileQualifier().getOutOfHome()) {
                            // Channel not supported out of home
                            showUnsubscribedMsg();
                        } else if (isUnSubscribedChannel(hydraChannel)) {
                            // Channel not subscribed
                            showUnsubscribedMsg();
                        } else {
                            startPlayVideo(hydraChannel);
                        }
                    } else {
                        startPlayVideo(hydraChannel);
                    }
                }


                // Notify the parental control handler about the click
                if (pos != getPositionUnblocked() && null != mPcHandler) {
                    Message msg1 = Message.obtain();
                    msg1.what = 1;
                    mPcHandler.sendEmptyMessage(msg1.what);
                }
            }
        });


        // Setting blocked content
        if (ParentalControlHelper.isContentBlockedWatchNowOrTVL(
                hydraChannel.getProgram().getTvrat(),
                hydraChannel.getProgram().getMprat(),
                hydraChannel.getProgram().isTvShow(), mContext)
                && (pos != getPositionUnblocked())) {
            holder.title.setText(mContext.getString(R.string.blocked_content));
            // Cancels any logo load still pending for this recycled image view, so a load that
            // finishes later cannot replace the lock image.
            Picasso.with(mContext).cancelRequest(holder.logoImageView);
            holder.logoImageView.setImageResource(R.drawable.parental_control_fav_recent);
        } else {

            holder.title.setText(hydraChannel.getNumber() + " "
                    + hydraChannel.getCallSign());
            if (holder.logoImageView != null) {
                // Builds the logo address from the channel's DVR channel id and the given suffix.
                final String posterUrl = LiveTVUtils.getDashboardChannelLogoThumbnailUrl(FiosTVApplication.getAppContext(), hydraChannel.getDvrChannelId(),
                        "_s.png");
                // The placeholder shows until the logo loads. A failed load is only logged
                // together with its URL.
                Picasso.with(mContext)
                        .load(posterUrl)
                        .placeholder(R.drawable.dashboard_place_holder)
                        .into(holder.logoImageView, new Callback() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                MsvLog.e(RecentlyWatchedListAdapter.class.getSimpleName(),
                                        new ImageLoadProblem(posterUrl));
                            }
                        });
            } else {
                holder.logoImageView.setImageResource(R.drawable.dashboard_place_holder);
            }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recently_watched_listview_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns true when the channel id is absent from the activation's subscribed ids.
     * ArrayUtils.contains returns false for a null array, so a missing subscription list counts
     * every channel as unsubscribed.
     */
    public boolean isUnSubscribedChannel(HydraChannel data) {
        String[] subscribedChannels = Session.getActivation()
                .getSubscribedChannelIds();
        if (!ArrayUtils.contains(subscribedChannels, data.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Takes the title and message from error code FM0032, and both stay null when that entry is
     * missing. Any open default alert is dismissed first so only one shows, and the current live
     * channel number is cleared before the OK-only alert appears. mContext must be an Activity for
     * the cast to succeed.
     */
    private void showUnsubscribedMsg() {
        String title = null;
        String message = null;
        FiosError errorAvailable = AppUtils.getErrorObject("FM0032");
        if (errorAvailable != null) {
            title = errorAvailable.getErrorTitle();
            message = errorAvailable.getErrorMessage();
        }
        // Finishing up the previous dialog
        if (FiOSDialogFragment.isAlertDialogVisible(AppConstants.ALERT_DIALOG_DEFAULT)) {
            FiOSDialogFragment.dismissAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT);
        }

        // Null the channel number
        CommonUtils.setCurrentPlayingLivetvChannelNum(null);
        // Show the alert Dialog
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, title, message,
                -1,
                mContext.getResources().getString(R.string.btn_str_OK), null, null, false, false, (Activity) mContext);

    }



    /**
     * Forgets the PIN unlock and rebinds, so every blocked row shows locked again and asks for a
     * PIN on its next tap.
     */
    public void refreshPCInList() {
        // Resetting position
        resetPositionUnblocked();
        notifyDataSetChanged();
    }

    /**
     * Hands the channel to HomeActivity.watchHere, so mContext must be a HomeActivity or the cast
     * fails.
     */
    protected void startPlayVideo(HydraChannel hydraChannel) {
        ((HomeActivity) (mContext))
                .watchHere(hydraChannel, false);
    }


}
