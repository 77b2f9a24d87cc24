/*
 * Shows movie and TV content items as a grid of posters and titles, with parental-control
 * blocking. Each cell's click handler copies the item's fields into the adapter. For a blocked
 * item it opens a PIN dialog that reports back to this adapter; otherwise it starts the item's
 * detail intent. When the PIN passes, the clicked position becomes positionUnblocked, and the next
 * redraw shows that one item's real poster. Clicking any other item resets it, so at most one
 * blocked item is visible at a time. Both constructors read the first item's type, so the list
 * must not be empty.
 */
package com.jalrotor.appcollection.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.mm.ImageLoadProblem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinDialog;
import com.jalrotor.appcollection.utils.ui.ParentalControlPinResponseListener;
import com.jalrotor.tve.models.ContentItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ODMovieTvShowsGridAdapter extends BaseAdapter implements ParentalControlPinResponseListener {
    private ParentalControlPinDialog mPinDialog;
    /**
     * Set to true once a PIN has passed, so callers can read it through isListCanRefresh.
     */
    private boolean isListCanRefresh;
    /**
     * The only blocked position drawn with its real poster and title; -1 means none.
     */
    private int positionUnblocked = -1;
    private static final String mMovieAppUrl = "app://com.jalrotor.appcollection.mm/moviedetails/";
    private static final String mTvSeriesAppUrl = "app://com.jalrotor.appcollection.mm/tvseriesdetails/";
    /**
     * This field is static, so every instance shares it and each constructor overwrites it.
     */
    private static String mThumbNailUrl;
    private List<ContentItem> mContentItems;
    private String mContentType = null;
    /**
     * These fields hold the last clicked item's values, copied in the click handler.
     */
    protected String mId = null;
    protected String mPid = null;
    protected String mPaid = null;
    protected String mSeriesId = null;
    private String mBranding = "";
    private String mTitleOfContent = "";
    private String mDurationOfContent = "";
    private Context mContext;
    /**
     * Decides whether the branding icon shows: always for 1 and 2, and for 7 only when the item
     * has a network logo URL.
     */
    private int mType;
    /**
     * The blocked position waiting on a PIN result, or -1 when none is pending.
     */
    private int mCLickedPosition;
    private static final String CLASSTAG = ODMovieTvShowsGridAdapter.class
            .getSimpleName();


    /**
     * Throws if contentItems is empty, because it reads the first item's type.
     */
    public ODMovieTvShowsGridAdapter(Context context, List<ContentItem> contentItems,
                                     int seeAllType) {
        mContext = context;
        mContentItems = contentItems;
        mContentType = mContentItems.get(0).getType();
        mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");
        mType = seeAllType;
        resetPositionUnblocked();
    }

    /**
     * Does not call resetPositionUnblocked; a new instance already starts at -1 from the field
     * initializer.
     */
    public ODMovieTvShowsGridAdapter(Context context, List<ContentItem> contentItems,
                                     String positionType, int type) {
        mContext = context;
        mContentItems = contentItems;
        mContentType = mContentItems.get(0).getType();
        mThumbNailUrl = CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL");
        mType = type;
    }

    public void setmContentItems(List<ContentItem> mContentItems, String contentCategoryName) {
        this.mContentItems = mContentItems;
    }

    public void setmContentItems(List<ContentItem> mContentItems) {
        this.mContentItems = mContentItems;
    }

    @Override
    public int getCount() {
        if (mContentItems != null) {
            return mContentItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.od_movie_tv_grid_item, null);
            holder = new ViewHolder();
            holder.thumbNail = (ImageView) convertView.findViewById(R.id.thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.ivBranding = (ImageView) convertView.findViewById(R.id.premium_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fixed when the cell is bound and captured by the click listener, so a click acts on the
        // state at the last redraw.
        final boolean isBlockedContent;
        if (mContentItems.get(position).isBlocked() && position != getPositionUnblocked()) {
            isBlockedContent = true;
        } else {
            isBlockedContent = false;
        }

        // A fresh listener is set on each bind, because position is captured and the view may be
        // recycled for another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentItems != null && mContentItems.size() > 0 ) {
                    mId = mContentItems.get(position).getId();
                    mPid = mContentItems.get(position).getPid();
                    mPaid = mContentItems.get(position).getPaid();
                    mSeriesId = mContentItems.get(position).getSeriesId();
                    mBranding = mContentItems.get(position).getBranding();
                    mTitleOfContent = mContentItems.get(position).getTitle();
                    // Divides the parsed duration by 60 using integer division, so "150" becomes
                    // "2". A non-numeric duration makes parseInt throw NumberFormatException.
                    if (mContentItems.get(position).getDuration() != null &&
                            mContentItems.get(position).getDuration().length() > 0) {
                        mDurationOfContent = String.valueOf(Integer.parseInt(mContentItems.get(position)
                                .getDuration()) / 60);
                    }
                    // Clicking a different item masks the previously unblocked one again, and the
                    // redraw applies this.
                    if (position != getPositionUnblocked()) {
                        resetPositionUnblocked();
                        notifyDataSetChanged();
                    }
                    // The dialog answers through onPinValidationPass or onPinValidationFail; the
                    // position is kept until then.
                    if (isBlockedContent) {
                        mPinDialog = new ParentalControlPinDialog(mContext, ODMovieTvShowsGridAdapter.this, false);
                        mCLickedPosition = position;
                        mPinDialog.showDialog(2);
                    } else {
                        mCLickedPosition = -1;
                        showDetailsPage(mContentItems.get(position));
                    }
                }
            }
        });
        String fLogoUrl;
        // Cancelling any pending Picasso load keeps a late image for a recycled view from
        // replacing the lock icon.
        if (isBlockedContent) {
            Picasso.with(holder.thumbNail.getContext()).cancelRequest(holder.thumbNail);
            holder.thumbNail.setImageResource(R.drawable.icon_parentalcontrols_portrait_black);
            holder.title.setText(mContext.getString(R.string.blocked_content));
        } else {
            fLogoUrl = mContentItems.get(position).getPosterUrl();
            // The small poster is shown while loading and again if the load fails; fit with
            // centerInside scales the image to the ImageView's size.
            Picasso.with(holder.thumbNail.getContext()).load(fLogoUrl).fit().centerInside().error(R.drawable.small_poster).placeholder(R.drawable.small_poster).into(holder.thumbNail, new Callback() {

                @Override
                public void onSuccess() {
                    MsvLog.d(CLASSTAG, "Successfully downloaded " + fLogoUrl);
                }

                @Override
                public void onError() {
                    MsvLog.e(RecentlyWatchedListAdapter.class.getSimpleName(), new ImageLoadProblem(fLogoUrl));
                }
            });
            holder.title.setText(mContentItems.get(position).getTitle());
        }

        // For type 7 the logo URL is checked before loading; types 1 and 2 load it even when it is
        // null.
        if (mType == 1 || mType == 2 ||
                (mType == 7 && mContentItems.get(position).getNetworkLogoUrl() != null)) {
            holder.ivBranding.setVisibility(View.VISIBLE);
            //load branding
            final String posterUrl = mContentItems.get(position).getNetworkLogoUrl();
            Picasso.with(holder.ivBranding.getContext()).load(posterUrl).into(holder.ivBranding, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    MsvLog.e(CLASSTAG, new ImageLoadProblem(posterUrl));
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so every cell keeps the same
            // layout.
            holder.ivBranding.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void showDetailsPage(ContentItem contentItem) {
        Intent intent = contentItem.getDetailIntent();
        mContext.startActivity(intent);
    }

    /**
     * Unblocks the position that opened the dialog and redraws, so its poster and title appear.
     */
    @Override
    public void onPinValidationPass() {
        setPositionUnblocked(mCLickedPosition);
        notifyDataSetChanged();
        setListCanRefresh(true);
    }

    /**
     * Only the pending position is cleared; the item stays blocked.
     */
    @Override
    public void onPinValidationFail() {
        mCLickedPosition = -1;
    }

    /**
     * Adds the image-library base URL in front of a branding path; a null branding is returned as
     * null.
     */
    private String formBrandUrl(String branding) {
        return (branding != null) ? CommonUtils.getBootStrapPropertyValue(mContext, "IMAGE_LIB_BASE_URL") + branding : (branding);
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

    public boolean isListCanRefresh() {
        return isListCanRefresh;
    }

    public void setListCanRefresh(boolean isListCanRefresh) {
        this.isListCanRefresh = isListCanRefresh;
    }

    /**
     * Caches the cell's views in its tag, so recycled cells skip findViewById.
     */
    static class ViewHolder {

        ImageView thumbNail;
        ImageView ivBranding;
        TextView title;

    }
}
