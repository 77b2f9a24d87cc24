/*
 * Extends ContentItem with the full detail record for one title: purchase, rental and subscription
 * product ids and prices, blackout data, download and file state, and series and episode data, all
 * held as plain fields behind getters and setters. Beyond the accessors, it works out which
 * subscription channel applies. getSubscriptionChannelEmu checks the inherited subscriptionItem
 * flag and scans the userSubscription channel list, and getSubscriptionChannel maps a single id.
 * addSubscriptionChannel appends to that same inherited list, so ids it adds are seen by the next
 * getSubscriptionChannelEmu call.
 */
package com.jalrotor.tve.models;

import java.util.ArrayList;

public class ContentDetail extends ContentItem {

    @SuppressWarnings("unused")
    public ContentDetail() {
        super();
    }

    private boolean freeRentTransaction;
    private boolean  inWatchList;

    private String productId;

    /**
     * blackOutActive and blackOutIndicatorStatus are separate flags with their own setters;
     * setting one never changes the other.
     */
    private boolean blackOutActive;
    /**
     * The blackout start and end dates are kept as strings exactly as supplied; nothing in this
     * class parses or compares them.
     */
    private String blackOutEndDate;

    /**
     * Product ids are split by offer kind and quality: purchase, rent and subscription, each in SD
     * and HD. The rent pair spells its accessors with an upper-case ID suffix.
     */
    private String purchaseSDProductId;

    private String purchaseHDProductId;

    private String rentSDProductID;

    private String rentHDProductID;

    private String subscriptionSDProductId;

    private String subscriptionHDProductId;

    private String deviceId;

    /**
     * contentFileName, localMediaPath, fileName and filePath are stored independently; no accessor
     * builds one from another, so callers must keep them consistent themselves.
     */
    private String contentFileName;

    private String targetPurchaseProductId;

    private String transactionId;

    private String localMediaPath;

    /**
     * The season label is a String, while seasonCount is an int and seasonId a separate String;
     * none is derived from another.
     */
    private String season;
    private String mediaId;
    private String mediaFormat;
    /**
     * Prices are held as strings exactly as supplied, so no parsing, currency handling or rounding
     * happens here.
     */
    private String purchaseSDPrice;
    private String purchasePrice;
    private String rentHDPrice;

    private String rentSDPrice;
    private String purchaseHDPrice;
    private String episodeFullName;

    /**
     * A string form kept apart from the int rentalViewingWindow; nothing here converts between the
     * two.
     */
    private String rentVwWind;
    private String contentPreviewUrl;
    private String year;
    private String description;

    private String cast;
    private String director;
    private String productThumbnailUrl;
    private String providers;
    /**
     * A float with no range check, so any value passed to setStarRating is kept as given.
     */
    private float starRating;
    private boolean dolby;
    /**
     * Read through isHD but written through setIsHD, so callers looking for a setHD method will
     * not find one.
     */
    private boolean HD;
    private boolean blackOutIndicatorStatus;
    private String blackOutReason;
    private String blackOutStartDate;
    private String dtmCreateDate;
    /**
     * expiryDate and purchaseDate are strings, and expiryDateInLong and purchaseDateInLong hold
     * numeric forms; each setter updates only its own field, so the paired values can drift apart.
     */
    private String expiryDate;
    private String subscriptionStartDate;
    private String subscriptionEndDate;
    private String subscriptionType;
    private String subscriptionName;
    private String episodeNumber;

    private String originalAirDate;
    private String vodType;
    /**
     * Int status codes whose meanings are defined outside this class; the setters accept any int
     * without validation.
     */
    private int productStatus;
    private String otherInfoValue;
    private String programInfoValue;
    private int assetStatus;
    private int purchaseType;
    private int rentalViewingWindow;
    /**
     * The download progress fields carry no rules of their own: downloadState, assetOnFS, fileSize
     * and bytesDownloaded are each set independently.
     */
    private int downloadState;
    private int rentalViewType;
    private boolean assetOnFS;
    /**
     * A long, so sizes beyond the int range fit here.
     */
    private long fileSize;

    private String episodeId;
    private String seasonId;

