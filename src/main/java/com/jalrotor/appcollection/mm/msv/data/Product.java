/*
 * Holds one media title's catalogue, pricing, rental, blackout, subscription and user details as a
 * serializable value object. Annotated fields are filled from the JSON keys named in their
 * @SerializedName tags. Other fields are filled through setters. The no-argument constructor runs
 * Init first, so most strings start empty instead of null. A few getters compute their result
 * rather than return a field: getRentalLicenseType, isUVEnabled, isDownloadable and the two
 * subscription-channel lookups. Subscription details live in an inner Subscription object that
 * setSubscription replaces and the subscription setters write into.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.data.ResponseData;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets Java serialization write the whole object graph, including the
 * poster bytes and the inner Subscription with its channel list.
 */
public class Product extends ResponseData implements Serializable {
    /**
     * Changing this value makes streams written with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public static final int EPURCHASE_TYPE_NONE = 0;
    public static final int EPURCHASE_TYPE_RENT = 1;
    public static final int EPURCHASE_TYPE_PURCHASE = 2;
    /**
     * Offer type codes stored in offerType; setSubscription(true) is the only place in this class
     * that sets one, choosing OFFER_TYPE_SUB.
     */
    public static final int OFFER_TYPE_PURCHASE_RENT = 1;
    public static final int OFFER_TYPE_SUB = 2;
    /**
     * Status codes for a product's state; none of them is stored or checked by this class.
     */
    public final static int PRODUCT_STATUS_DEFAULT = 0;
    public final static int PRODUCT_STATUS_BUY = 1;
    public final static int PRODUCT_STATUS_CONSUME = 2;
    public final static int PRODUCT_STATUS_DOWNLOADING = 3;
    public final static int PRODUCT_STATUS_PLAY = 4;
    /**
     * Integer codes kept in rentalViewType; getRentalLicenseType maps them to the string constants
     * below, and Init starts every new product at RENTAL_VIEW_TYPE_DEFAULT.
     */
    public static final int RENTAL_VIEW_TYPE_DEFAULT = 0;
    public static final int RENTAL_VIEW_TYPE_WATCHLATER = 1;
    public static final int RENTAL_VIEW_TYPE_WATCHNOW = 2;
    /**
     * String forms returned by getRentalLicenseType; any rentalViewType other than 1 or 2 yields
     * the DEFAULT string.
     */
    public static final String RENTAL_VIEW_TYPE_DEFAULT_STR = "DEFAULT";
    public static final String RENTAL_VIEW_TYPE_WATCHLATER_STR = "WATCH_LATER";
    public static final String RENTAL_VIEW_TYPE_WATCHNOW_STR = "WATCH_NOW";

    public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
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

    @SerializedName("VODType")
    protected String vodType;

    @SerializedName("PID")
    protected String pid;

    @SerializedName("PAID")
    protected String paid;

    /**
     * Result type of the channel lookups: NONE means not a subscription item, OTHER means a
     * subscription with no recognised channel, STARZ and ENCORE match channel names
     * case-insensitively.
     */
    public enum SubscriptionChannels{
        NONE,
        OTHER,
        STARZ,
        ENCORE
    };

    /**
     * Blackout window bounds are kept as raw strings from the feed; nothing in this class parses
     * or compares them, and Init resets both to empty.
     */
    @SerializedName("BOStDt")
    protected String blackOutStartDate;

    @SerializedName("BOEnDt")
    protected String blackOutEndDate;

    @SerializedName("BORes")
    protected String blackOutReason;

    @SerializedName("Dolby")
    protected boolean dolby;

    /**
     * Not annotated, so it is set through setBlackOutActive; Init clears it to false.
     */
    protected boolean isBlackOutActive;
    protected String strServerTime;
    /**
     * The product id is unannotated and set by setter, while the content item id comes from the
     * "Id" key; Init sets both to empty strings.
     */
    @SerializedName("Id")
    protected String content_item_id; /* native content item id */
    protected String product_id;
    @SerializedName("Name")
    protected String name;
    @SerializedName("Title")
    protected String title;
    @SerializedName("Desc")
    protected String description;

