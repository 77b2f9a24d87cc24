/*
 * Binds a list of scheduled linear programs into poster cards for a RecyclerView, in either a
 * compact or a view-all layout chosen at construction. Each bind first decides whether the item is
 * hidden by parental control, with one position exempt through positionUnblocked. It then formats
 * the start and end time and shows a critics-score badge for non-TV content. Last, it either draws
 * the blocked placeholder or loads a portrait poster through Picasso, applying proxy and base-URL
 * rules. Taps are passed to OnDBItemClickListener with code 0 for the image area or 1 for the rest
 * of the card, plus the bound position.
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
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.OnDBItemClickListener;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.models.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public class DashBoardOnLaterAdapter extends RecyclerView.Adapter<DashBoardOnLaterAdapter.ViewHolder> {
    /**
     * Stays null until setDashboardOnLaterList is called, and getItemCount reports 0 in that
     * state.
     */
    private List<LinearAsset> dashBoardOnLaterList;
    private Context mContext;
    private OnDBItemClickListener dbItemClickListener;
    /**
     * Fixed for the adapter's lifetime, so every holder uses the same layout.
     */
    private boolean mIsViewAllMode;
    /**
     * Scratch flag that each bind of a non-null item overwrites before reading, so it only means
     * something within a single onBindViewHolder call.
     */
    private boolean isBlockedContent;
    /**
     * Adapter position that is shown normally even if its rating is blocked. -1 means none,
     * because positions start at 0.
     */
    private int positionUnblocked = -1;



    /**
     * Keeps the caller's list reference and redraws every row. positionUnblocked is left as it
     * was, so an exempt index carries over to the new list.
     */
    public void setDashboardOnLaterList(List<LinearAsset> dashBoardOnLaterList) {
        this.dashBoardOnLaterList = dashBoardOnLaterList;
        notifyDataSetChanged();
    }

    /**
     * Starts with no position exempt from parental blocking.
     */
    public DashBoardOnLaterAdapter(Context mContext, OnDBItemClickListener dbItemClickListener, boolean mIsViewAllMode) {
        this.mContext = mContext;
        this.dbItemClickListener = dbItemClickListener;
        this.mIsViewAllMode = mIsViewAllMode;
        resetPositionUnblocked();
    }

    public void resetPositionUnblocked() {
        setPositionUnblocked(-1);
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    /**
     * Only stores the index. Rows already on screen keep their blocked look until they are bound
     * again, so the caller has to trigger a rebind.
     */
    public void setPositionUnblocked(int positionUnblocked) {
        this.positionUnblocked = positionUnblocked;
    }

    @Override
    public int getItemCount() {
        if(dashBoardOnLaterList == null){
            return 0;
        }
        return dashBoardOnLaterList.size();
    }

    /**
     * Caches the view lookups for one card. Bind null-checks time, newImageView, title and
     * posterLogo, but the constructor calls cardView directly, so any layout used here must
     * contain card_view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView posterLogo;
        ImageView lockImg;
        RelativeLayout layoutImage;
        ImageView rottenMovieIcon;
        TextView rottenMoviePercentageTxt;
        TextView time;
        ImageView newImageView;
        CardView cardView;
        TextView posterTitle;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.movie_title);
            posterLogo = (ImageView) view.findViewById(R.id.movie_poster_logo);
            lockImg = (ImageView) view.findViewById(R.id.lock_img);
            layoutImage = (RelativeLayout) view.findViewById(R.id.imgLayout);
            rottenMovieIcon = (ImageView) itemView.findViewById(R.id.movie_icon_percentage);
            rottenMoviePercentageTxt = (TextView) itemView.findViewById(R.id.movie_precentage_text_view);
            time = (TextView) itemView.findViewById(R.id.movie_time);
            newImageView = (ImageView) itemView.findViewById(R.id.iv_new);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            posterTitle = (TextView) itemView.findViewById(R.id.poster_title);
            // Turns off CardView's extra inner padding that keeps content clear of the rounded
            // corners.
            cardView.setPreventCornerOverlap(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against the RecyclerView.
        View view = null;
        if (mIsViewAllMode) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_view_all_on_later_listitem, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_movie_list_item, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry skips all view setup, and only the click listeners are attached.
        final LinearAsset dashBoardOnLaterItem = dashBoardOnLaterList.get(position);

        if (dashBoardOnLaterItem != null) {
            String rating = dashBoardOnLaterItem.getRatings().getMpaaRating();
            // Holders are recycled, so the lock icon is reset to hidden, with its tag recording
            // that, before this item is evaluated.
            holder.lockImg.setVisibility(View.GONE);
            holder.lockImg.setTag(false);
            // Blocked when the helper rejects the rating, unless this is the exempt position. For
            // example, with positionUnblocked = 3, item 3 shows its poster while item 4 with the
            // same rating shows the lock art.
            if (ParentalControlHelper.isLinearContentBlockedGeneric(rating, ParentalControlHelper.isTVContent(dashBoardOnLaterItem.getAssetType()))) {
                if (position != getPositionUnblocked())
                    isBlockedContent = true;
                else
                    isBlockedContent = false;
            } else {
                isBlockedContent = false;
            }
            if(holder.newImageView!=null) {
                holder.newImageView.setVisibility(View.GONE);
            }
            // A time range is only written when both instants are positive.
            if (holder.time != null && dashBoardOnLaterItem.getStartTime() > 0 && dashBoardOnLaterItem.getEndTime() > 0) {
                Long startTime = dashBoardOnLaterItem.getStartTime();
                Long endTime = dashBoardOnLaterItem.getEndTime();

                // The calendars only supply their settings, such as time zone, because their
                // instant is replaced right after.
                Calendar startCal = CommonUtils.GetSTBTime(0);
                Calendar endCal = CommonUtils.GetSTBTime(0);
                startCal.setTimeInMillis(startTime);
                endCal.setTimeInMillis(endTime);

                // Each pattern uses three specifiers, so it takes the calendar three times.
                // Unpadded 12-hour hour, two-digit minute and upper-case AM/PM turn 21:05 to 22:30
                // into "9:05 PM - 10:30 PM".
                holder.time.setText(String.format("%tl:%tM %Tp",startCal,startCal,startCal)
                        + " - " + String.format("%tl:%tM %Tp",endCal,endCal,endCal));
            }

            // Hidden first so a recycled card never keeps the previous item's badge.
            holder.rottenMoviePercentageTxt.setVisibility(View.GONE);
            holder.rottenMovieIcon.setVisibility(View.GONE);
            // Any exception while reading the ratings stops the badge setup and is ignored,
            // leaving the badge hidden or partly set, and binding goes on.
            try {
                if (AppUtils.isRottenTomatoFlagEnabled() && !ParentalControlHelper.isTVContent(dashBoardOnLaterItem.getAssetType())) {
                    // Only scores above zero get a badge here.
                    if (dashBoardOnLaterItem.getRatings().getRottenTomatoes().getCriticsScore() > 0) {
                        holder.rottenMovieIcon.setVisibility(View.VISIBLE);
                        int rottenTomatoesPercentage = dashBoardOnLaterItem.getRatings().getRottenTomatoes().getCriticsScore();
                        // Below 60 selects green_spat, 60 to 74 selects tomato, and 75 and above
                        // selects certified_fresh. For example, 74 gives tomato and 75 gives
                        // certified_fresh.
                        if (rottenTomatoesPercentage < 60) {
                            holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.green_spat));
                        } else if (rottenTomatoesPercentage >= 60 && rottenTomatoesPercentage < 75) {
                            holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tomato));
                        } else if (rottenTomatoesPercentage >= 75) {
                            holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.certified_fresh));
                        }
                        holder.rottenMoviePercentageTxt.setVisibility(View.VISIBLE);
                        // A score of 82 is shown as "82%".
                        holder.rottenMoviePercentageTxt.setText("" + dashBoardOnLaterItem.getRatings().getRottenTomatoes().getCriticsScore() + "%");
                        holder.rottenMoviePercentageTxt.setBackgroundColor(Color.TRANSPARENT);

                        if (rottenTomatoesPercentage < 0){
                            holder.rottenMovieIcon.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {

            }
            // The pending Picasso request is cancelled so a late download cannot replace the
            // parental-control icon on this reused view.
            if (isBlockedContent) {
                Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
                holder.posterLogo.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
                holder.title.setText(mContext.getString(R.string.blocked_content));
            } else {
                if (holder.title != null) {
                    holder.title.setText(dashBoardOnLaterItem.getTitle());
                }

                if (holder.posterLogo != null) {
                    // Cancelling and resetting to the default poster stops a recycled card from
                    // showing the previous item's image while the new one loads.
                    Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
                    holder.posterLogo.setImageResource(R.drawable.poster_image);
                }
                if (holder.posterLogo != null && dashBoardOnLaterItem.getImages()!=null) {
                    // Posters are sorted to portrait order. Tablets prefer the second entry and
                    // everything else uses the first. With only one poster, url stays null and a
                    // tablet falls back to the first.
                    List<ImageData> result = ImageData.getSortedImages(dashBoardOnLaterItem.getImages().getPosters(), "portrait");
                    String strImageUrl = null;
                    String cachedLogoImageUrl = null;
                    String url = null;

                    if (result != null && result.size() > 1) {
                        url = result.get(1).getUrl();
                    }
                    if (result != null && !result.isEmpty()) {
                        cachedLogoImageUrl = result.get(0).getUrl();
                    }
                    // With the proxy on, the environment's proxy URL is put in front of the chosen
                    // path. The choice between the entries is the same either way.
                    if (FiOSEnvironment.IsProxyOn()) {
                        if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(url)) {
                            strImageUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + url;
                        } else if (!TextUtils.isEmpty(cachedLogoImageUrl)) {
                            strImageUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + cachedLogoImageUrl;
                        }
                    } else {
                        if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(url)) {
                            strImageUrl = url;
                        } else if (!TextUtils.isEmpty(cachedLogoImageUrl)) {
                            strImageUrl = cachedLogoImageUrl;
                        }
                    }

                    // With no usable URL, the default poster set above stays in place.
                    if (strImageUrl != null) {
                        // Any URL not containing "http" is treated as relative and gets the
                        // IMAGE_LIB_BASE_URL bootstrap property in front.
                        if(!strImageUrl.contains("http")) {
                            strImageUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + strImageUrl;
                        }
                        // Final copy so the error callback can log the exact URL that failed.
                        final String posterUrl = strImageUrl;
                        // Shows large_poster while loading and poster_image on failure.
                        Picasso.with(holder.posterLogo.getContext())
                                .load(strImageUrl)
                                .placeholder(R.drawable.large_poster)
                                .error(R.drawable.poster_image)
                                .into(holder.posterLogo, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // A loaded poster hides the text overlay.
                                        holder.posterTitle.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        // On failure, the title is drawn over the fallback image
                                        // so the card stays identifiable, and the URL is logged.
                                        holder.posterTitle.setVisibility(View.VISIBLE);
                                        holder.posterTitle.setText(dashBoardOnLaterItem.getTitle());
                                        MsvLog.e(DashBoardOnLaterAdapter.class.getSimpleName(), new ImageLoadProblem(posterUrl));
                                    }
                                });
                    }
                }
            }
        }

        // Listeners are replaced on every bind and capture this bind's position, so a reported
        // index stays correct only while the list is not changed without a rebind.
        final View view = holder.itemView;
        // A tap on the image area reports code 0 and is handled there instead of by the card
        // listener below.
        holder.layoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbItemClickListener.onDBItemClick(0, view, position);

            }
        });
        // A tap anywhere else on the card reports code 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dbItemClickListener.onDBItemClick(1, view, position);

                    }
                });
    }

}