    private boolean downloadable;

    private int seasonCount;

    private String serverTime;
    private String contentUpdateDate;

    /**
     * An int, unlike the long fileSize, so it holds values only up to Integer.MAX_VALUE, which is
     * 2,147,483,647 bytes.
     */
    private int bytesDownloaded;

    private String fileName;

    private String filePath;
    /**
     * An int code with no validation in the setter.
     */
    private int drmType;

    private String seriesName;

    private String purchaseDate;
    private long expiryDateInLong;
    private long purchaseDateInLong;

    /**
     * An HD counterpart to contentPreviewUrl, stored and read separately.
     */
    private String contentPreviewHDUrl;

    public String getBlackOutEndDate() {
        return blackOutEndDate;
    }

    public void setBlackOutEndDate(String blackOutEndDate) {
        this.blackOutEndDate = blackOutEndDate;
    }

    public int getPurchaseType(){
        return this.purchaseType;
    }

    public void setPurchaseType(int purchaseType){
        this.purchaseType = purchaseType;
    }

    public int getRentalViewType() {
        return this.rentalViewType;
    }

    public void setRentalViewType(int rentalViewType) {
        this.rentalViewType = rentalViewType;
    }



    public int getProductStatus() {
        return this.productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isBlackOutActive() {
        return this.blackOutActive;
    }

    public void setBlackOutActive(boolean blackOutActive) {
        this.blackOutActive = blackOutActive;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getContentFileName() {
        return this.contentFileName;
    }

    public void setContentFileName(String contentFileName) {
        this.contentFileName = contentFileName;
    }

    public String getTargetPurchaseProductId() {
        return this.targetPurchaseProductId;
    }

    public void setTargetPurchaseProductId(String targetPurchaseProductId) {
        this.targetPurchaseProductId = targetPurchaseProductId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getLocalMediaPath() {
        return this.localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }

    public String getSeason() {
        return this.season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getPurchaseSDProductId() {
        return this.purchaseSDProductId;
    }

    public void setPurchaseSDProductId(String purchaseSDProductId) {
        this.purchaseSDProductId = purchaseSDProductId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String s) {
        this.productId = s;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaFormat() {
        return this.mediaFormat;
    }

    public void setMediaFormat(String mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public String getPurchaseSDPrice() {
        return this.purchaseSDPrice;
    }

    public void setPurchaseSDPrice(String purchaseSDPrice) {
        this.purchaseSDPrice = purchaseSDPrice;
    }

    public String getPurchasePrice() {
        return this.purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getRentHDPrice() {
        return this.rentHDPrice;
    }

    public void setRentHDPrice(String rentHDPrice) {
        this.rentHDPrice = rentHDPrice;
    }

    public String getRentSDPrice() {
        return this.rentSDPrice;
    }

    public void setRentSDPrice(String rentSDPrice) {
        this.rentSDPrice = rentSDPrice;
    }

    public String getPurchaseHDPrice() {
        return this.purchaseHDPrice;
    }

    public void setPurchaseHDPrice(String purchaseHDPrice) {
        this.purchaseHDPrice = purchaseHDPrice;
    }

    public String getEpisodeFullName() {
        return this.episodeFullName;
    }

    public void setEpisodeFullName(String episodeFullName) {
        this.episodeFullName = episodeFullName;
    }

    public String getRentVwWind() {
        return this.rentVwWind;
    }

    public void setRentVwWind(String rentVwWind) {
        this.rentVwWind = rentVwWind;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getVodType() {
        return this.vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public String getProviders() {
        return this.providers;
    }

    public void setProviders(String providers) {
        this.providers = providers;
    }

    public boolean isDolby() {
        return this.dolby;
    }

    public void setDolby(boolean dolby) {
        this.dolby = dolby;
    }

    public boolean isHD() {
        return this.HD;
    }

    /**
     * The parameter shadows the field, which is why the assignment needs this.HD.
     */
    public void setIsHD(boolean HD) {
        this.HD = HD;
    }

    public String getPurchaseHDProductId() {
        return this.purchaseHDProductId;
    }

    public void setPurchaseHDProductId(String purchaseHDProductId) {
        this.purchaseHDProductId = purchaseHDProductId;
    }

    public String getRentHDProductID() {
        return this.rentHDProductID;
    }

    public void setRentHDProductID(String rentHDProductID) {
        this.rentHDProductID = rentHDProductID;
    }

    public String getPurchaseDate() {
        return this.purchaseDate;
    }

    public void setPurchaseDate(String s) {
        this.purchaseDate = s;
    }

    public void setRentSDProductID(String rentSDProductID) {
        this.rentSDProductID = rentSDProductID;
    }

    public String getRentSDProductID() {
        return this.rentSDProductID;
    }

    public String getCast() {
        return this.cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getDirector() {
        return this.director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDescription(String s) {
        this.description = s;
    }

    public String getDescription() {
        return this.description;
    }

    public void setBlackOutIndicatorStatus(boolean blackOutIndicatorStatus) {
        this.blackOutIndicatorStatus = blackOutIndicatorStatus;
    }

    public boolean isBlackOutIndicatorStatus() {
        return this.blackOutIndicatorStatus;
    }

    public void setBlackOutReason(String blackOutReason) {
        this.blackOutReason = blackOutReason;
    }

    public String getBlackOutReason() {
        return this.blackOutReason;
    }

    public void setContentPreviewUrl(String contentPreviewUrl) {
        this.contentPreviewUrl = contentPreviewUrl;
    }

    public String getContentPreviewUrl() {
        return this.contentPreviewUrl;
    }

    public void setYear(String s) {
        this.year = s;
    }

    public String getYear() {
        return this.year;
    }

    public void setStarRating(float starRating) {
        this.starRating = starRating;
    }

    public float getStarRating() {
        return this.starRating;
    }

    public void setProductThumbnailUrl(String productThumbnailUrl) {
        this.productThumbnailUrl = productThumbnailUrl;
    }

    public String getProductThumbnailUrl() {
        return this.productThumbnailUrl;
    }

    public void setDtmCreateDate(String dtmCreateDate) {
        this.dtmCreateDate = dtmCreateDate;
    }

    public String getDtmCreateDate() {
        return this.dtmCreateDate;
    }

    public void setAssetStatus(int assetStatus) {
        this.assetStatus = assetStatus;
    }

    public int getAssetStatus() {
        return this.assetStatus;
    }

    public void setProgramInfoValue(String programInfoValue) {
        this.programInfoValue = programInfoValue;
    }

    public String getProgramInfoValue() {
        return this.programInfoValue;
    }

    public void setOtherInfoValue(String otherInfoValue) {
        this.otherInfoValue = otherInfoValue;
    }

    public String getOtherInfoValue() {
        return this.otherInfoValue;
    }

    public void setRentalViewingWindow(int rentalViewingWindow) {
        this.rentalViewingWindow = rentalViewingWindow;
    }

    public int getRentalViewingWindow() {
        return this.rentalViewingWindow;
    }

    public void setBlackOutStartDate(String blackOutStartDate) {
        this.blackOutStartDate = blackOutStartDate;
    }

    public String getBlackOutStartDate() {
        return this.blackOutStartDate;
    }

    public boolean isDownloadable() {
        return this.downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public boolean isInWatchList() {
        return this.inWatchList;
    }

    public void setInWatchList(boolean inWatchList) {
        this.inWatchList = inWatchList;
    }

    public void setSubscriptionSDProductId(String subscriptionSDProductId) {
        this.subscriptionSDProductId = subscriptionSDProductId;
    }

    public String getSubscriptionSDProductId() {
        return this.subscriptionSDProductId;
    }

    public void setSubscriptionHDProductId(String subscriptionHDProductId) {
        this.subscriptionHDProductId = subscriptionHDProductId;
    }

    public String getSubscriptionHDProductId() {
        return this.subscriptionHDProductId;
    }

    public boolean isFreeRentTransaction() {
        return this.freeRentTransaction;
    }

    public void setFreeRentTransaction(boolean freeRentTransaction) {
        this.freeRentTransaction = freeRentTransaction;
    }

    public String getContentPreviewHDUrl() {
        return this.contentPreviewHDUrl;
    }

    public void setContentPreviewHDUrl(String contentPreviewHDUrl) {
        this.contentPreviewHDUrl = contentPreviewHDUrl;
    }

    public String getSubscriptionStartDate()
    {
        return this.subscriptionStartDate;
    }

    public void setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public String getSubscriptionEndDate()
    {
        return this.subscriptionEndDate;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getSubscriptionType() {
        return this.subscriptionType;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public String getSubscriptionName() {
        return this.subscriptionName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setAssetOnFS(boolean assetOnFS) {
        this.assetOnFS = assetOnFS;
    }

    public boolean isAssetOnFS() {
        return this.assetOnFS;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeasonId() {
        return this.seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getEpisodeId() {
        return this.episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeNumber() {
        return this.episodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public int getSeasonCount() {
        return this.seasonCount;
    }

    public void setSeasonCount(int seasonCount) {
        this.seasonCount = seasonCount;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getServerTime() {
        return this.serverTime;
    }

    public void setContentUpdateDate(String contentUpdateDate) {
        this.contentUpdateDate = contentUpdateDate;
    }

    public String getContentUpdateDate() {
        return this.contentUpdateDate;
    }

    public void addSubscriptionChannel(String tierId) {
        // Dereferences both the inherited userSubscription and its channels collection, so both
        // must already exist or this throws NullPointerException.
        this.userSubscription.channels.add(tierId);
    }

    @Override
    public ContentItem.SubscriptionChannels getSubscriptionChannelEmu()
    {
        ContentItem.SubscriptionChannels result = ContentItem.SubscriptionChannels.NONE;
        // No Subscriptions
        if(!subscriptionItem)
        {
            return result;
        }
        // No User Subscriptions
        if(userSubscription == null)
        {
            return ContentItem.SubscriptionChannels.OTHER;
        }
        // No User Access to Subscriptions
        if (userSubscription.channels == null)
        {
            return ContentItem.SubscriptionChannels.OTHER;
        }
        // User's Subscriptions
        result = SubscriptionChannels.OTHER;
        for(String channelID : userSubscription.channels)
        {
            if(channelID != null && channelID.equalsIgnoreCase("STARZ"))
            {
                result = ContentItem.SubscriptionChannels.STARZ;
                // The first match ends the scan, so when both STARZ and ENCORE are present, list
                // order decides the result.
                break;
            }
            else if(channelID != null && channelID.equalsIgnoreCase("ENCORE"))
            {
                result = ContentItem.SubscriptionChannels.ENCORE;
                break;
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    public static ContentItem.SubscriptionChannels getSubscriptionChannel(String s) {
        ContentItem.SubscriptionChannels result = ContentItem.SubscriptionChannels.NONE;
        String channelID = s;
        // The null test comes before equalsIgnoreCase, so a null id falls through to NONE instead
        // of throwing.
        if(channelID != null && channelID.equalsIgnoreCase("STARZ"))
        {
            result = ContentItem.SubscriptionChannels.STARZ;
        }
        else if(channelID != null && channelID.equalsIgnoreCase("ENCORE"))
        {
            result = ContentItem.SubscriptionChannels.ENCORE;
        }
        return result;
    }

    public void setExpiryDateInLong(long expiryDateInLong) {
        this.expiryDateInLong = expiryDateInLong;
    }

    public long getExpiryDateInLong() {
        return this.expiryDateInLong;
    }

    public void setPurchaseDateInLong(long purchaseDateInLong) {
        this.purchaseDateInLong = purchaseDateInLong;
    }

    public long getPurchaseDateInLong() {
        return this.purchaseDateInLong;
    }

    public void setOriginalAirDate(String originalAirDate){
        this.originalAirDate = originalAirDate;
    }

    public String getOriginalAirDate(){
        return originalAirDate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setBytesDownloaded(int bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public int getBytesDownloaded() {
        return this.bytesDownloaded;
    }

    public void setDrmType(int drmType) {
        this.drmType = drmType;
    }

    public int getDrmType() {
        return this.drmType;
    }

}
