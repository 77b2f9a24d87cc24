/*
 * Binds a list of currently airing linear assets to RecyclerView cards, using one of two item
 * layouts chosen by the view-all flag given at construction. A caller supplies the list through
 * setDashboardWatchOnList, which triggers a full rebind. For each row, onBindViewHolder decides
 * whether the row is parentally blocked, then fills in the DVR recording mark, the time range, the
 * Rotten Tomatoes score and either a lock placeholder or a Picasso-loaded poster. A single exempt
 * position, held in positionUnblocked, lets one blocked row show normally. Taps on the image area
 * and on the rest of the card are sent to the listener with codes 0 and 1.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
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
import com.jalrotor.tve.models.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

/*
 * Adapter for On Now dashboard items, shown either in the carousel or in the view all layout.
 *
 */
public class DashBoardWatchableAdapter extends RecyclerView.Adapter<DashBoardWatchableAdapter.onNowViewHolder> {
    /**
     * Backing list, stored by reference as passed in; it stays null until first set, and
     * getItemCount treats null as empty.
     */
    private List<LinearAsset> dashBoardWatchOnNowList;

    private Context mContext;
    private LayoutInflater inflater;
    private OnDBItemClickListener dbItemClickListener;
    /**
     * The one adapter position exempt from parental blocking; -1 means none, because no adapter
     * position is negative.
     */
    private int positionUnblocked = -1;
    /**
     * Fixed at construction; only onCreateViewHolder reads it, to pick the item layout.
     */
    private boolean mIsViewAllMode = false;

    /**
     * Scratch flag recomputed at the start of every bind, so it only describes the row currently
     * being bound.
     */
    private boolean isBlockedContent;

    public DashBoardWatchableAdapter(Context context, OnDBItemClickListener dbItemClickListener, boolean isViewAllMode) {
        this.mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dbItemClickListener = dbItemClickListener;
        this.mIsViewAllMode = isViewAllMode;
        // Routes the -1 default through the setter, so construction and later resets set the same
        // value.
        resetPositionUnblocked();
    }

    /**
     * setter for the current list of objects in this adapter
     *
     * @param dashBoardWatchOnNowList List of on now contents to be displayed
     */
    public void setDashboardWatchOnList(List<LinearAsset> dashBoardWatchOnNowList) {
        this.dashBoardWatchOnNowList = dashBoardWatchOnNowList;
        // Rebinds every row, which also re-evaluates parental blocking and the exempt position for
        // all of them.
        notifyDataSetChanged();
    }

    /**
     * getter for the current list of objects in this adapter
     *
     * @return List of on now contents
     */
    public List<LinearAsset> getDashboardWatchOnList() {
        return dashBoardWatchOnNowList;
    }