    @SerializedName("MedImgUrl")
    protected String productThumbnailUrl;
    @SerializedName("SmlImgUrl")
    protected String productSmallImgUrl;
    @SerializedName("LrgImgUrl")
    protected String productLargeImgUrl;
    @SerializedName("MediaFormat")
    protected String mediaFormat;
    @SerializedName("ReleaseYear")
    protected String year;
    /**
     * No annotation and not touched by Init, so a new product holds 0 until setOfferType or
     * setSubscription(true) assigns a code.
     */
    protected int offerType;

    @SerializedName("PrevURL")
    protected String contentPreviewUrl;
    private String contentPreviewHDUrl;
    @SerializedName("Genres")
    protected String genres;
    @SerializedName("Actors")
    protected String cast;
    @SerializedName("Directors")
    protected String director;
    /**
     * user_rating comes from the feed, while myrating is set only through setMyRating and starts
     * at -1.0f from Init.
     */
    @SerializedName("UserRating")
    protected float user_rating;
    protected float myrating;
    @SerializedName("RatingMPAA")
    protected String mpaa_type;
    /**
     * The copy constructor assigns this array reference directly, so a copy and its source share
     * the same poster bytes and a change made through one is visible through the other.
     */
    protected byte[] poster;

    @SerializedName("dtmExpiryDate")
    protected String dtmExpiryDate;

    protected boolean markedInWatchList;

    /* EDL Purchase items */
    @SerializedName("PurSDPrice")
    protected String purchaseSDPrice="";
    @SerializedName("PurHDPrice")
    protected String purchaseHDPrice="";
    @SerializedName("PurHDProdID")
    protected String purchaseHDProductId="";
    @SerializedName("PurSDProdID")
    protected String purchaseSDProductId="";
    /**
     * A string flag, not a boolean; getIsHD returns it unchanged, so callers must interpret its
     * text.
     */
    @SerializedName("isHD")
    protected String isHD="";
    protected String downloadUrl;
    protected String contentFileName;
    protected String transcId;
    protected String contentMediaItemID;
    @SerializedName("Studio")
    protected String providers;
    /**
     * fileSize and mobileFileSize are separate values; Init zeroes only mobileFileSize, and
     * fileSize keeps the Java default 0 until setFileSize.
     */
    protected long fileSize;
    protected String isTv;
    /* EDL Purchase items ends*/
    /* ENL rent items */
    @SerializedName("RntSDPrice")
    protected String rentSDPrice = "";
    @SerializedName("RntHDPrice")
    protected String rentHDPrice = "";
    @SerializedName("RntSDProdID")
    protected String rentSDProductID = "";
    @SerializedName("RntHDProdID")
    protected String rentHDProductID = "";
    @SerializedName("Type")
    protected String contentType = "";

    protected boolean blackOutIndicatorStatus;
    protected String strPIDPAID = "";
    /* ENL rent items ends */
    protected long mobileFileSize;

    /* MSV */
    protected String userId = "";
    protected String firstName = "";
    protected String lastName = "";
    protected String nickName = "";
    protected String dtmCreateDate;

    /**
     * getRentalLicenseType derives its result from this integer on every call rather than
     * returning the stored rentalLicenseType string.
     */
    protected int rentalViewType; //watch now or watch later

    protected String deviceId;
    /**
     * Init sets this to 24; it is independent of the rentVwWind string read from "RntVwWind".
     */
    protected int rentalViewingWindow;

    /**
     * userSubscription is created eagerly so the subscription setters can write into it straight
     * away; setSubscription(true) swaps in a fresh, empty instance.
     */
    protected boolean subscriptionItem = false;
    protected Subscription userSubscription = new Subscription();
    protected String subscriptionSDProductId;
    protected String subscriptionHDProductId;
    protected String targetPurchaseProductId="";
    protected String localMediaPath;
    protected boolean assetOnFS;
    protected String rentalLicenseType;
    /**
     * Returns the raw "RntVwWind" string from the feed, unrelated to the integer
     * rentalViewingWindow.
     */
    public String getRentVwWind() {
        return rentVwWind;
    }

