/*
 * A RecyclerView adapter that shows an array of featured on-demand assets on the dashboard, with
 * the layout chosen by view-all mode. On each bind it works out whether parental controls block
 * the asset. A blocked row gets a lock image and placeholder text. Other rows get the title and a
 * Picasso-loaded poster, and the title is also drawn over the poster if the load fails. Tapping a
 * blocked row opens a PIN dialog; passing it marks that position as unblocked and rebinds the
 * rows. Tapping an unblocked row opens the movie or series details page through a view intent.
 * After a tap, the supplied handler is notified unless the tapped row is the unblocked one.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.models.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DashBoardOnDemandAdapter extends RecyclerView.Adapter<DashBoardOnDemandAdapter.ViewHolder> {

    /**
     * Both detail URLs are read once, when the class loads, from the application context; the
     * asset id is appended to them in showDetailsPage.
     */
    private static final String mMovieAppUrl = FiosTVApplication.getAppContext().getString(R.string.url_internal_details_movie);
    private static final String mTvSeriesAppUrl = FiosTVApplication.getAppContext().getString(R.string.url_internal_details_series);
    private FeaturedAsset[] dashBoardOnDemandList;
    private Context mContext;
    private LayoutInflater inflater;
    private boolean mIsViewAllMode;
    private int mPosterWidth;
    private Handler mPcHandler;
    /**
     * Index of the single item whose PIN was accepted, or -1 for none; setting a new position
     * replaces the old one, so at most one row is unblocked at a time.
     */
    private int positionUnblocked = -1;

    public DashBoardOnDemandAdapter(Context context, boolean isViewAllMode, Handler handler) {
        this.mPosterWidth = FiosTVApplication.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.dashboard_poster_logo_width);
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsViewAllMode = isViewAllMode;
        mPcHandler = handler;
    }

    /**
     * Replaces the whole array and redraws every row; a null array is allowed and gives a count of
     * zero.
     */
    public void setDashboardOnDemandList(final FeaturedAsset[] dashBoardOnDemandList) {
        this.dashBoardOnDemandList = dashBoardOnDemandList;
        this.notifyDataSetChanged();
    }

    public FeaturedAsset[] getDashBoardOnDemandList() {
        return dashBoardOnDemandList;
    }

    public void resetPositionUnblocked() {
        setPositionUnblocked(-1);
    }

    public int getPositionUnblocked() {
        return positionUnblocked;
    }

    public void setPositionUnblocked(int position) {
        positionUnblocked = position;
    }

    @Override
    public int getItemCount() {
        if (dashBoardOnDemandList == null) {
            return 0;
        }
        return dashBoardOnDemandList.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change when the array is replaced.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FeaturedAsset dashBoardOnDemandItem = dashBoardOnDemandList[position];
        final boolean parentalStatus;
        // The unblocked position is never treated as blocked; every other item is judged from its
        // TV rating and asset type.
        parentalStatus = position == getPositionUnblocked() ? false : ParentalControlHelper.isContentBlockedForOD(
                dashBoardOnDemandItem.getRatings().getTvRatings(),
                mContext,
                dashBoardOnDemandItem.getAssetType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at tap time from the current array, so the click acts on whatever is
                // at this position now, not on what was there at bind time.
                final FeaturedAsset dashBoardOnDemandItem = dashBoardOnDemandList[position];
                String seriesId = null;
                final boolean parentalStatus;
                parentalStatus = position == getPositionUnblocked() ? false : ParentalControlHelper.isContentBlockedForOD(
                        dashBoardOnDemandItem.getRatings().getTvRatings(),
                        mContext,
                        dashBoardOnDemandItem.getAssetType());
                CommonUtils.setLaunchFromValue("on demand");
                String runtime = null;
                if (dashBoardOnDemandItem.getRunTime() != null && dashBoardOnDemandItem.getRunTime().length() > 0) {
                    // The runtime must be numeric and is turned into whole minutes by integer
                    // division, e.g. "5400" gives "90" and "59" gives "0".
                    runtime = String.valueOf(Integer.parseInt(dashBoardOnDemandItem.getRunTime()) / 60);
                }

                // A blocked item only gets the PIN dialog. On success, its position becomes the
                // unblocked one, and notifyDataSetChanged rebinds it with its real title and
                // poster.
                if (parentalStatus) {
                    new ParentalControlPinDialog(mContext, new ParentalControlPinResponseListener() {
                        @Override
                        public void onPinValidationPass() {
                            setPositionUnblocked(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onPinValidationFail() {

                        }
                    }, false).showDialog(2);

                } else {
                    // Only TVSHOW assets supply a series id, taken from their episode info; for
                    // any other type it stays null.
                    if ("TVSHOW".equals(dashBoardOnDemandItem.getAssetType())) {
                        seriesId = dashBoardOnDemandItem.getEpisodeInfo().getSeriesId();
                    }
                    showDetailsPage(dashBoardOnDemandItem.getId(), dashBoardOnDemandItem.getCid(), seriesId,
                            dashBoardOnDemandItem.getBranding(), dashBoardOnDemandItem.getAssetType(),
                            runtime, dashBoardOnDemandItem.getTitle());

                }
                // Only the code 1 reaches the handler, as an empty message. It is skipped when the
                // tapped row is the one already unblocked.
                if (position != getPositionUnblocked() && null != mPcHandler) {
                    Message message = Message.obtain();
                    message.what = 1;
                    mPcHandler.sendEmptyMessage(message.what);
                }
            }
        });

        if (dashBoardOnDemandItem != null) {

            holder.time.setText(dashBoardOnDemandItem.getReleaseDate());

            // Rating views are hidden on every bind so recycled rows never show them.
            holder.rottenMoviePercentageTxt.setVisibility(View.GONE);
            holder.rottenMovieIcon.setVisibility(View.GONE);

            try {
                if (AppUtils.isRottenTomatoFlagEnabled()) {
                    ParentalControlHelper.isTVContent(dashBoardOnDemandItem.getAssetType());
                }
            } catch (Exception ex) {

            }

            // The poster title is hidden first and becomes visible only from Picasso's onError
            // callback.
            holder.posterTitle.setVisibility(View.GONE);
            if (parentalStatus) {
                // Cancelling first stops an earlier load for this recycled view from replacing the
                // lock image later.
                Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
                holder.posterLogo.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
                holder.title.setText(mContext.getString(R.string.blocked_content));
            } else {
                if (holder.title != null) {
                    holder.title.setText(dashBoardOnDemandItem.getTitle());
                    if (holder.posterLogo != null) {
                        Picasso.with(holder.posterLogo.getContext()).cancelRequest(holder.posterLogo);
                        // The default poster is shown right away so a recycled row never shows the
                        // previous item's image while the new one loads.
                        holder.posterLogo.setImageResource(R.drawable.poster_image);
                    }
                    if (holder.posterLogo != null && null != dashBoardOnDemandItem.getImages()) {
                        String seriesImageUrl = null;
                        String movieImageUrl = null;
                        // After sorting for portrait, the second poster is used as the series
                        // image and the first as the movie image; with a single poster only the
                        // movie URL is set.
                        final List<ImageData> posterList =
                                ImageData.getSortedImages(dashBoardOnDemandItem.getImages().getPosters(), "portrait");
                        if (posterList != null && posterList.size() > 1) {
                            ImageData seriesData = posterList.get(1);
                            seriesImageUrl = seriesData.getUrl();
                        }
                        if (posterList != null && !posterList.isEmpty()) {
                            ImageData movieData = posterList.get(0);
                            movieImageUrl = movieData.getUrl();
                        }

                        String url = null;
                        // With the proxy on, tablets prefer the series image and phones use the
                        // movie image, and the proxy base is prefixed. With it off, the series
                        // image is tried first on every device.
                        if (FiOSEnvironment.IsProxyOn()) {
                            if (FiosTVApplication.isTablet() && !TextUtils.isEmpty(seriesImageUrl)) {
                                url = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + seriesImageUrl;
                            } else if (!TextUtils.isEmpty(movieImageUrl)) {
                                url = FiosTVApplication.getInstance().getFiosEnvironment().getProxyUrl() + movieImageUrl;
                            }
                        } else {
                            if (!TextUtils.isEmpty(seriesImageUrl)) {
                                url = seriesImageUrl;
                            } else if (!TextUtils.isEmpty(movieImageUrl)) {
                                url = movieImageUrl;
                            }
                        }

                        if (url != null) {

                            // Any URL without "http" is treated as relative and prefixed with the
                            // IMAGE_LIB_BASE_URL bootstrap property.
                            if (!url.contains("http"))
                                url = CommonUtils
                                        .getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + url;

                            final String posterUrl = url;
                            // A placeholder shows while loading and poster_image on failure.
                            // onError also shows the title over the poster and logs the failing
                            // URL.
                            Picasso.with(holder.posterLogo.getContext())
                                    .load(url).placeholder(R.drawable.large_poster)
                                    .error(R.drawable.poster_image)
                                    .into(holder.posterLogo, new Callback() {

                                        @Override
                                        public void onSuccess() {
                                            holder.posterTitle.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onError() {
                                            holder.posterTitle.setVisibility(View.VISIBLE);
                                            holder.posterTitle.setText(
                                                    dashBoardOnDemandItem.getTitle());
                                            MsvLog.e(DashBoardOnDemandAdapter.class.getSimpleName(), new ImageLoadProblem(posterUrl));
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    @Override
    public DashBoardOnDemandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // View-all mode and the dashboard strip use different item layouts; the same ViewHolder
        // binds both.
        if (mIsViewAllMode) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_view_all_on_demnad_listitem, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_ondemand_movie_list_item, parent, false);
        }
        return new ViewHolder(v);
    }

    private void showDetailsPage(String movieID, String providerId, String seriesId, String branding, String assetType,
                                 String duration, String title) {
        Intent i = null;
        // A known non-TV asset type opens the movie URL. A TV type or a null type opens the series
        // URL with the series id as an extra.
        if (assetType != null && !ParentalControlHelper.isTVContent(assetType)) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(mMovieAppUrl + movieID));
        } else {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(mTvSeriesAppUrl + movieID));
            i.putExtra("seriesid", seriesId);
        }
        i.putExtra("pid", providerId);
        i.putExtra("content type", assetType);
        i.putExtra("brnd", branding);
        // Every details intent carries these extras, whichever of the two URLs it opens.
        i.putExtra("self_app", true);
        i.putExtra("title of content", title);
        i.putExtra("duration of content", duration);
        mContext.startActivity(i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView posterLogo;
        TextView time;
        ImageView rottenMovieIcon;
        TextView rottenMoviePercentageTxt;
        CardView cardView;
        TextView posterTitle;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.movie_title);
            posterLogo = (ImageView) view.findViewById(R.id.movie_poster_logo);
            rottenMovieIcon = (ImageView) itemView.findViewById(R.id.movie_icon_percentage);
            rottenMoviePercentageTxt = (TextView) itemView.findViewById(R.id.movie_precentage_text_view);
            time = (TextView) itemView.findViewById(R.id.movie_time);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            posterTitle = (TextView) itemView.findViewById(R.id.poster_title);
            // Stops CardView from adding inner padding to keep the content clear of its rounded
            // corners.
            cardView.setPreventCornerOverlap(false);
        }
    }
}
