/*
 * Holds one named environment read from a JSON configuration object. The constructor copies plain
 * keys into fields, using an empty string, false or 0 when a key is absent. It builds nested
 * CytetorParams, CytetorStreamCountingParams and CytetorPlatform objects only for sub-objects that
 * are present, and leaves the rest null. After construction, every value is read and replaced
 * through getters and setters, and no setter validates or converts its value. The string constants
 * list values expected in some fields, but nothing in this class compares a field against them.
 */
package com.cytetor.core.config;

import android.graphics.Color;

import org.json.JSONObject;

public class CytetorEnvironment
{
    /**
     * Expected values for the genre pagination type. The constructor stores whatever string
     * pagination_type_genre holds, so a value outside this set is kept and returned unchanged.
     */
    public static final String PAGINATION_TYPE_NONE = "none";
    public static final String PAGINATION_TYPE_ALL = "all";

    public static final String PAGINATION_TYPE_AUTOMATIC = "automatic";
    public static final String PAGINATION_TYPE_USER_INTERACTION = "user_interaction";
    /**
     * Expected values of unauthorized_content_visibility. An absent key gives an empty string,
     * which matches none of them.
     */
    public static final String UNAUTHORIZED_VISIBILITY_SHOW = "show";
    public static final String UNAUTHORIZED_VISIBILITY_HIDE = "hide";
    public static final String UNAUTHORIZED_VISIBILITY_DISABLE = "disable";

    /**
     * EPG_TYPE_MEDIAROOM has the same text as REMOTE_TYPE_MEDIAROOM and DVR_TYPE_MEDIAROOM, and
     * EPG_TYPE_REACH the same as DVR_TYPE_NPVR. A string alone therefore does not show which group
     * it came from.
     */
    public static final String EPG_TYPE_MEDIAROOM = "mediaroom";
    public static final String EPG_TYPE_REACH = "reach";
    /**
     * Callers still compile against it, but each use draws a deprecation warning.
     */
    @Deprecated
    public static final String EPG_TYPE_FYI = "fyi";
    public static final String EPG_TYPE_TRIBUNE = "tribune";
    public static final String EPG_TYPE_ROVI = "rovi";

    public static final String REMOTE_TYPE_MEDIAROOM = "mediaroom";
    public static final String REMOTE_TYPE_ALLJOYN = "alljoyn";

    public static final String DVR_TYPE_MEDIAROOM = "mediaroom";
    /**
     * Its text is "reach", the same as EPG_TYPE_REACH, and not a spelling of the constant's own
     * name.
     */
    public static final String DVR_TYPE_NPVR = "reach";

    /**
     * These fields are never null after construction: optString returns an empty string,
     * optBoolean false and optInt 0 for a missing key. Setters may still store null.
     */
    private String mName;
    private boolean mDefault;
    private String mMediaBaseUrl;
    private String mMediaMainQuery;
    private String mMediaOwner;
    private String mMediaSeed;
    private String mCdn;
    private String mCdnUrl;
    private String mTranscodeFormat;
    private String mAdReqParam;
    private String mSearchParam;
    private String mFavoritesQueueName;
    private String mRecentlyWatchedQueueName;
    private String mAuthBaseUrl;
    private String mUserToken;
    private String mPrimary;
    private String mPaginationTypeGenre;
    private int mPaginationSize;
    /**
     * Each nested section stays null when its key is missing or does not hold a JSON object, so
     * getters such as getEPGParams can return null.
     */
    private CytetorParams mEPGParams;
    private CytetorParams mCompanionParams;
    private CytetorParams mDVRParams;
    private CytetorStreamCountingParams mStreamCountingParams;
    private boolean mSupportLiveSearch;
    private boolean mSupportLiveContent;
    private boolean mSupportVodContent;
    private String mBrandingCompanyName;
    private String mBrandingCompanyPhone;
    private String mUnauthorizedContentVisibility;
    /**
     * Holds the packed ARGB int produced by Color.parseColor, not the hex text from the
     * configuration.
     */
    private int mDisabledContentColor;
    private String mFacebookAppID;

    /**
     * Settings from platforms.android and platforms.stb. Either one is null when its sub-object is
     * missing.
     */
    private CytetorPlatform mAndroid;
    private CytetorPlatform mSTB;

