/*
 * Holds one on-demand catalogue entry for display and navigation, and is serialisable so it can be
 * passed between components. The setters for poster, network logo, type and rating ignore empty
 * input, and the two URL setters turn relative paths into absolute ones using a bootstrap image
 * base URL. setRating also recomputes the blocked flag through ParentalControlHelper, using
 * whatever type is held at that moment, so the type should be set first. Subscription state lives
 * in a nested Subscription owned by the item, which setSubscription(true) replaces with a fresh
 * one and getSubscriptionChannelEmu reads. getDetailIntent packs the item into a VIEW intent for
 * the movie or series details page.
 */
package com.jalrotor.tve.models;

import android.content.Intent;
import android.net.Uri;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.ParentalControlHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstraction for content item schema.
 */

public class ContentItem implements Serializable {
    /**
     * Rental view modes are defined both as ints and as matching strings; nothing in this class
     * converts between the two forms.
     */
    public final static int RENTAL_VIEW_TYPE_DEFAULT = 0;
    public final static int RENTAL_VIEW_TYPE_WATCHLATER = 1;
    public final static int RENTAL_VIEW_TYPE_WATCHNOW = 2;
    public final static String RENTAL_VIEW_TYPE_DEFAULT_STR = "DEFAULT";
    public final static String RENTAL_VIEW_TYPE_WATCHLATER_STR = "WATCH_LATER";
    public final static String RENTAL_VIEW_TYPE_WATCHNOW_STR = "WATCH_NOW";

    public static final int PRODUCT_STATUS_DEFAULT = 0;
    /**
     * 1 - Buy.
     */
    public static final int PRODUCT_STATUS_BUY = 1;
    /**
     * 2 - Consume.
     */
    public static final int PRODUCT_STATUS_CONSUME = 2;
    /**
     * 3 - Downloading is in progress.
     */
    public static final int PRODUCT_STATUS_DOWNLOADING = 3;
    /**
     * 4 - Play.
     */
    public static final int PRODUCT_STATUS_PLAY = 4;

    public final static int OFFER_TYPE_PURCHASE_RENT = 1;
    public final static int OFFER_TYPE_SUB = 2;

    /**
     * Purchase-type codes. The value 2 is the one ContentDetailConverter treats as a bought item
     * with a fixed expiry.
     */
    public static final int EPURCHASE_TYPE_NONE = 0;
    public static final int EPURCHASE_TYPE_RENT = 1;
    public static final int EPURCHASE_TYPE_PURCHASE = 2;
    /**
     * Deep-link prefixes. getDetailIntent appends the item id directly to them, with no separator
     * added.
     */
    public static final String mMovieAppUrl = "app://com.jalrotor.appcollection.mm/moviedetails/";
    public static final String mTvSeriesAppUrl = "app://com.jalrotor.appcollection.mm/tvseriesdetails/";

    private static final long serialVersionUID = 1L;

    private int offerType;
    private String id;
    private String title;
    private String posterUrl;
    private String networkLogoUrl;
    private String pid;
    private String paid;
    private String type;
    private String duration;
    private String branding;
    private String seriesId;

    /**
     * Changed only through setRating or setBlocked; it is not recomputed when the type changes.
     */
    private boolean isBlocked;
    private String rating;
    private boolean bookmarked;

    private String originalReleaseDate;
    private String genres;
    private String networkId;


    protected boolean subscriptionItem;
    /**
     * Starts non-null, but setUserSubscription can replace it with null, a case
     * getSubscriptionChannelEmu handles.
     */
    protected Subscription userSubscription = new Subscription();
    /**
     * A non-static inner class, so each instance holds a reference to its enclosing ContentItem
     * and is serialised together with it.
     */
    public class Subscription implements Serializable {
        private static final long serialVersionUID = 4309876141507998223L;


        public ArrayList<String> channels = new ArrayList<String>();

        public String startDate;
        public String endDate;
        public String type;
        public String name;


        /**
         * Reads the enclosing item's userSubscription rather than this object's own fields. It
         * returns the first channel, or an empty string when that list is null or empty.
         */
        @Override
        public String toString() {
            if (userSubscription.channels != null
                    && userSubscription.channels.size() > 0) {
                return userSubscription.channels.get(0);
            } else {
                return "";
            }
        }

    }


    public enum SubscriptionChannels {
        NONE, OTHER, STARZ, ENCORE
    }