    public void setRentVwWind(String rentVViewingWindow) {
        this.rentVwWind = rentVViewingWindow;
    }

    @SerializedName("RntVwWind")
    protected String rentVwWind;
    protected String contentUpdateDate = "";
    private String NTWSmlLogoUrl;

    @SerializedName("RunTime")
    protected String playback_length;
    @SerializedName("StarRating")
    private String starRating;

    public boolean isFreeRentTransaction() {
        return isFreeRentTransaction;
    }

    public void setFreeRentTransaction(boolean freeRentTransaction) {
        isFreeRentTransaction = freeRentTransaction;
    }

    private boolean isFreeRentTransaction=false;

    /**
     * True only when the stored string is "Y" in either case; null, empty, "N" or any other text
     * give false. Calling equalsIgnoreCase on the literal keeps a null field from throwing.
     */
    public boolean isUVEnabled() {
        return "Y".equalsIgnoreCase(isUVEnabled);
    }

    public void setUVEnabled(String UVEnabled) {
        isUVEnabled = UVEnabled;
    }

    @SerializedName("IsUVEnabled")
    private String isUVEnabled;

    public void setStarRating(String mStarRating) {
        this.starRating = mStarRating;
    }

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    @SerializedName("Branding")
    protected String branding;

    public String getOrgReleaseDate() {
        return orgReleaseDate;
    }

    public void setOrgReleaseDate(String orgReleaseDate) {
        this.orgReleaseDate = orgReleaseDate;
    }

    @SerializedName("OrgRelDate")
    private String orgReleaseDate;

    /**
     * Recomputes the license string from rentalViewType on each call, for example 2 gives
     * "WATCH_NOW", 1 gives "WATCH_LATER", and 0 or 7 give "DEFAULT". Every branch assigns, so the
     * result is never the initial empty string.
     */
    public String getRentalLicenseType() {

        int rentalViewType=this.rentalViewType;
        String rentalLicenseType="";
        if(rentalViewType==RENTAL_VIEW_TYPE_WATCHNOW) {
            rentalLicenseType=RENTAL_VIEW_TYPE_WATCHNOW_STR;
        }
        else if(rentalViewType==RENTAL_VIEW_TYPE_WATCHLATER) {
            rentalLicenseType=RENTAL_VIEW_TYPE_WATCHLATER_STR;
        }
        else {
            rentalLicenseType=RENTAL_VIEW_TYPE_DEFAULT_STR;
        }
        return rentalLicenseType;
    }

    public boolean isAssetOnFS() {
        return assetOnFS;
    }

