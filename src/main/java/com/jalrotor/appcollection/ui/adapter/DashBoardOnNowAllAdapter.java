/*
 * Turns a list of LinearAsset programs that are on air now into RecyclerView cards, using either a
 * home-screen layout or a view-all layout chosen once in the constructor. setDashboardWatchOnList
 * supplies the list and rebinds every row. onBindViewHolder then works out, for each row, the
 * parental block, a play or lock icon from the channel subscription, a recording indicator, the
 * time range, a critics score badge and a poster loaded through Picasso. positionUnblocked is the
 * single exception to blocking: the caller sets it after the user unlocks a card and resets it to
 * -1 to block again. Taps go to the OnDBItemClickListener with a code that tells the image area
 * apart from the rest of the card.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRDataCache;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.OnDBItemClickListener;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class DashBoardOnNowAllAdapter extends RecyclerView.Adapter<DashBoardOnNowAllAdapter.OnNowAllViewHolder> {
    public static final String TAG = "DashBoardOnNowAllAdapter";

    private Context mContext;
    private LayoutInflater inflater;
    private OnDBItemClickListener dbItemClickListener;
    /**
     * Scratch flag that each bind rewrites before reading it, so it carries nothing from one row
     * to the next.
     */
    private boolean isBlockedContent;
    /*
    Position of the on now card unblocked by the user
     */
    private int positionUnblocked = -1;
    /**
     * Held by reference and null until setDashboardWatchOnList is called; getItemCount reports 0
     * until then.
     */
    private List<LinearAsset> dashBoardWatchOnNowAllList;
    /*
    Flag to check whether the adapter is used in View All mode
    false (By default) - Adapter for the Home Screen
    true - Adapter for View All mode
     */
    private boolean mIsViewAllMode = false;

    /**
     * Resetting here starts the adapter with no card unlocked, whatever value the field held
     * before.
     */
    public DashBoardOnNowAllAdapter(Context context, OnDBItemClickListener clickListener, boolean isViewAllMode) {
        mContext = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbItemClickListener = clickListener;
        mIsViewAllMode = isViewAllMode;
        resetPositionUnblocked();
    }

    /**
     * Rebinds all rows but leaves positionUnblocked as it is, so an unlocked index keeps applying
     * to whatever item lands at that position in the new list.
     */
    public void setDashboardWatchOnList(List<LinearAsset> watchOnlist) {
        this.dashBoardWatchOnNowAllList = watchOnlist;
        notifyDataSetChanged();
    }

    @Override
    public OnNowAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must provide every id that OnNowAllViewHolder looks up, because card_view
        // is used without a null check; with a null parent, the root's XML layout params are not
        // applied.
        View linearListItem = mIsViewAllMode ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_view_all_on_now_movie_listitem, null)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_onnow_movie_list_item, null);
        return new OnNowAllViewHolder(linearListItem);
    }

    @Override
    public void onBindViewHolder(final OnNowAllViewHolder holder, final int position) {
        // The tags are set back to false so a recycled holder drops the previous row's flags; each
        // becomes true only when its icon is shown, so the tag records which icon the row
        // displays.
        LinearAsset dashBoardWatchOnNowAllItem = dashBoardWatchOnNowAllList.get(position);
        holder.watchHereImg.setTag(false);
        holder.lockImg.setTag(false);

        // A row is blocked when the rating check fails for its asset type, unless it is the row
        // the user unlocked; e.g. with positionUnblocked 3, a blocked item at position 3 shows
        // normally, while the same item at position 4 shows the placeholder.
        if(ParentalControlHelper.isLinearContentBlockedGeneric(dashBoardWatchOnNowAllItem.getRatings().getMpaaRating(), ParentalControlHelper.isTVContent(dashBoardWatchOnNowAllItem.getAssetType())) && position != getPositionUnblocked()){
            isBlockedContent = true;
        }else{
            isBlockedContent = false;
        }

        // Every optional indicator is hidden first so a recycled view never shows the previous
        // row's icons.
        if (null != holder.newImageView) {
            holder.newImageView.setVisibility(View.GONE);
        }
        holder.watchHereImg.setVisibility(View.GONE);
        holder.lockImg.setVisibility(View.GONE);

        Activation activation = Session.getActivation();
        activation.isDeviceInHome();
        // On a subscribed channel the play icon appears only if a stream URL exists, so a
        // subscribed channel with no URL shows neither icon; any other channel gets the lock icon.
        if (ArrayUtils.contains(activation.getSubscribedChannelIds(), dashBoardWatchOnNowAllItem.getChannelId())) {
            if (!StringUtils.isEmpty(dashBoardWatchOnNowAllItem.getStreamUrl())) {
                holder.watchHereImg.setTag(true);
                holder.watchHereImg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lockImg.setTag(true);
            holder.lockImg.setVisibility(View.VISIBLE);
        }
        DVRDataCache dvrDataCache = FiosTVApplication.getDvrCache();

        // The recording indicator needs an id, a start above 0, an end after the start, and an
        // active program for that id and window in the DVR cache.
        if (dashBoardWatchOnNowAllItem.getId() != null && dashBoardWatchOnNowAllItem.getStartTime() > 0 && dashBoardWatchOnNowAllItem.getEndTime() > dashBoardWatchOnNowAllItem.getStartTime() &&
                (dvrDataCache.getActiveProgramForDashboard(dashBoardWatchOnNowAllItem.getId(),dashBoardWatchOnNowAllItem.getStartTime(),dashBoardWatchOnNowAllItem.getEndTime()))) {
            holder.recordStatusImage.setVisibility(View.VISIBLE);
        } else {
            holder.recordStatusImage.setVisibility(View.GONE);
        }

        // The epoch-millisecond start and end go into calendars from CommonUtils.GetSTBTime(0) and
        // are printed as an unpadded 12-hour hour, two-digit minutes and upper-case AM/PM; e.g.
        // 13:05 to 14:00 reads "1:05 PM - 2:00 PM".
        if (holder.time != null && dashBoardWatchOnNowAllItem.getStartTime() > 0 && dashBoardWatchOnNowAllItem.getEndTime() > dashBoardWatchOnNowAllItem.getStartTime()) {
            Long startTime = dashBoardWatchOnNowAllItem.getStartTime();
            Long endTime = dashBoardWatchOnNowAllItem.getEndTime();
            Calendar calForStartTime = CommonUtils.GetSTBTime(0);
            Calendar calForendTime = CommonUtils.GetSTBTime(0);
            calForStartTime.setTimeInMillis(startTime);
            calForendTime.setTimeInMillis(endTime);
            holder.time.setText(String.format("%tl:%tM %Tp", calForStartTime, calForStartTime, calForStartTime)
                    + " - " + String.format("%tl:%tM %Tp", calForendTime, calForendTime, calForendTime));
        }
        // The badge is hidden by default and shown only for non-TV assets that have a score object
        // while the feature flag is on; an exception thrown inside leaves it in whatever state it
        // had reached.
        holder.rottenMoviePercentageTxt.setVisibility(View.GONE);
        holder.rottenMovieIcon.setVisibility(View.GONE);
        try {
            if (AppUtils.isRottenTomatoFlagEnabled() && !ParentalControlHelper.isTVContent(dashBoardWatchOnNowAllItem.getAssetType()) &&
                    null != dashBoardWatchOnNowAllItem.getRatings().getRottenTomatoes()) {
                holder.rottenMovieIcon.setVisibility(View.VISIBLE);
                int criticScore = dashBoardWatchOnNowAllItem.getRatings().getRottenTomatoes().getCriticsScore();

                // Score bands: below 60 gives green_spat, 60 to 74 gives tomato, and 75 or more
                // gives certified_fresh; e.g. 74 shows tomato and 75 shows certified_fresh.
                if (criticScore < 60) {
                    holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.green_spat));
                } else if (criticScore >= 60 && criticScore < 75) {
                    holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tomato));
                } else if (criticScore >= 75) {
                    holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.certified_fresh));
                }
                holder.rottenMoviePercentageTxt.setVisibility(View.VISIBLE);
                holder.rottenMoviePercentageTxt.setText(dashBoardWatchOnNowAllItem.getRatings().getRottenTomatoes().getCriticsScore() + "%");
                holder.rottenMoviePercentageTxt.setBackgroundColor(Color.TRANSPARENT);
                // A negative score hides the icon again, while the percentage text set above stays
                // visible.
                if (criticScore < 0) {
                    holder.rottenMovieIcon.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

        }
        // posterTitle is the text fallback over the poster; it is hidden here and shown only by
        // Picasso's onError.
        if (null != holder.posterTitle) {
            holder.posterTitle.setVisibility(View.GONE);
        }

        // Cancelling first stops a load started for an earlier row in this recycled ImageView from
        // replacing the lock placeholder.
        if (isBlockedContent) {
                Picasso.with(mContext).cancelRequest(holder.posterLogo);
                holder.posterLogo.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
                holder.title.setText(mContext.getString(R.string.blocked_content));

        }
        else {
            if (holder.title != null) {
                holder.title.setText(dashBoardWatchOnNowAllItem.getTitle());

            }

            // The default poster shows at once and remains if there is no usable URL; the cancel
            // drops any load still pending for a previous row.
            if (holder.posterLogo != null) {
                Picasso.with(mContext).cancelRequest(holder.posterLogo);
                holder.posterLogo.setImageResource(R.drawable.large_poster);
            }
            if (holder.posterLogo != null && null != dashBoardWatchOnNowAllItem.getImages() ) {
                // Portrait posters are sorted by ImageData.getSortedImages and the first URL is
                // used; with no posters the URL stays null and nothing is loaded.
                List<ImageData> posters = ImageData.getSortedImages(dashBoardWatchOnNowAllItem.getImages().getPosters(), "portrait");
                String imageUrl = null;
                if(posters !=null && !posters.isEmpty()){
                    imageUrl = posters.get(0).getUrl();
                }

                // With the proxy on, the proxy URL is put in front of a non-empty path; an empty
                // path becomes null.
                if (FiOSEnvironment.IsProxyOn()) {
                    imageUrl = !TextUtils.isEmpty(imageUrl) ? FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + imageUrl : null;
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrl = imageUrl;
                } else {
                    imageUrl = null;
                }

                if (null != imageUrl) {
                    // A URL without "http" is treated as relative and gets the IMAGE_LIB_BASE_URL
                    // bootstrap value in front of it.
                    if(!imageUrl.contains("http")){
                        imageUrl= CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL")+imageUrl;
                    }
                    // An effectively final copy, so the error callback can log the URL that was
                    // requested.
                    String urlToLoad = imageUrl;
                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.large_poster)
                            .error(R.drawable.poster_image).into(holder.posterLogo, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.posterTitle.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.posterTitle.setVisibility(View.VISIBLE);
                            holder.posterTitle.setText(dashBoardWatchOnNowAllItem.getTitle());
                            MsvLog.e(TAG, new ImageLoadProblem(urlToLoad));
                        }
                    });
                }

            }

        }

        // The position is captured at bind time; code 0 reports a tap on the image layout and code
        // 1 a tap on the rest of the card.
        final View view = holder.itemView;
        holder.layoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbItemClickListener.onDBItemClick(0, view, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbItemClickListener.onDBItemClick(1, view, position);
            }
        });

    }

    /**
     * Returns 0 while no list has been set.
     */
    @Override
    public int getItemCount() {
        if (dashBoardWatchOnNowAllList == null)
            return 0;
        return dashBoardWatchOnNowAllList.size();
    }

    /**
     * Looks up every child view once per inflated card; setPreventCornerOverlap(false) lets the
     * poster draw into the card's rounded corners.
     */
    public static class OnNowAllViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        ImageView posterLogo;
        ImageView recordStatusImage;
        ImageView watchHereImg;
        ImageView lockImg;
        RelativeLayout layoutImage;
        ImageView rottenMovieIcon;
        TextView rottenMoviePercentageTxt;
        ImageView newImageView;
        CardView cardView;
        TextView posterTitle;

        public OnNowAllViewHolder(View linearItem) {
            super(linearItem);
            title = (TextView) linearItem.findViewById(R.id.movie_title);
            posterLogo = (ImageView) linearItem.findViewById(R.id.movie_poster_logo);
            recordStatusImage = (ImageView) linearItem.findViewById(R.id.dvr_recording_img);
            watchHereImg = (ImageView) linearItem.findViewById(R.id.imgPlay);
            lockImg = (ImageView) linearItem.findViewById(R.id.imgLock);
            layoutImage = (RelativeLayout) linearItem.findViewById(R.id.imgLayout);
            rottenMovieIcon = (ImageView) linearItem.findViewById(R.id.movie_icon_percentage);
            rottenMoviePercentageTxt = (TextView) linearItem.findViewById(R.id.movie_precentage_text_view);
            time = (TextView) linearItem.findViewById(R.id.movie_time);
            newImageView = (ImageView) linearItem.findViewById(R.id.iv_new);
            cardView = (CardView) linearItem.findViewById(R.id.card_view);
            cardView.setPreventCornerOverlap(false);
            posterTitle = (TextView) linearItem.findViewById(R.id.poster_title);
        }
    }

    /*
   * To track position unblocked by user
   * */
    public void resetPositionUnblocked() {
        setPositionUnblocked(-1);
    }

    public int getPositionUnblocked(){
        return positionUnblocked;
    }

    /**
     * Only one row can be unlocked: a new value blocks the previous row again, and the caller has
     * to rebind for the change to show.
     */
    public void setPositionUnblocked(int pos){
        positionUnblocked = pos;
    }
}