    public int getOfferType() {
        return  offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    /**
     * A movie is detected by a case-insensitive match against the movies category string resource.
     * A null type or any other type takes the series URL, which is the only branch that adds the
     * series id extra. The user rating extra is always 0.
     */
    public Intent getDetailIntent() {
        Intent detailIntent = null;
        if (type != null && type.equalsIgnoreCase(FiosTVApplication.getInstance().getString(R.string.od_categoryId_movies))) {
            detailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mMovieAppUrl + this.id));
        } else {
            detailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTvSeriesAppUrl + this.id));
            detailIntent.putExtra("seriesid", this.seriesId);
        }
        detailIntent.putExtra("pid", this.pid);
        detailIntent.putExtra("paid", this.paid);
        detailIntent.putExtra("content type", this.type);
        detailIntent.putExtra("brnd", this.branding);
        detailIntent.putExtra("self_app", true);
        detailIntent.putExtra("title of content", this.title);
        detailIntent.putExtra("duration of content",	this.duration);
        detailIntent.putExtra("user rating", 0);
        return detailIntent;
    }

    /**
     * Scans the channels in list order and returns at the first case-insensitive match for STARZ
     * or ENCORE, so ["encore", "Starz"] gives ENCORE. Null entries are skipped, and a missing list
     * or a list with neither name gives OTHER.
     */
    public SubscriptionChannels getSubscriptionChannelEmu() {

        if (!subscriptionItem) {
            // not a subscription item
            return SubscriptionChannels.NONE;

        } else {

            if (userSubscription == null) {
                return SubscriptionChannels.OTHER;
            } else {
                if (userSubscription.channels == null) {
                    return SubscriptionChannels.OTHER;
                } else {
                    SubscriptionChannels text = SubscriptionChannels.OTHER;

                    for (String item : userSubscription.channels) {
                        if (item != null
                                && item.equalsIgnoreCase("STARZ")) {
                                text = SubscriptionChannels.STARZ;
                            break;
                        } else if (item != null
                                && item.equalsIgnoreCase("ENCORE")) {
                                text = SubscriptionChannels.ENCORE;
                            break;
                        }
                    }

                    return text;
                }
            }
        }
    }

    public boolean isSubscriptionItem() {
        return subscriptionItem;
    }

    /**
     * Turning the flag on discards any existing subscription details and channels and sets the
     * offer type to OFFER_TYPE_SUB. Turning it off leaves both the subscription object and the
     * offer type untouched. Call it before filling in channels.
     */
    public void setSubscription(boolean subItem) {
        this.subscriptionItem = subItem;
        if (subscriptionItem) {
            userSubscription = new Subscription();
            setOfferType(ContentItem.OFFER_TYPE_SUB);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * Null or empty input keeps the previous value. Any string containing http is treated as
     * absolute; otherwise, for example, "/p/x.jpg" becomes the IMAGE_LIB_BASE_URL bootstrap value
     * followed by "/p/x.jpg".
     */
    public void setPosterUrl(String posterUrl) {
        String orgUrl = posterUrl;

        if (StringUtils.isEmpty(orgUrl)) return;

        // Partial paths are resolved against the image library base URL
        if (StringUtils.contains(orgUrl, "http")) {
            this.posterUrl = orgUrl;
        } else {
            this.posterUrl = getPosterUrlFromPartial(orgUrl);
        }
    }

    /**
     * Plain concatenation, so the base value and the partial path must agree on the slash between
     * them.
     */
    private String getPosterUrlFromPartial(String poster) {
        return CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "IMAGE_LIB_BASE_URL") +
                poster;
    }

    public String getNetworkLogoUrl() {
        return networkLogoUrl;
    }

    /**
     * Follows the same rules as setPosterUrl: empty input is ignored, and a path without http gets
     * the image library base URL prefixed.
     */
    public void setNetworkLogoUrl(String networkLogoUrl) {
        String orgUrl = networkLogoUrl;

        if (StringUtils.isEmpty(orgUrl)) return;

        if (StringUtils.contains(orgUrl, "http")) {
            this.networkLogoUrl = orgUrl;
        } else {
            this.networkLogoUrl = getNetworkLogoUrlFromPartial(orgUrl);
        }
    }

    private String getNetworkLogoUrlFromPartial(String poster) {
        return CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "IMAGE_LIB_BASE_URL") +
                poster;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getType() {
        return type;
    }

    /**
     * Empty input is ignored, so an existing type is never erased.
     */
    public void setType(String type) {
        if (StringUtils.isEmpty(type)) return;
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public String getRating() {
        return rating;
    }

    /**
     * Empty input leaves both the rating and the blocked flag unchanged. The blocked flag uses the
     * type current at call time, and a type set afterwards does not update it.
     */
    public void setRating(String rating) {
        if (StringUtils.isEmpty(rating)) return;
        this.rating = rating;
        setBlocked(ParentalControlHelper.isContentBlockedForOD(rating, FiosTVApplication.getAppContext(), getType()));
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean inWatchList) {
        this.bookmarked = inWatchList;
    }

    public String getOriginalReleaseDate() {
        return originalReleaseDate;
    }

    public void setOriginalReleaseDate(String originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public Subscription getUserSubscription() {
        return userSubscription;
    }

    /**
     * Accepts null. A later setSubscription(true) replaces whatever is set here.
     */
    public void setUserSubscription(Subscription userSubscription) {
        this.userSubscription = userSubscription;
    }
}