    /**
     * jo must be non-null, since its methods are called on it directly. No field depends on
     * another. An exception from parseColor or from a nested constructor ends construction before
     * later keys such as facebook_app_id and platforms are read.
     */
    public CytetorEnvironment(JSONObject jo) {
        super();

        mName = jo.optString("name");
        mDefault = jo.optBoolean("default");
        mMediaBaseUrl = jo.optString("media_base_url");
        mMediaMainQuery = jo.optString("media_main_query");
        mMediaOwner = jo.optString("media_owner");
        mMediaSeed = jo.optString("media_seed");
        mCdn = jo.optString("cdn");
        mCdnUrl = jo.optString("cdn_url");
        mTranscodeFormat = jo.optString("transcode_format");
        mAdReqParam = jo.optString("ad_req_param");
        mSearchParam = jo.optString("search_param");
        mFavoritesQueueName = jo.optString("favorite_queue_name");
        mRecentlyWatchedQueueName = jo.optString("recently_watched_queue_name");
        mAuthBaseUrl = jo.optString("auth_base_url");
        mUserToken = jo.optString("user_token");
        mPrimary = jo.optString("primary");
        mPaginationTypeGenre = jo.optString("pagination_type_genre");
        mPaginationSize = jo.optInt("page_size");

        JSONObject epg_params = jo.optJSONObject("epg_params");
        if (epg_params != null)
            mEPGParams = new CytetorParams(epg_params);

        JSONObject companion_params = jo.optJSONObject("companion_params");
        if (companion_params != null)
            mCompanionParams = new CytetorParams(companion_params);

        JSONObject dvr_params = jo.optJSONObject("dvr_params");
        if (dvr_params != null)
            mDVRParams = new CytetorParams(dvr_params);

        // The key is "stream_counting", without the "_params" suffix that the other sections use.
        JSONObject stream_counting_params = jo.optJSONObject("stream_counting");
        if (stream_counting_params != null)
            mStreamCountingParams = new CytetorStreamCountingParams(stream_counting_params);

        mSupportLiveSearch = jo.optBoolean("support_live_search");
        mSupportLiveContent = jo.optBoolean("support_live_content");
        mSupportVodContent = jo.optBoolean("support_vod_content");
        mBrandingCompanyName = jo.optString("branding_company_name");
        mBrandingCompanyPhone = jo.optString("branding_company_phone");
        mUnauthorizedContentVisibility = jo.optString("unauthorized_content_visibility");
        // disabled_content_color must hold hex digits without a leading "#", so "808080" becomes
        // "#808080". An absent key gives "#" alone, which Color.parseColor rejects with
        // IllegalArgumentException, so this key must be present for construction to succeed.
        mDisabledContentColor = parseColor(jo.optString("disabled_content_color"));
        mFacebookAppID = jo.optString("facebook_app_id");
        // Only the android and stb keys inside platforms are read. Any other platform names are
        // ignored.
        JSONObject o = jo.optJSONObject("platforms");
        if (o != null) {
            JSONObject android = o.optJSONObject("android");
            if (android != null)
                mAndroid = new CytetorPlatform(android);
            JSONObject stb = o.optJSONObject("stb");
            if (stb != null)
                mSTB = new CytetorPlatform(stb);
        }
    }