    @Override
    public onNowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // Both layouts must contain a card_view CardView, because the holder uses it without a
        // null check; other views such as time or iv_new may be absent.
        if (mIsViewAllMode)
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_view_all_on_now_movie_listitem, null);
        else layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_onnow_movie_list_item, null);

        return new onNowViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final onNowViewHolder holder, final int position) {

        // Safe to index because RecyclerView only binds positions below getItemCount, which is 0
        // while the list is null.
        final LinearAsset dashBoardWatchOnNowItem = dashBoardWatchOnNowList.get(position);

        holder.watchHereImg.setTag(Boolean.FALSE);
        holder.lockImg.setTag(Boolean.FALSE);

        // A row is blocked when its MPAA rating is blocked for its content kind (TV or not) and it
        // is not the exempt position. Example: if positionUnblocked is 3, a blocked rating shows
        // normally at position 3 but still shows as blocked at position 4.
        if(ParentalControlHelper.isLinearContentBlockedGeneric(dashBoardWatchOnNowItem.getRatings().getMpaaRating(), ParentalControlHelper.isTVContent(dashBoardWatchOnNowItem.getAssetType())) &&
                position != getPositionUnblocked()){
            //Blocked images
            isBlockedContent = true;
        }else{
            isBlockedContent = false;
        }

        // Regardless of blocking, every bind hides the lock image and shows the play image tagged
        // TRUE.
        holder.lockImg.setVisibility(View.GONE);
        holder.watchHereImg.setTag(Boolean.TRUE);
        holder.watchHereImg.setVisibility(View.VISIBLE);
        DVRDataCache dvrCache = FiosTVApplication.getDvrCache();

        // The && chain queries the DVR cache only after the id is non-null and both times are
        // positive.
        if ((dashBoardWatchOnNowItem.getId() != null &&
                ((dashBoardWatchOnNowItem.getStartTime() > 0) && (dashBoardWatchOnNowItem.getEndTime() > 0)) &&
                dvrCache.getActiveProgramForDashboard(dashBoardWatchOnNowItem.getId(),
                        dashBoardWatchOnNowItem.getStartTime(), dashBoardWatchOnNowItem.getEndTime()))) {
            holder.recordStatusImage.setVisibility(View.VISIBLE);
        } else {
            holder.recordStatusImage.setVisibility(View.GONE);
        }

        // Guarded because this view exists in only some layouts.
        if(null != holder.newImageView){
            holder.newImageView.setVisibility(View.GONE);
        }

        if (holder.time != null) {
            // If either time is not positive, the text is not set and keeps its previous value.
            if (dashBoardWatchOnNowItem.getStartTime() > 0 && dashBoardWatchOnNowItem.getEndTime() > 0) {
                //Updates On-Now time format
                Long startTime = dashBoardWatchOnNowItem.getStartTime();
                Long endTime   = dashBoardWatchOnNowItem.getEndTime();
                // Both Calendars are overwritten with the item's times straight away, so only
                // their other settings, such as time zone, affect the output.
                Calendar cal = CommonUtils.GetSTBTime(0L);
                Calendar calEnd = CommonUtils.GetSTBTime(0L);
                cal.setTimeInMillis(startTime);
                calEnd.setTimeInMillis(endTime);

                StringBuilder builder = new StringBuilder();
                // %tl gives the 12-hour hour without padding, %tM two-digit minutes and %Tp
                // uppercase AM/PM. Example: 13:05 to 14:30 becomes "1:05 PM - 2:30 PM".
                String start = String.format("%tl:%tM %Tp", cal, cal, cal);
                String end = String.format("%tl:%tM %Tp", calEnd, calEnd, calEnd);
                builder.append(start);
                builder.append(" - ");
                builder.append(end);
                holder.time.setText(builder.toString());
            }
        }

        // Hidden first so a recycled row never keeps a previous item's score. They reappear only
        // for non-TV items that have a Rotten Tomatoes rating, and only while the flag is enabled.
        holder.rottenMoviePercentageTxt.setVisibility(View.GONE);
        holder.rottenMovieIcon.setVisibility(View.GONE);

        // Any exception in this block is caught and ignored, leaving the score views as far as
        // they had been set.
        try{
            if (AppUtils.isRottenTomatoFlagEnabled()) {
                if (!ParentalControlHelper.isTVContent(dashBoardWatchOnNowItem.getAssetType()) && (dashBoardWatchOnNowItem.getRatings().getRottenTomatoes() != null)) {
                    holder.rottenMovieIcon.setVisibility(View.VISIBLE);
                    int precentageValue = dashBoardWatchOnNowItem.getRatings().getRottenTomatoes().getCriticsScore();
                    // Thresholds: under 60 shows green_spat, 60 to 74 shows tomato, and 75 or more
                    // shows certified_fresh. Example: 74 shows the tomato and 75 shows certified
                    // fresh. A negative score takes the first branch, and its icon is hidden
                    // further down.
                    if (precentageValue < 60) {
                        holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.green_spat));
                    } else if (precentageValue >= 60 && precentageValue < 75) {
                        holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tomato));
                    } else if (precentageValue >= 75) {
                        holder.rottenMovieIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.certified_fresh));
                    }
                    holder.rottenMoviePercentageTxt.setVisibility(View.VISIBLE);
                    holder.rottenMoviePercentageTxt.setText(dashBoardWatchOnNowItem.getRatings().getRottenTomatoes().getCriticsScore() + "%");
                    // 0x00000000 is fully transparent in ARGB.
                    holder.rottenMoviePercentageTxt.setBackgroundColor(0x00000000);

                    if (precentageValue < 0) {
                        holder.rottenMovieIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception err){}

        // Hidden by default; only the Picasso error callback shows it again.
        if (holder.posterTitle != null)
            holder.posterTitle.setVisibility(View.GONE);

        if(isBlockedContent){
            // Cancelling any pending load stops a late poster for this recycled view from
            // overwriting the lock image.
            Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
            holder.posterLogo.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);

            String content = mContext.getString(R.string.blocked_content);
            holder.title.setText(content);
        }else{
            if (holder.title != null) {
                holder.title.setText(dashBoardWatchOnNowItem.getTitle());
            }

            if (holder.posterLogo != null) {
                // Cancelled for the same reason, before the default poster is shown as the
                // starting image.
                Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
                holder.posterLogo.setImageResource(R.drawable.poster_image);
                if ((dashBoardWatchOnNowItem.getImages() != null)) {

                    ImageData[] posters = dashBoardWatchOnNowItem.getImages().getPosters();

                    String fallbackUrl = null;
                    // The portrait posters are sorted; index 1 is kept for tablets and index 0 as
                    // the general choice.
                    List<ImageData> sortedPortraitPoster = ImageData.getSortedImages(posters, "portrait");

                    if (sortedPortraitPoster != null && sortedPortraitPoster.size() > 1) {
                        // Tablets use the large size image.
                        fallbackUrl = sortedPortraitPoster.get(1).getUrl();
                    }

                    String fallbackUrl2 = null;
                    if (sortedPortraitPoster != null && !sortedPortraitPoster.isEmpty()) {
                        fallbackUrl2 = sortedPortraitPoster.get(0).getUrl();
                    }

                    String imgUrl = null;
                    // A tablet uses the second poster when it exists, and otherwise any device
                    // uses the first. Example: a tablet with one portrait poster gets the first.
                    // With no posters, imgUrl stays null and the default image remains. The proxy
                    // prefix, if on, is added here.
                    if (FiOSEnvironment.IsProxyOn()) {
                        if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(fallbackUrl)) {
                            imgUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + fallbackUrl;
                        } else if (!TextUtils.isEmpty(fallbackUrl2)) {
                            imgUrl = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + fallbackUrl2;
                        }
                    } else {
                        if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(fallbackUrl)) {
                            imgUrl = fallbackUrl;
                        } else if (!TextUtils.isEmpty(fallbackUrl2)) {
                            imgUrl = fallbackUrl2;
                        }
                    }

                    if (imgUrl != null) {
                        // A URL with no "http" in it, including one already prefixed with the
                        // proxy, is treated as relative and gets IMAGE_LIB_BASE_URL from the
                        // bootstrap properties in front of it.
                        if (!imgUrl.contains("http")) {
                            String bootUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");
                            imgUrl = bootUrl + imgUrl;
                        }

                        //Update the placeholder and error image
                        final String posterUrl = imgUrl;
                        // Shows large_poster while loading and poster_image on failure. On failure
                        // the callback also overlays the item title, because the default image
                        // carries no title.
                        Picasso.with(holder.posterLogo.getContext()).
                                load(imgUrl).
                                placeholder(R.drawable.large_poster).
                                error(R.drawable.poster_image).
                                into(holder.posterLogo, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.posterTitle.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        holder.posterTitle.setVisibility(View.VISIBLE);
                                        holder.posterTitle.setText(dashBoardWatchOnNowItem.getTitle());
                                        MsvLog.e(DashBoardWatchableAdapter.class.getSimpleName(), new ImageLoadProblem(posterUrl));
                                    }
                                });
                    }
                }
            }
        }
        // The listener receives the card view and the position captured at bind time; code 0 marks
        // a tap on the image area and 1 a tap anywhere else on the card.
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

    @Override
    public int getItemCount() {
        return (dashBoardWatchOnNowList == null) ? 0 : dashBoardWatchOnNowList.size();
    }

    /**
     * Only changes the field; rows pick up the change when they are next bound.
     */
    public void resetPositionUnblocked(){
        setPositionUnblocked(-1);
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    public void setPositionUnblocked(int positionUnblocked) {
        this.positionUnblocked = positionUnblocked;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the index, not the asset.
        return position;
    }

    /**
     * Holds the views looked up once per inflated layout; a field is null when its layout lacks
     * that id.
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
            this.title = (TextView) view.findViewById(R.id.movie_title);
            this.posterLogo = (ImageView) view.findViewById(R.id.movie_poster_logo);
            this.time = (TextView) view.findViewById(R.id.movie_time);
            this.recordStatusImage = (ImageView) view.findViewById(R.id.dvr_recording_img);
            this.watchHereImg = (ImageView) view.findViewById(R.id.imgPlay);
            this.lockImg = (ImageView) view.findViewById(R.id.imgLock);
            this.rottenMovieIcon = (ImageView) view.findViewById(R.id.movie_icon_percentage);
            this.rottenMoviePercentageTxt = (TextView) view.findViewById(R.id.movie_precentage_text_view);
            layoutImage = (RelativeLayout) view.findViewById(R.id.imgLayout);
            layoutDetails = (RelativeLayout) view.findViewById(R.id.detailsLayout);
            this.newImageView = (ImageView) view.findViewById(R.id.iv_new);
            this.cardView = (CardView) view.findViewById(R.id.card_view);
            // Turns off the extra padding CardView can add to keep content clear of its rounded
            // corners.
            cardView.setPreventCornerOverlap(false);
            this.posterTitle =   (TextView)view.findViewById(R.id.poster_title);
        }
    }
}
