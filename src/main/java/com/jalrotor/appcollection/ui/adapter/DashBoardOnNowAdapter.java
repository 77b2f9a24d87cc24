/*
 * Binds a list of currently airing linear programs into poster cards for a RecyclerView, using a
 * compact or view-all layout fixed at construction. For each row, bind works out parental
 * blocking, with positionUnblocked exempting one index. It picks a play icon or a lock icon from
 * the session's subscribed channel ids and the item's stream URL. It shows a recording marker when
 * the DVR cache reports the program as active, and it adds the time range and a critics-score
 * badge for non-TV content. The poster is either the blocked placeholder or a portrait image
 * loaded through Picasso with proxy and base-URL rules. Taps reach OnDBItemClickListener with code
 * 0 for the image area and 1 for the rest of the card, together with the bound position.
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

public class DashBoardOnNowAdapter extends RecyclerView.Adapter<DashBoardOnNowAdapter.onNowViewHolder> {

    /**
     * Null until setDashboardWatchOnList is called, in which case getItemCount returns 0.
     */
    private List<LinearAsset> dashBoardWatchOnNowList;
    /**
     * Chooses between the two layouts for every holder this adapter creates.
     */
    private boolean mIsViewAllMode = false;
    private Context mContext;
    private LayoutInflater inflater;
    private OnDBItemClickListener dbItemClickListener;
    /**
     * Index shown normally despite a blocked rating. -1 means no exemption, since adapter
     * positions start at 0.
     */
    private int positionUnblocked = -1;
    /**
     * Recomputed at the start of every bind and only valid within that call.
     */
    private boolean isBlockedContent;

    /**
     * Starts with no exempt position.
     */
    public DashBoardOnNowAdapter(Context context, OnDBItemClickListener dbItemClickListener, boolean mIsViewAllMode) {
        this.mContext = context;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dbItemClickListener = dbItemClickListener;
        this.mIsViewAllMode = mIsViewAllMode;
        resetPositionUnblocked();
    }
    
    /**
     * Keeps the caller's list reference and redraws all rows without resetting positionUnblocked.
     */
    public void setDashboardWatchOnList(List<LinearAsset> dashBoardWatchOnList) {
        this.dashBoardWatchOnNowList = dashBoardWatchOnList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list instance the adapter reads from.
     */
    public List<LinearAsset> getDashboardWatchOnList() {
        return dashBoardWatchOnNowList;
    }

    @Override
    public onNowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (mIsViewAllMode) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_view_all_on_now_movie_listitem, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_onnow_movie_list_item, null);
        }
        return new onNowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final onNowViewHolder holder, final int position) {
        final LinearAsset dashBoardWatchOnNowItem = dashBoardWatchOnNowList.get(position);

        // Recycled holders get both tags reset to false. The tags are set to true below exactly
        // when the matching icon is made visible, so they mirror that visibility.
        holder.watchHereImg.setTag(false);
        holder.lockImg.setTag(false);
        String rating = dashBoardWatchOnNowItem.getRatings().getMpaaRating();
        // Blocked when the helper rejects the rating for this asset type, unless this row is the
        // exempt position. For example, positionUnblocked = 2 lets row 2 show its poster while row
        // 5 with the same rating stays locked.
        if (ParentalControlHelper.isLinearContentBlockedGeneric(rating, ParentalControlHelper.isTVContent(dashBoardWatchOnNowItem.getAssetType()))) {
            if (position != getPositionUnblocked())
                isBlockedContent = true;
            else
                isBlockedContent = false;
        } else {
            isBlockedContent = false;
        }
        holder.watchHereImg.setVisibility(View.GONE);
        holder.lockImg.setVisibility(View.GONE);

        Activation session = Session.getActivation();
        session.isDeviceInHome();
        // A subscribed channel shows the play icon only when the item has a non-empty stream URL,
        // so a subscribed item without one shows neither icon. A channel not in the subscription
        // list shows the lock icon.
        if (ArrayUtils.contains(session.getSubscribedChannelIds(), dashBoardWatchOnNowItem.getChannelId())) {
            if (!StringUtils.isEmpty(dashBoardWatchOnNowItem.getStreamUrl())) {
                holder.watchHereImg.setTag(true);
                holder.watchHereImg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lockImg.setTag(true);
            holder.lockImg.setVisibility(View.VISIBLE);
        }

        // The recording marker needs a non-null id, two positive instants, and the DVR cache
        // confirming an active program for that id and window. Otherwise it is hidden so a
        // recycled card loses an old marker.
        DVRDataCache mCache = FiosTVApplication.getDvrCache();
        if(dashBoardWatchOnNowItem.getId()!=null &&
                dashBoardWatchOnNowItem.getStartTime() > 0 && dashBoardWatchOnNowItem.getEndTime() > 0 &&
                mCache.getActiveProgramForDashboard(dashBoardWatchOnNowItem.getId(),dashBoardWatchOnNowItem.getStartTime(),dashBoardWatchOnNowItem.getEndTime())){
            holder.recordStatusImage.setVisibility(View.VISIBLE);
        }else{
            holder.recordStatusImage.setVisibility(View.GONE);
        }
        if(holder.newImageView!=null) {
            holder.newImageView.setVisibility(View.GONE);

        }
        // A time range is only written when both instants are positive.
        if(holder.time != null && dashBoardWatchOnNowItem.getStartTime() > 0 && dashBoardWatchOnNowItem.getEndTime() > 0){
            Long startTime = dashBoardWatchOnNowItem.getStartTime();
            Long endTime = dashBoardWatchOnNowItem.getEndTime();

            // Only the calendars' own settings, such as time zone, matter, because their instant
            // is overwritten next.
            Calendar startCal = CommonUtils.GetSTBTime(0);
            Calendar endCal = CommonUtils.GetSTBTime(0);
            startCal.setTimeInMillis(startTime);
            endCal.setTimeInMillis(endTime);

            // Three specifiers per pattern consume the calendar three times. Unpadded 12-hour
            // hour, two-digit minute and upper-case AM/PM render 13:00 to 14:30 as "1:00 PM - 2:30
            // PM".
            holder.time.setText(String.format("%tl:%tM %Tp",startCal,startCal,startCal)
                    + " - " + String.format("%tl:%tM %Tp",endCal,endCal,endCal));
        }

        // Both badge views start hidden so a reused card drops the previous item's score.
        holder.rottenMoviePercentageTxt.setVisibility(View.GONE);
        holder.rottenMovieIcon.setVisibility(View.GONE);
        // Exceptions while reading ratings end the badge setup quietly, possibly with only part of
        // it applied, and binding continues.
        try {
        if (AppUtils.isRottenTomatoFlagEnabled() && !ParentalControlHelper.isTVContent(dashBoardWatchOnNowItem.getAssetType())) {
            // Any non-null critics object shows a badge, so a score of 0 shows green_spat with
            // "0%".
            if (dashBoardWatchOnNowItem.getRatings().getRottenTomatoes() != null ) {
                holder.rottenMovieIcon.setVisibility(View.VISIBLE);
                int rottenTomatoesPercentage = dashBoardWatchOnNowItem.getRatings().getRottenTomatoes().getCriticsScore();
                // Below 60 selects green_spat, 60 to 74 selects tomato, and 75 or above selects
                // certified_fresh. For example, 60 gives tomato.
                if (rottenTomatoesPercentage < 60) {
                    holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.green_spat));
                } else if (rottenTomatoesPercentage >= 60 && rottenTomatoesPercentage < 75) {
                    holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tomato));
                } else if (rottenTomatoesPercentage >= 75) {
                    holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.certified_fresh));
                }
                holder.rottenMoviePercentageTxt.setVisibility(View.VISIBLE);
                holder.rottenMoviePercentageTxt.setText("" + dashBoardWatchOnNowItem.getRatings().getRottenTomatoes().getCriticsScore() + "%");
                holder.rottenMoviePercentageTxt.setBackgroundColor(Color.TRANSPARENT);
                // A negative score keeps its text, such as "-1%", but hides the icon.
                if (rottenTomatoesPercentage < 0){
                    holder.rottenMovieIcon.setVisibility(View.GONE);
                }
            }
        }
        }catch(Exception e){}

        // Cleared first so a title overlay left by an earlier failed load does not appear on this
        // item.
        if (holder.posterTitle != null) {
            holder.posterTitle.setVisibility(View.GONE);
        }
        if (isBlockedContent) {
            // The pending load is cancelled so it cannot overwrite the parental-control icon on
            // this reused view.
            Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
            holder.posterLogo.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            holder.title.setText(mContext.getString(R.string.blocked_content));
        } else {
            if (holder.title != null) {
                holder.title.setText(dashBoardWatchOnNowItem.getTitle());
            }
            if (holder.posterLogo != null) {
                // Cancelling the old request and showing the default poster keeps a previous
                // item's image off this card while the new one loads.
                Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
                holder.posterLogo.setImageResource(R.drawable.poster_image);
            }
            if (holder.posterLogo != null && dashBoardWatchOnNowItem.getImages() != null) {
                // Tablets prefer the second sorted portrait poster, and everything else takes the
                // first. With a single poster, the tablet branch falls back to the first.
                List<ImageData> result = ImageData.getSortedImages(dashBoardWatchOnNowItem.getImages().getPosters(), "portrait");

                String cachedLogoImageUrl = null;
                String url = null;
                String strImageUrl = null;

                if (result != null && result.size() > 1) {
                    url = result.get(1).getUrl();
                }
                if (result != null && !result.isEmpty()) {
                    cachedLogoImageUrl = result.get(0).getUrl();
                }
                // The proxy setting only decides whether the proxy URL is placed in front of the
                // chosen path.
                if(FiOSEnvironment.IsProxyOn()){
                    if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(url)) {
                        strImageUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + url;
                    } else if (!TextUtils.isEmpty(cachedLogoImageUrl)) {
                        strImageUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + cachedLogoImageUrl;
                    }
                }else{
                    if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(url)) {
                        strImageUrl = url;
                    } else if (!TextUtils.isEmpty(cachedLogoImageUrl)) {
                        strImageUrl = cachedLogoImageUrl;
                    }
                }

                // With no URL, the default poster stays.
                if(strImageUrl!=null) {

                    // URLs lacking "http" are relative and get the IMAGE_LIB_BASE_URL bootstrap
                    // value in front.
                    if(!strImageUrl.contains("http")) {
                        strImageUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + strImageUrl;
                    }
                    // Final copy so the error callback can log the exact URL tried.
                    final String posterUrl = strImageUrl;
                    // large_poster is shown while loading and poster_image on failure.
                    Picasso.with(holder.posterLogo.getContext())
                            .load(strImageUrl)
                            .placeholder(R.drawable.large_poster)
                            .error(R.drawable.poster_image)
                            .into(holder.posterLogo, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.posterTitle.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    // On failure, the title is written over the fallback image and
                                    // the failed URL is logged.
                                    holder.posterTitle.setVisibility(View.VISIBLE);
                                    holder.posterTitle.setText(dashBoardWatchOnNowItem.getTitle());
                                    MsvLog.e(DashBoardOnNowAdapter.class.getSimpleName(), new ImageLoadProblem(posterUrl));
                                }
                            });
                }
            }
        }

        // Listeners are replaced on each bind and report the position captured now, which stays
        // accurate only while the list is not changed without a rebind.
        final View view = holder.itemView;
        // A tap on the image area reports code 0 and is consumed there.
        holder.layoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbItemClickListener.onDBItemClick(0, view, position);

            }
        });
        // A tap elsewhere on the card reports code 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbItemClickListener.onDBItemClick(1, view, position);

            }
        });

    }

    @Override
    public int getItemCount() {
        if(dashBoardWatchOnNowList == null){
            return 0;
        }
        return dashBoardWatchOnNowList.size();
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

    /**
     * The id is the adapter position, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one card's views. cardView is used without a null check, so both layouts must contain
     * card_view.
     */
    public static class onNowViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView posterLogo;
        TextView time;
        ImageView recordStatusImage;
        ImageView watchHereImg;
        ImageView lockImg;
        ImageView rottenMovieIcon;
        TextView rottenMoviePercentageTxt;
        RelativeLayout layoutImage;
        RelativeLayout layoutDetails;
        ImageView newImageView;
        CardView cardView;
        TextView posterTitle;

        public onNowViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.movie_title);
            posterLogo = (ImageView) view.findViewById(R.id.movie_poster_logo);
            time = (TextView) view.findViewById(R.id.movie_time);
            recordStatusImage = (ImageView) view.findViewById(R.id.dvr_recording_img);
            watchHereImg = (ImageView) view.findViewById(R.id.imgPlay);
            lockImg = (ImageView) view.findViewById(R.id.imgLock);
            rottenMovieIcon = (ImageView) view.findViewById(R.id.movie_icon_percentage);
            rottenMoviePercentageTxt = (TextView) view.findViewById(R.id.movie_precentage_text_view);
            layoutImage = (RelativeLayout) view.findViewById(R.id.imgLayout);
            layoutDetails = (RelativeLayout) view.findViewById(R.id.detailsLayout);
            newImageView = (ImageView) view.findViewById(R.id.iv_new);
            cardView = (CardView) view.findViewById(R.id.card_view);
            // Turns off CardView's inner padding that keeps content clear of its rounded corners.
            cardView.setPreventCornerOverlap(false);
            posterTitle = (TextView) view.findViewById(R.id.poster_title);
        }
    }

}
