/*
 * Shows program cards tagged with hashtags and sends taps either to a parental control PIN dialog
 * or to the TV listing details screen. setDashboardTwitterList supplies the items. On each bind,
 * the hashtag is looked up by TMS id in the TwitterFeedsManager singleton's map, blocking is
 * decided from the rating and positionUnblocked, and a poster is picked by device type and proxy
 * setting, then loaded through Picasso. A passed PIN stores the row as positionUnblocked and
 * rebinds all rows, so only that card is revealed. A tap on any row other than the unlocked one
 * also sends what value 1 to the Handler given in the constructor.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DashBoardTwitterItem;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.manager.TwitterFeedsManager;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class DashBoardTwitterAdapter extends RecyclerView.Adapter<DashBoardTwitterAdapter.TwitterItemsHolder> {

    private List<DashBoardTwitterItem> mDashBoardTwitterList;
    private Context mContext;
    private LayoutInflater inflater;
    private HashMap<String, String> mHashtagList;
    private TwitterFeedsManager mTwitterFeedsManager;
    /**
     * Scratch flag that each bind rewrites; it is not the value the click listener tests, which
     * redoes the rating check itself.
     */
    private boolean isBlockedContent;
     /*
    Position of the card unblocked by the user
     */
     private int positionUnblocked = -1;
    /**
     * May be null, in which case taps send no message.
     */
    private Handler mPcHandler;

    public DashBoardTwitterAdapter(final Context context,  Handler pcHandler) {
        mContext = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTwitterFeedsManager = TwitterFeedsManager.getInstance();
        mPcHandler = pcHandler;
    }

    /**
     * Rebinds all rows without resetting positionUnblocked.
     */
    public void setDashboardTwitterList(List<DashBoardTwitterItem> watchOnlist) {
        mDashBoardTwitterList = watchOnlist;
        notifyDataSetChanged();
    }

    @Override
    public TwitterItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's XML layout params are not applied.
        View linearListItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_twitter_list_item, null);
        return new TwitterItemsHolder(linearListItem);
    }

    @Override
    public void onBindViewHolder(TwitterItemsHolder holder, final int position) {
        final DashBoardTwitterItem dashBoardTwitterItem = mDashBoardTwitterList.get(position);
        // The position and item are captured at bind time; the launch-from value "twitter" is set
        // before either branch runs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtils.setLaunchFromValue("twitter");

               // This repeats the bind-time block check; a passed PIN unlocks this row and rebinds
               // every card, and a failed PIN leaves the row blocked.
               if(ParentalControlHelper.isLinearContentBlockedGeneric(dashBoardTwitterItem.getRating(), ParentalControlHelper.isTVContent(dashBoardTwitterItem.getContenttype())) && position != getPositionUnblocked()){
                   ParentalControlPinDialog pcPinDialog = new ParentalControlPinDialog(mContext, new ParentalControlPinResponseListener() {
                       @Override
                       public void onPinValidationPass() {
                           setPositionUnblocked(position);
                           notifyDataSetChanged();
                       }

                       @Override
                       public void onPinValidationFail() {
                       }
                   }, false);

                   pcPinDialog.showDialog(2);
               }else{

                   // Opening details needs a non-empty start time, end time and service id;
                   // otherwise the error alert is shown. The "click_event" usage metric is sent
                   // only on the details path.
                   if (null != dashBoardTwitterItem.getStarttime() && !TextUtils.isEmpty(dashBoardTwitterItem.getStarttime())
                           && null != dashBoardTwitterItem.getEndtime() && !TextUtils.isEmpty(dashBoardTwitterItem.getEndtime())
                           && null != dashBoardTwitterItem.getFiosServiceId() && !TextUtils.isEmpty(dashBoardTwitterItem.getFiosServiceId())
                           ) {
                       Bundle bundle = new Bundle();
                       TwitterFeedsManager.getInstance().sendTwitterUsageMetrics(dashBoardTwitterItem.getTmsId(), "click_event");
                       bundle.putString("tvlisting_program_fiosid", dashBoardTwitterItem.getFiosServiceId());
                       bundle.putString("tvlisting_program_starttime", dashBoardTwitterItem.getStarttime());
                       bundle.putString("tvlisting_program_title", dashBoardTwitterItem.getTitle());

                       bundle.putString("tvlisting_program_endtime", dashBoardTwitterItem.getEndtime());
                       bundle.putString("launching_from", "up next");
                       // Optional extras are added only when non-null, so the details screen has
                       // to handle keys that are absent.
                       if(dashBoardTwitterItem.getMobflags() != null){
                           bundle.putSerializable("tvlisting_program_mobflag", dashBoardTwitterItem.getMobflags());
                       }
                       if(dashBoardTwitterItem.getChannelname() != null){
                           bundle.putSerializable("tv_listing_detail_channel_name", dashBoardTwitterItem.getChannelname());
                       }
                       if(dashBoardTwitterItem.getContenttype() != null){
                           bundle.putSerializable("tv_listing_detail_content type", dashBoardTwitterItem.getContenttype());
                       }
                       if(dashBoardTwitterItem.getSeriesid() != null){
                           bundle.putSerializable("tv_listing_detail_series_id", dashBoardTwitterItem.getSeriesid());
                       }
                       if(dashBoardTwitterItem.getTmsId() != null){
                           bundle.putString("twitter_tms_id", dashBoardTwitterItem.getTmsId());
                       }
                       TVLisitngUtils.LaunchTVLDetails(bundle, mContext, false);
                   } else {
                       showDetailsAlertMsg();
                   }

               }

                // Runs after either branch for any row except the unlocked one; only the what
                // value 1 is sent, through sendEmptyMessage, so the obtained Message itself goes
                // nowhere.
                if(position != getPositionUnblocked()) {
                    if (mPcHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mPcHandler.sendEmptyMessage(msg.what);
                    }
                }

            }
        });
        // The hashtag starts hidden; the map is fetched again on each bind, and a null map or a
        // missing TMS id leaves no tag.
        holder.hashTag.setVisibility(View.INVISIBLE);
        mHashtagList = mTwitterFeedsManager.getTwitterHashtagList();

        String categoryTag = "";
        String tmsId = mDashBoardTwitterList.get(position).getTmsId();
        if(mHashtagList != null)
            categoryTag = mHashtagList.get(tmsId);

        if(ParentalControlHelper.isLinearContentBlockedGeneric(dashBoardTwitterItem.getRating(), ParentalControlHelper.isTVContent(dashBoardTwitterItem.getContenttype())) && position != getPositionUnblocked()){
            isBlockedContent = true;
        }else{
            isBlockedContent = false;
        }

        if(isBlockedContent){
            holder.posterLogo.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            holder.title.setText(mContext.getString(R.string.blocked_content));
            holder.hashTag.setVisibility(View.INVISIBLE);
        }else{
            // A non-empty category gets a "#" prefix; e.g. "Drama" shows as "#Drama".
            if (categoryTag != null && !categoryTag.equalsIgnoreCase("")) {
                holder.hashTag.setVisibility(View.VISIBLE);
                String startString = "#";
                holder.hashTag.setText(startString + categoryTag);
            } else {
                holder.hashTag.setVisibility(View.INVISIBLE);
            }

            // The title is replaced only when the item has a non-empty title.
            if (holder.title != null && !TextUtils.isEmpty(dashBoardTwitterItem.getTitle())) {
                holder.title.setText(dashBoardTwitterItem.getTitle());

            }
            if (holder.posterLogo != null) {
                String posterLogoImg = dashBoardTwitterItem.getPoster_lrg();
                String posterThumbNail = dashBoardTwitterItem.getPoster_sml();

                // Tablets use the large poster when one exists and everything else falls back to
                // the small thumbnail, so a phone with both uses the small one; with neither the
                // URL is null, and with the proxy on, the proxy URL goes in front.
                if (FiOSEnvironment.IsProxyOn()) {

                    if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(posterLogoImg)) {
                        posterLogoImg = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + posterLogoImg;
                    } else if (!TextUtils.isEmpty(posterThumbNail)) {
                        posterLogoImg = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + posterThumbNail;
                    } else {
                        posterLogoImg = null;
                    }
                } else if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(posterLogoImg)) {
                    posterLogoImg = posterLogoImg;
                } else if (!TextUtils.isEmpty(posterThumbNail)) {
                    posterLogoImg = posterThumbNail;
                } else {
                    posterLogoImg = null;
                }
                // A URL without "http" is treated as relative and gets the IMAGE_LIB_BASE_URL
                // bootstrap value in front of it.
                if(posterLogoImg != null && !posterLogoImg.contains("http")){
                    posterLogoImg=CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL")+posterLogoImg;
                }
                final String url = posterLogoImg;
                // Picasso sets the placeholder and makes no request for a null path; on error, the
                // item's title is shown over the error image and the URL is logged.
                Picasso.with(holder.posterLogo.getContext()).load(posterLogoImg)
                        .placeholder(R.drawable.large_poster)
                        .error(R.drawable.poster_image)
                .into(holder.posterLogo, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.posterTitle.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                holder.posterTitle.setVisibility(View.VISIBLE);
                                holder.posterTitle.setText(dashBoardTwitterItem.getTitle());
                                MsvLog.e(DashBoardTwitterAdapter.class.getSimpleName(), new ImageLoadProblem(url));
                            }
                        });
            }

        }
    }



    @Override
    public int getItemCount() {
        if (mDashBoardTwitterList == null)
            return 0;
        return mDashBoardTwitterList.size();
    }

    /**
     * The hashtag text reuses the movie_time view id from the layout.
     */
    public static class TwitterItemsHolder extends RecyclerView.ViewHolder {
        /*
        setPreventCornerOverlap() to true : The content of the cardview never overlaps with rounded corners.
        setPreventCornerOverlap() to false : The content of the cardview will overlap with rounded corners.
        */

        private TextView title;
        private TextView hashTag;
        private ImageView posterLogo;
        private CardView cardView;
        private TextView posterTitle;

        public TwitterItemsHolder(View linearItem) {
            super(linearItem);
            title = (TextView) linearItem.findViewById(R.id.movie_title);
            hashTag = (TextView)linearItem.findViewById(R.id.movie_time);
            posterLogo = (ImageView) linearItem.findViewById(R.id.movie_poster_logo);
            cardView = (CardView) linearItem.findViewById(R.id.card_view);
            cardView.setPreventCornerOverlap(false);
            posterTitle = (TextView) linearItem.findViewById(R.id.poster_title);
        }
    }

    /*
   * To track position unblocked by user
   * */
    public void resetPositionUnblocked(){
        positionUnblocked = -1;
    }

    public int getPositionUnblocked(){
        return positionUnblocked;
    }

    /**
     * Only one row can be unlocked at a time; the click listener rebinds right after calling this.
     */
    public void setPositionUnblocked(int pos){
        positionUnblocked = pos;
    }

    /**
     * Error code "3" supplies both the message and the title, and the title falls back to "Error"
     * if no error object exists; mContext must be an Activity for the cast to succeed.
     */
    private void showDetailsAlertMsg() {
        String errMsg = CommonUtils.getServerError(mContext, "3", 0);
        FiosError errorObject = AppUtils.getErrorObject(String.valueOf("3"));
        String title = "Error";
        if (null != errorObject) {
            title = errorObject.getErrorTitle();
        }
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT, null, title, errMsg,
                0, "OK", null, null, false, true, (Activity) mContext);
    }

    /**
     * The id is the adapter position, so an item's id changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