    public void setAssetOnFS(boolean assetOnFS) {
        this.assetOnFS = assetOnFS;
    }

    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }

    public String getTargetPurchaseProductId() {
        return targetPurchaseProductId;
    }

    public void setTargetPurchaseProductId(String targetPurchaseProductId) {
        this.targetPurchaseProductId = targetPurchaseProductId;
    }

    /**
     * Runs Init so fields start with defaults; Gson uses an available no-argument constructor, so
     * keys missing from the JSON keep these Init values.
     */
    public Product() {
        Init();
    }

    /**
     * Copy Constructor
     */
    protected Product(Product product) {
        this.product_id = product.getProductId();
        this.content_item_id = product.getContentItemId();
        this.title = product.getTitle();
        this.name = product.getName();
        this.description = product.getDescription();
        this.productThumbnailUrl = product.getProductThumbnailUrl();
        this.productSmallImgUrl = product.getProductSmallImgUrl();
        this.productLargeImgUrl = product.getProductLargeImgUrl();
        this.mediaFormat = product.getMediaFormat();
        this.year = product.getYear();
        this.offerType = product.getOfferType();
        this.contentPreviewUrl = product.getContentPreviewUrl();
        this.contentPreviewHDUrl = product.getContentPreviewHDUrl();
        this.genres = product.getGenres();
        this.cast = product.getCast();
        this.director = product.getDirector();
        this.user_rating = product.getRating();
        this.myrating = product.getMyRating();
        this.mpaa_type = product.getMpaaType();
        this.poster = product.getPoster();
        this.dtmExpiryDate = product.getExpiryDate();
        this.markedInWatchList = product.isInWatchList();
        this.purchaseSDPrice=product.getPurchaseSDPrice();
        this.purchaseHDPrice=product.getPurchaseHDPrice();
        this.purchaseHDProductId=product.getPurchaseHDProductId();
        this.purchaseSDProductId=product.getPurchaseSDProductId();
        this.isHD=product.getIsHD();
        this.downloadUrl=product.getDownloadUrl();
        this.contentFileName=product.getContentFileName();
        this.transcId=product.getTransactionId();
        this.contentMediaItemID=product.getContentMediaItemID();
        this.providers=product.getProviders();
        this.rentSDPrice=product.getRentSDPrice();
        this.rentHDPrice=product.getRentHDPrice();
        this.rentSDProductID=product.getRentSDProductID();
        this.rentHDProductID=product.getRentHDProductID();
        this.contentType=product.getContentType();
        this.strPIDPAID=product.getStrPIDPAID();
        this.userId=product.getUserId();
        this.firstName=product.getFirstName();
        this.lastName=product.getLastName();
        this.nickName=product.getNickName();
        this.dtmCreateDate=product.getDtmCreateDate();
        this.mobileFileSize=product.getMobileFileSize();
        this.rentalViewType=product.getRentalViewType();
        this.deviceId=product.getDeviceId();
        this.mediaFormat=product.getMediaFormat();
        this.rentalViewingWindow=product.getRentalViewingWindow();
        this.blackOutStartDate=product.getBlackOutStartDate();
        this.blackOutEndDate=product.getBlackOutEndDate();
        this.blackOutReason=product.getBlackOutReason();
        this.dolby=product.isDolby();
        this.isBlackOutActive=product.isBlackOutActive();
        this.strServerTime=product.getStrServerTime();
        this.subscriptionItem=product.isSubscriptionItem();
        this.userSubscription=product.getUserSubscription();
        this.subscriptionSDProductId=product.getSubscriptionSDProductId();
        this.subscriptionHDProductId=product.getSubscriptionHDProductId();
        this.localMediaPath=product.getLocalMediaPath();
        this.assetOnFS=product.isAssetOnFS();
        this.rentalLicenseType=product.getRentalLicenseType();
        this.targetPurchaseProductId=product.getTargetPurchaseProductId();
    }

    /**
     * Init
     */
    void Init() {
        content_item_id = "";
        product_id = "";
        name = "";
        title = "";
        genres = "";
        description = "";
        year = "unknown";
        playback_length = "";
        year = "";
        mpaa_type = "UN-RATED";
        poster = null;
        markedInWatchList = false;
        dtmExpiryDate = "";
        purchaseSDPrice="";
        purchaseHDPrice="";
        purchaseHDProductId="";
        downloadUrl = "";
        contentFileName = null;
        transcId = "";
        // Goes through the setter, which only assigns, so the effect matches a direct field write.
        setContentMediaItemID("");
        providers = "";
        mobileFileSize = 0;
        myrating = -1.0f; //default is "-1"
        userId = "";
        firstName = "";
        lastName = "";
        nickName = "";
        dtmCreateDate = "";
        rentalViewType = RENTAL_VIEW_TYPE_DEFAULT;
        deviceId = "";
        mediaFormat = "";
        rentalViewingWindow = 24;
        blackOutIndicatorStatus = false;
        blackOutStartDate = "";
        blackOutEndDate = "";
        blackOutReason = "";
        // Clears the active-blackout flag through its setter, alongside the reset of the blackout
        // dates and reason above.
        setBlackOutActive(false);
        strServerTime = "";
    }

    /**
     * Get IsSubscription
     */
    public boolean isSubscriptionItem() {
        return subscriptionItem;
    }

    /**
     * Set IsSubscription
     */
    public void setSubscription(boolean subscription) {
        this.subscriptionItem = subscription;

        if (subscriptionItem) {
            userSubscription=new Subscription();
            setOfferType(Product.OFFER_TYPE_SUB);
        }

    }

    /**
     * get all movie paramters
     */
    public String getContentItemId() {
        return content_item_id;
    }

    public void setContentItemId(String id) {
        content_item_id = id;
    }

    /**
     * get all movie paramters
     */
    public String getProductId() {
        return product_id;
    }

    public void setProductId(String id) {
        product_id = id;
    }

    public String getPurchaseSDProductId() {
        return purchaseSDProductId;
    }

    public void setPurchaseSDProductId(String id) {
        purchaseSDProductId = id;
    }

    public String getProductThumbnailUrl() {
        return productThumbnailUrl;
    }

    public void setProductThumbnailUrl(String url) {
        productThumbnailUrl = url;
    }

    public String getProductSmallImgUrl() {
        return productSmallImgUrl;
    }

    public void setProductSmallImgUrl(String productSmallImgUrl) {
        this.productSmallImgUrl = productSmallImgUrl;
    }

    public String getProductLargeImgUrl() {
        return productLargeImgUrl;
    }

    public void setProductLargeImgUrl(String url) {
        productLargeImgUrl = url;
    }

    public String getContentPreviewUrl() {
        return contentPreviewUrl;
    }

    public void setContentPreviewUrl(String url) {
        contentPreviewUrl = url;
    }

    public String getContentPreviewHDUrl() {
        return contentPreviewHDUrl;
    }

    public void setContentPreviewHDUrl(String url) {
        contentPreviewHDUrl = url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLength() {
        return playback_length;
    }

    public void setLength(String length) {
        playback_length = length;
    }

    public byte[] getPoster() {
        return poster;
    }

    public void setPoster(byte[] poster) {
        this.poster = poster;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genre) {
        genres = genre;
    }

    public float getRating() {
        return user_rating;
    }

    public void setRating(float rating) {
        user_rating = rating;
    }

    public float getMyRating() {
        return myrating;
    }

    public void setMyRating(float rating) {
        myrating = rating;
    }

    public String getMpaaType() {
        return mpaa_type;
    }

    public void setMpaaType(String type) {
        mpaa_type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Watch-list membership is a plain flag with no JSON key; Init sets it false and the copy
     * constructor copies it.
     */
    public boolean isInWatchList() {
        return markedInWatchList;
    }

    public void setIsInWatchList(boolean toWatch) {
        markedInWatchList = toWatch;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public int getOfferType() {
        return offerType;
    }

    public String getExpiryDate() {
        return dtmExpiryDate;
    }

    public void setExpiryDate(String dtm) {
        dtmExpiryDate = dtm;
    }

    public void setPurchaseSDPrice(String price) {
        purchaseSDPrice = price;
    }

    public void setPurchaseHDPrice(String price) {
        purchaseHDPrice = price;
    }

    public void setPurchaseHDProductId(String productId) {
        purchaseHDProductId = productId;
    }

    public String getPurchaseSDPrice() {
        return purchaseSDPrice;
    }

    public String getPurchaseHDPrice() {
        return purchaseHDPrice;
    }

    public String getPurchaseHDProductId() {
        return purchaseHDProductId;
    }


    public String getIsHD() {
        return isHD;
    }

    public void setIsHD(String isHD) {
        this.isHD = isHD;
    }

    public boolean isDownloadable() {
        return downloadable == 'Y';
    }

    public void setDownloadUrl(String downloadUrl2) {
        downloadUrl = downloadUrl2;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setContentFileName(String cfile) {
        contentFileName = cfile;
    }

    public String getContentFileName() {
        return contentFileName;
    }

    public void setTransactionId(String transId) {
        transcId = transId;
    }

    public String getTransactionId() {
        return transcId;
    }

    public void setProviders(String providers2) {
        providers = providers2;
    }

    public String getProviders() {
        return providers;
    }

    public long getMobileFileSize() {
        return mobileFileSize;
    }

    public void setMobileFileSize(long mobileFileSize) {
        this.mobileFileSize = mobileFileSize;
    }

    public String getRentSDPrice() {
        return rentSDPrice;
    }

    public void setRentSDPrice(String rentSDPrice) {
        this.rentSDPrice = rentSDPrice;
    }

    public String getRentHDPrice() {
        return rentHDPrice;
    }

    public void setRentHDPrice(String rentHDPrice) {
        this.rentHDPrice = rentHDPrice;
    }

    public String getRentSDProductID() {
        return rentSDProductID;
    }

    public void setRentSDProductID(String rentSDProductID) {
        this.rentSDProductID = rentSDProductID;
    }

    public String getRentHDProductID() {
        return rentHDProductID;
    }

    public void setRentHDProductID(String rentHDProductID) {
        this.rentHDProductID = rentHDProductID;
    }

    public void setContentMediaItemID(String contentMediaItemID) {
        this.contentMediaItemID = contentMediaItemID;
    }

    public String getContentMediaItemID() {
        return contentMediaItemID;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setStrPIDPAID(String strPIDPAID) {
        this.strPIDPAID = strPIDPAID;
    }

    public String getStrPIDPAID() {
        return strPIDPAID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstNme) {
        this.firstName = firstNme;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public String getDtmCreateDate() {
        return dtmCreateDate;
    }

    public void setDtmCreateDate(String dtmCreateDate) {
        this.dtmCreateDate = dtmCreateDate;
    }

    public int getRentalViewType() {
        return rentalViewType;
    }

    public void setRentalViewType(int rentalViewType) {
        this.rentalViewType = rentalViewType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Logs the stored id at verbose level on every call.
        MsvLog.v("product", "setDeviceId: Device id in product:" + this.deviceId);
    }

    public String getMediaFormat() {
        return mediaFormat;
    }

    public void setMediaFormat(String mediaFormat) {
        this.mediaFormat = mediaFormat;
    }


    public void setRentalViewingWindow(int rentalViewingWindow) {
        this.rentalViewingWindow = rentalViewingWindow;
    }

    public int getRentalViewingWindow() {
        return rentalViewingWindow;
    }

    public boolean isBlackOutIndicatorStatus() {
        return blackOutIndicatorStatus;
    }

    public void setBlackOutIndicatorStatus(boolean blackOutIndicatorStatus) {
        this.blackOutIndicatorStatus = blackOutIndicatorStatus;
    }

    public void setBlackOutStartDate(String bStartDate) {
        this.blackOutStartDate = bStartDate;
    }


    public String getBlackOutStartDate() {
        return blackOutStartDate;
    }

    public void setBlackOutEndDate(String bEndDate) {
        this.blackOutEndDate = bEndDate;
    }

    public String getBlackOutEndDate() {
        return blackOutEndDate;
    }

    public void setBlackOutReason(String bReason) {
        this.blackOutReason = bReason;
    }

    public String getBlackOutReason() {
        return blackOutReason;
    }

    public boolean isDolby() {
        return dolby;
    }

    public void setBlackOutActive(boolean blackOutActive) {
        isBlackOutActive = blackOutActive;
    }

    public boolean isBlackOutActive() {
        return isBlackOutActive;
    }

    public String getStrServerTime() {
        return strServerTime;
    }

    public void setStrServerTime(String strServerTime) {
        this.strServerTime = strServerTime;
    }

    public String getSubscriptionSDProductId() {
        return subscriptionSDProductId;
    }

    public void setSubscriptionSDProductId(String id) {
        subscriptionSDProductId = id;
    }

    public String getSubscriptionHDProductId() {
        return subscriptionHDProductId;
    }

    public void setSubscriptionHDProductId(String id) {
        subscriptionHDProductId = id;
    }

    /**
     * Writes into the current userSubscription; a later setSubscription(true) replaces that object
     * and discards the value.
     */
    public void setSubscriptionType(String type) {
        userSubscription.type = type;
    }

    public void setSubscriptionName(String name) {
        userSubscription.name = name;
    }

    public void setSubscriptionStartDate(String startDate) {
        userSubscription.startDate = startDate;
    }

    public void setSubscriptionEndDate(String endDate) {
        userSubscription.endDate = endDate;
    }

    public Subscription getUserSubscription() {
        return userSubscription;
    }

    /**
     * Appends to the channel list without checking for duplicates; list order decides
     * getSubscriptionChannelEmu, where the first STARZ or ENCORE entry wins.
     */
    public void addSubscriptionChannel(String channel) {
        userSubscription.channels.add(channel);
    }

    public String getSubscriptionStartDate() {
        return userSubscription.startDate;
    }

    public String getSubscriptionEndDate() {
        return userSubscription.endDate;
    }


    public String getContentUpdateDate() {
        return contentUpdateDate;
    }

    public void setContentUpdateDate(String contentUpdateDate) {
        this.contentUpdateDate = contentUpdateDate;
    }

    /**
     * Returns NONE for non-subscription items whatever their channels, and OTHER when the
     * subscription or its list is null. Otherwise it scans channels in order, skipping null
     * entries, and stops at the first case-insensitive STARZ or ENCORE. For example ["HBO",
     * "encore", "STARZ"] gives ENCORE, and an empty list gives OTHER.
     */
    public SubscriptionChannels getSubscriptionChannelEmu() {
        SubscriptionChannels subscriptionChannels;

        if(!subscriptionItem) {
            return SubscriptionChannels.NONE;
        }

        if(userSubscription == null) {
            return SubscriptionChannels.OTHER;
        }

        if(userSubscription.channels == null) {
            return SubscriptionChannels.OTHER;
        }

        subscriptionChannels=SubscriptionChannels.OTHER;
        for(String channel:userSubscription.channels) {
            if(channel!=null && channel.equalsIgnoreCase("STARZ")) {
                subscriptionChannels = SubscriptionChannels.STARZ;
                break;
            } else if(channel!=null && channel.equalsIgnoreCase("ENCORE")) {
                subscriptionChannels = SubscriptionChannels.ENCORE;
                break;
            }
        }

        return subscriptionChannels;
    }

    /**
     * Maps a single name. An unmatched or null value gives NONE here, not OTHER as in the instance
     * lookup. For example "Starz" gives STARZ and "HBO" gives NONE.
     */
    public static SubscriptionChannels getSubscriptionChannel(String type) {
        SubscriptionChannels subscriptionChannels;
        subscriptionChannels=SubscriptionChannels.NONE;
            if(type!=null && type.equalsIgnoreCase("STARZ")) {
                subscriptionChannels = SubscriptionChannels.STARZ;
            } else if(type!=null && type.equalsIgnoreCase("ENCORE")) {
                subscriptionChannels = SubscriptionChannels.ENCORE;
            }

        return subscriptionChannels;
    }

    public String getNTWSmlLogoUrl() {
        return NTWSmlLogoUrl;
    }

    public void setNTWSmlLogoUrl(String NTWSmlLogoUrl) {
        this.NTWSmlLogoUrl = NTWSmlLogoUrl;
    }

    public String getEpisodeFullName() {
        return episodeFullName;
    }

    public void setEpisodeFullName(String episodeFullName) {
        this.episodeFullName = episodeFullName;
    }

    private String episodeFullName;

    /**
     * A non-static inner class, so each instance keeps a reference to the Product that created it,
     * and Java serialization writes that Product along with it. Its fields are public and written
     * directly by Product's subscription setters.
     */
    public class Subscription implements Serializable {
        private static final long serialVersionUID = 4309876141507998223L;
        public String type;
        public String name;
        public String startDate;
        public String endDate;
        /**
         * Starts as an empty list, so addSubscriptionChannel can append without a null check.
         */
        public ArrayList<String> channels = new ArrayList<String>();

        @Override
        public String toString() {
            // Returns the first entry of the enclosing Product's current subscription channel
            // list, for example ["STARZ", "ENCORE"] gives "STARZ". It returns an empty string when
            // that list is null or empty.
            if(userSubscription.channels!=null && userSubscription.channels.size() > 0) {
                return userSubscription.channels.get(0);
            }
            return "";
        }
    }

    /**
     * Filled from the "isBO" key and compared against 'Y' by isDownloadable.
     */
    @SerializedName("isBO")
    protected char downloadable;

    /**
     * Any char is accepted; only 'Y' makes isDownloadable return true.
     */
    public void setDownloadable(char downloadable) {
        this.downloadable = downloadable;
    }

}