    /**
     * Prefixes "#" and passes the result to Color.parseColor. That accepts six hex digits, with
     * alpha set to FF, or eight digits as AARRGGBB, so "FF0000" yields 0xFFFF0000. Any other
     * length, or a non-hex digit, throws IllegalArgumentException.
     */
    private int parseColor( String color )
    {
        return Color.parseColor("#" + color);
    }

     
    public String getName() {
        return mName;
    }

     
    public void setName(String value) {
        mName = value;
    }

     
    /**
     * Returns false when the configuration has no "default" key.
     */
    public boolean isDefault() {
        return mDefault;
    }

     
    public void setDefault(boolean value) {
        mDefault = value;
    }

     
    public String getMediaBaseUrl() {
        return mMediaBaseUrl;
    }

     
    public void setMediaBaseUrl(String value) {
        mMediaBaseUrl = value;
    }

     
    public String getMediaMainQuery() {
        return mMediaMainQuery;
    }

     
    public void setMediaMainQuery(String value) {
        mMediaMainQuery = value;
    }


     
    public String getMediaOwner() {
        return mMediaOwner;
    }

     
    public void setMediaOwner(String value) {
        mMediaOwner = value;
    }

     
    public String getMediaSeed() {
        return mMediaSeed;
    }

     
    public void setMediaSeed(String value) {
        mMediaSeed = value;
    }

     
    public String getCdn() {
        return mCdn;
    }

     
    public void setCdn(String value) {
        mCdn = value;
    }

     
    public String getCdnUrl() {
        return mCdnUrl;
    }

     
    public void setCdnUrl(String value) {
        mCdnUrl = value;
    }


     
    public String getTranscodeFormat() {
        return mTranscodeFormat;
    }

     
    public void setTranscodeFormat(String value) {
        mTranscodeFormat = value;
    }

     
    public String getAdReqParam() {
        return mAdReqParam;
    }

     
    public void setAdReqParam(String value) {
        mAdReqParam = value;
    }

     
    public String getSearchParam() {
        return mSearchParam;
    }

     
    public void setSearchParam(String value) {
        mSearchParam = value;
    }


     
    public String getFavoritesQueueName() {
        return mFavoritesQueueName;
    }

     
    public void setFavoritesQueueName(String value) {
        mFavoritesQueueName = value;
    }

     
    public String getRecentlyWatchedQueueName() {
        return mRecentlyWatchedQueueName;
    }

     
    public void setRecentlyWatchedQueueName(String value) {
        mRecentlyWatchedQueueName = value;
    }

     
    public String getAuthBaseUrl() {
        return mAuthBaseUrl;
    }

     
    public void setAuthBaseUrl(String value) {
        mAuthBaseUrl = value;
    }

     
    public String getUserToken() {
        return mUserToken;
    }

     
    public void setUserToken(String value) {
        mUserToken = value;
    }

     
    public String getPrimary() {
        return mPrimary;
    }

     
    public void setPrimary(String value) {
        mPrimary = value;
    }

     
    public String getPaginationTypeGenre() {
        return mPaginationTypeGenre;
    }

     
    public void setPaginationTypeGenre(String value) {
        mPaginationTypeGenre = value;
    }

     
    /**
     * Taken from page_size. It is 0 when the key is absent or not numeric, and callers receive
     * that 0 unchanged.
     */
    public int getPaginationSize() {
        return mPaginationSize;
    }

     
    public void setPaginationSize(int value) {
        mPaginationSize = value;
    }

     
    public CytetorParams getEPGParams() {
        return mEPGParams;
    }

     
    public void setEPGParams(CytetorParams value) {
        mEPGParams = value;
    }

    public CytetorParams getCompanionParams() {
        return mCompanionParams;
    }

    public void setCompanionParams(CytetorParams value) {
        mCompanionParams = value;
    }

    public CytetorParams getDVRParams() {
        return mDVRParams;
    }

    /**
     * Null unless the configuration had a stream_counting object or a caller set one.
     */
    public CytetorStreamCountingParams getStreamCountingParams() {
        return mStreamCountingParams;
    }

    public void setDVRParams(CytetorParams value) {
        mDVRParams = value;
    }

    public void setStreamCountingParams(CytetorStreamCountingParams value) {
        mStreamCountingParams = value;
    }

    public boolean isSupportLiveSearch() {
        return mSupportLiveSearch;
    }

    public void setSupportLiveSearch(boolean value) {
        mSupportLiveSearch = value;
    }

    public boolean isSupportLiveContent() {
        return mSupportLiveContent;
    }

    public void setSupportLiveContent(boolean value) {
        mSupportLiveContent = value;
    }

    public boolean isSupportVodContent() {
        return mSupportVodContent;
    }

    public void setSupportVodContent(boolean value) {
        mSupportVodContent = value;
    }

     
    public String getBrandingCompanyName() {
        return mBrandingCompanyName;
    }

     
    public void setBrandingCompanyName(String value) {
        mBrandingCompanyName = value;
    }

     
    public String getBrandingCompanyPhone() {
        return mBrandingCompanyPhone;
    }

     
    public void setBrandingCompanyPhone(String value) {
        mBrandingCompanyPhone = value;
    }

     
    public String getUnauthorizedContentVisibility() {
        return mUnauthorizedContentVisibility;
    }

     
    public void setUnauthorizedContentVisibility(String value) {
        mUnauthorizedContentVisibility = value;
    }

     
    public int getDisabledContentColor() {
        return mDisabledContentColor;
    }

     
    /**
     * Takes an already packed color int, not hex text, so no "#" prefixing or parsing happens
     * here.
     */
    public void setDisabledContentColor(int value) {
        mDisabledContentColor = value;
    }

     
    public String getFacebookAppID() {
        return mFacebookAppID;
    }

     
    public void setFacebookAppID(String value) {
        mFacebookAppID = value;
    }

     
    public CytetorPlatform getAndroid() {
        return mAndroid;
    }

     
    public void setAndroid(CytetorPlatform value) {
        mAndroid = value;
    }

     
    public CytetorPlatform getSTB() {
        return mSTB;
    }

     
    public void setSTB(CytetorPlatform value) {
        mSTB = value;
    }

}
