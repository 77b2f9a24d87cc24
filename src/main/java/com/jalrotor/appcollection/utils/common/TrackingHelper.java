/*
 * Builds analytics events and sends them through the Analytics and Media SDK calls. Most track
 * methods start from setCommonContextData, which gathers account, device, network, provisioning
 * and in-home state into a fresh map. They then add event-specific keys and pass the map to
 * Analytics.trackAction, usually under a fixed action name. Two static fields are shared across
 * all calls: earlyAccessStatus, which the authentication event updates and every later event
 * copies, and the registered mobility controller, which decides the quantum-user flag. Video
 * playback goes through Media open, play, stop and close, and private helpers fill repeated
 * streaming keys, join channel lists and turn h:m:s text into seconds.
 */
package com.jalrotor.appcollection.utils.common;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.Media;
import com.adobe.mobile.MediaSettings;
import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.mm.msv.data.eum.EUM;
import com.jalrotor.appcollection.mm.service.streaming.StreamingItem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper class to perform all analytics tracking
 */
public class TrackingHelper {
    /**
     * Log tag used when reading or encoding the username in setCommonContextData throws.
     */
    private static final String CLASSTAG = TrackingHelper.class.getCanonicalName();


    /**
     * Registered from outside through setVmsMobilityController. While it is null, every event
     * reports the quantum-user flag as "false".
     */
    private static VmsMobilityController vmsMobilityController;
    /**
     * Kept as a string because it is copied as-is into the common map. It starts as "false" and
     * changes only when trackAuthenticationEvent runs; every later event of any kind then carries
     * the new value.
     */
    private static String earlyAccessStatus = "false";

    /**
     * Points the legacy measurement instance at its report suite and tracking server. The
     * condition needs the market-build resource, parsed with Boolean.valueOf, to be "true" (any
     * other text counts as false), and the hydra environment to be 0.
     */
    public static void configureAppMeasurement(Activity activity){
        ADMS_Measurement adms_measurement = ADMS_Measurement.sharedInstance(activity);

        if(Boolean.valueOf(activity.getResources().getString(R.string.isMarketBuild)) &&
                FiOSEnvironment.getInstance(activity).getHydraEnvironment() == 0) {
            adms_measurement.configureMeasurement("YOUR_REPORT_SUITE_ID", "tracking.example");
        } else {
            adms_measurement.configureMeasurement("YOUR_REPORT_SUITE_ID", "tracking.example");
        }

    }

    /**
     * Sends a state named after the current page with no context data, so none of the common keys
     * are attached to it.
     */
    public static void trackPageLoad() {
        Analytics.trackState(TrackingUtils.getCurrentPageName(), null);
    }

    static {
        // Runs once when the class is first loaded, so SDK debug logging follows the application's
        // log flag before any tracking call is made.
        Config.setDebugLogging(FiosTVApplication.LOG_ENABLED);
    }

    /**
     * Builds a new map on each call, so callers can add or overwrite keys without affecting other
     * events. The username and account id are AES-encoded before they go in, and each is left out
     * when null or empty. The WAN IP is left out when empty. A failure while reading or encoding
     * the username is logged and only drops that one key.
     */
    private static HashMap<String, Object> setCommonContextData() {

        String vzAccountId = null;
        // The account id is read only when both the blackboard and the session activation exist.
        // Otherwise it stays null and the account id key is skipped near the end of this method.
        if (Blackboard.getInstance() != null) {
            if(Session.getActivation()!=null) {
                vzAccountId = Session.getActivation().getUserId();
            }
        }

        HashMap<String, Object> commonContextData = new HashMap<>();
        commonContextData.put("FiOS.app.vhoId", FiosTVApplication.getInstance().getUserProfile().getVhoId());
        // Device type is "<product>;<model>" from Build. The platform is one of two literal
        // values, chosen by a case-insensitive match on Build.MANUFACTURER.
        commonContextData.put("FiOS.app.deviceType", Build.PRODUCT + ";" + Build.MODEL);
        commonContextData.put("FiOS.app.devicePlatform",Build.MANUFACTURER.equalsIgnoreCase("amazon")?"kindle":"android");
        if (!Blackboard.getInstance().getWanIp().isEmpty()) {
            commonContextData.put("FiOS.app.userIPAddress", Blackboard.getInstance().getWanIp());
        }
        // Defaults to false, so the flag is still sent when no controller is registered or the
        // device fails the controller's check.
        boolean isQuantumUser = false;
        try {
            String username = FiosTVApplication.GetMsvAppData().getUserName();
            if (username != null && !username.isEmpty()) {
                commonContextData.put("FiOS.app.userName", AESUtility.aesEncode(username));
            }
        } catch (Exception ex){
            MsvLog.e(CLASSTAG, ex);
        }
        if(getVmsMobilityController() != null && getVmsMobilityController().isQuantumUser_and_notRooted()){
            isQuantumUser = true;
        }
        // Sent as the strings "true"/"false" rather than a Boolean. The business-user flag on the
        // next line goes in as whatever EUM.isBusinessUser returns.
        commonContextData.put("FiOS.app.isQuantumUser", isQuantumUser ? "true" : "false");

        commonContextData.put("FiOS.app.isBusinessUser", EUM.isBusinessUser());

        commonContextData.put("FiOS.app.earlyAccessUserState", earlyAccessStatus);

        // The in-home/out-home state is added only when an activation exists. Several event
        // methods below set the same key again themselves and so overwrite this value.
        if(getActivation() != null){
            String userState =getActivation().isDeviceInHome() ? "in home" : "out home";
            commonContextData.put("FiOS.app.userState", userState);
        }
        if (vzAccountId != null && !vzAccountId.isEmpty()) {
            commonContextData.put("FiOS.app.vzId", AESUtility.aesEncode(vzAccountId));
        }
        commonContextData.put("FiOS.app.isVMSProvisioned", FiosTVApplication.getInstance().getPrefManager().getProvisionStateForApp());
        return commonContextData;
    }

    /**
     * Track authentication event
     *
     * @param eventDetails           authentication details
     * @param earlyAccessStatusValue early Acess Status Value.
     */
    public static void trackAuthenticationEvent(String eventDetails, String earlyAccessStatusValue) {
        // Stored before the common data is built, so this login event already carries the new
        // early-access value. Every later event repeats it until the next authentication event.
        earlyAccessStatus = earlyAccessStatusValue;
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.login.authentication", eventDetails);
        Analytics.trackAction("FiOS.login", contextData);
    }

    /**
     * Track rent event
     *
     * @param detail         content detail object
     * @param type           video type
     * @param rentPrice      price
     * @param transactionId  trnx id
     * @param hasShowedError if error has shown
     * @param error          error if occured
     */

    public static void trackRentEvent(ContentDetail detail, String type, String rentPrice, String transactionId, boolean hasShowedError, String error) {
        // A content type of "TVS" (any case) is labelled "tv Show" and gets series and episode
        // title keys, both set to the detail title. Any other type stays "movie".
        HashMap<String, Object> contextData = setCommonContextData();
        String contentType = "movie";
        if (detail.getType().equalsIgnoreCase("TVS")) {
            contentType = "tv Show";
            contextData.put("FiOS.content.seriesTitle", detail.getTitle());
            contextData.put("FiOS.content.episodeTitle", detail.getTitle());
        }
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        contextData.put("FiOS.content.VOD.contentTitle", detail.getTitle());
        contextData.put("FiOS.content.VOD.contentTitle", detail.getTitle());
        contextData.put("FiOS.content.VOD.videoType", type);
        contextData.put("FiOS.content.contentType", contentType);
        contextData.put("FiOS.content.VOD.networkName", detail.getBranding());
        contextData.put("FiOS.content.genre", detail.getGenres());

        // The product string is "contentType;<productId>;1", with ";<price>" appended only when no
        // error was shown. For example, id P1 and price 3.99 give "contentType;P1;1;3.99". An
        // error gives "contentType;P1;1" and also adds the error description.
        if (hasShowedError) {
            contextData.put("FiOS.error.description", error);
            contextData.put("&&products", "contentType;" + detail.getProductId() + ";" + String.valueOf(1));
        } else {
            contextData.put("&&products", "contentType;" + detail.getProductId() + ";" + String.valueOf(1) + ";" + rentPrice);

        }
        Analytics.trackAction("FiOS.VOD.rent", contextData);
    }

    /**
     * Track search event
     * @param criteria       search term
     * @param isVoiceBased   voice based or not
     * @param results        search term results
     */
    public static void trackSearchEvent(String criteria, boolean isVoiceBased, int results) {
        // The voice flag and hit count are stored as Boolean and Integer objects, not strings. A
        // search with no hits still sends a hit count of 0.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        contextData.put("FiOS.search.query",criteria);
        contextData.put("FiOs.search.using_voice", isVoiceBased);
        contextData.put("FiOS.search.hit_count", results);
        Analytics.trackAction("FiOS.search", contextData);
    }

    /**
     * Track search error event
     *
     * @param criteria                   search term
     * @param isVoiceBased               clicked voice button for search
     * @param customFiOSSearchFailure search failure details, not sent
     */

    public static void trackSearchErrorEvent(String criteria, boolean isVoiceBased, String customFiOSSearchFailure) {
        // Carries the same keys as the search event except the hit count, and is sent under the
        // search-error action.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        contextData.put("FiOS.search.query",criteria);
        contextData.put("FiOs.search.using_voice", isVoiceBased);
        Analytics.trackAction("FiOS.search_error", contextData);
    }

    /**
     * Track purchase event
     *
     * @param detail               content detail object
     * @param type                 video type
     * @param purchasePrice        price
     * @param transactionId        trnx id
     * @param alreadyPurchased     if an error has been shown
     * @param errorStatus          error description
     */

    public static void trackPurchaseEvent(ContentDetail detail, String type, String purchasePrice, String transactionId, boolean alreadyPurchased, String errorStatus) {
        // The purchase location comes from the previous page name, while the screen name is the
        // current page, so both page names must be up to date when this runs.
        HashMap<String, Object> contextData = setCommonContextData();
        String contentType = "movie";
        if (detail.getType().equalsIgnoreCase("TVS")) {
            contentType = "tv Show";
            contextData.put("FiOS.content.seriesTitle", detail.getTitle());
            contextData.put("FiOS.content.episodeTitle", detail.getTitle());
        }
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        contextData.put("FiOS.content.VOD.purchaseLocation", TrackingUtils.getLastPageName());
        contextData.put("FiOS.content.VOD.contentTitle", detail.getTitle());
        contextData.put("FiOS.content.VOD.contentTitle", detail.getTitle());
        contextData.put("FiOS.content.VOD.videoType", type);
        contextData.put("FiOS.content.contentType", contentType);
        contextData.put("FiOS.content.VOD.networkName", detail.getBranding());
        contextData.put("FiOS.content.genre",detail.getGenres());

        // When alreadyPurchased is true, the error description is added and the price segment is
        // left off the product value. Otherwise the price is appended after the quantity 1.
        if (alreadyPurchased) {
            contextData.put("FiOS.error.description", errorStatus);
            contextData.put(contentType, ";" + detail.getProductId() + ";" + String.valueOf(1));
        } else {
            contextData.put(contentType, ";" + detail.getProductId() + ";" + String.valueOf(1) + ";" + purchasePrice);
        }
        Analytics.trackAction("purchase", contextData);
    }

    /**
     * Track social Share event
     * @param contentTitle --content title
     * @param contentType  --content type
     * @param channelId   --Channel id
     * @param errorString  --error string if any
     */
    public static void trackSocialShareEvent(String contentTitle, String contentType, String channelId, String errorString) {
        // All four arguments are copied into the map without checks. The share result key receives
        // errorString exactly as given.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.content.VOD.contentTitle", contentTitle);
        contextData.put("FiOS.content.contentType", contentType);
        contextData.put("FiOS.asset.id", channelId);
        contextData.put("FiOS.share.success", errorString);
        Analytics.trackAction("FiOS.share", contextData);
    }

    /**
     * Track VOD content playback event
     *
     * @param contentDetail     streaming item being played
     */
    public static void trackVODPlaybackInteractionsEvent(StreamingItem contentDetail) {

        // Reads StreamingItem fields directly. A "TVS" content type is reported as "tv Show" with
        // the item name as series title. The episode title is added only when the product's full
        // episode name is non-empty.
        HashMap<String, Object> contextData = setCommonContextData();

        String videoType = "movie";
        String contentType = contentDetail.contentType;
        String episodeTitle = contentDetail.product.getEpisodeFullName();

        if (contentType.equalsIgnoreCase("TVS")) {
            videoType = "tv Show";
            contextData.put("FiOS.content.seriesTitle", contentDetail.name);
            if (episodeTitle != null && !episodeTitle.isEmpty()) {
                contextData.put("FiOS.content.episodeTitle", episodeTitle);
            }
        }

        contextData.put("FiOS.content.VOD.contentTitle", contentDetail.name);
        contextData.put("FiOS.content.VOD.contentTitle", contentDetail.name);
        contextData.put("FiOS.content.contentType", videoType);
        contextData.put("FiOS.content.VOD.networkName", contentDetail.network);
        contextData.put("FiOS.content.genre", contentDetail.genres);
        // Overwrites the common user-state value unconditionally. Unlike setCommonContextData,
        // this line expects an activation to exist.
        String userState = getActivation().isDeviceInHome() ? "in home" : "out home";
        contextData.put("FiOS.app.userState", userState);
        contextData.put("FiOS.app.dataConnectionType", TrackingBlackBoard.getDataConnectionType());
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        // The product string here is "contentType ;<productId>", with a space before the semicolon
        // and no quantity, for example "contentType ;P1".
        contextData.put("&&products", "contentType" + " ;" + contentDetail.mProductId);

        Analytics.trackAction("FiOS.VOD.stream", contextData);
    }


    public static void trackDownloadedVideoInteractionsEvent(ContentDetail contentDetailObj, String warningError) {

        // Common data is built first but then dropped when the detail is null, so nothing is sent
        // for a null detail.
        HashMap<String, Object> contextData = setCommonContextData();

        if (contentDetailObj == null) {
            return;
        }

        String videoType;
        // Only type "MOV" (any case) counts as a movie. Any other type is treated as a TV show
        // with the title used for both series and episode. Because the constant is the receiver,
        // this includes a null type without an exception.
        if ("MOV".equalsIgnoreCase(contentDetailObj.getType())) {
            videoType = "movie";
        } else {
            videoType = "tv Show";
            contextData.put("FiOS.content.seriesTitle", contentDetailObj.getTitle());
            contextData.put("FiOS.content.episodeTitle", contentDetailObj.getTitle());
        }
        contextData.put("FiOS.content.VOD.contentTitle", contentDetailObj.getTitle());
        contextData.put("FiOS.content.VOD.contentTitle", contentDetailObj.getTitle());
        contextData.put("FiOS.content.contentType", videoType);
        contextData.put("FiOS.content.VOD.networkName", contentDetailObj.getBranding());
        // Genre is added only when non-empty, while the bookmark, download and preview events
        // always put it.
        if (!TextUtils.isEmpty(contentDetailObj.getGenres())) {
            contextData.put("FiOS.content.genre", contentDetailObj.getGenres());
        }

        final String userState = getActivation().isDeviceInHome() ? "in home" : "out home";
        contextData.put("FiOS.app.userState", userState);
        contextData.put("FiOS.app.dataConnectionType", TrackingBlackBoard.getDataConnectionType());
        contextData.put("&&products", "contentType" + " ;" + contentDetailObj.getProductId());

        // A null warning means success and adds no error key. Any non-null string, even an empty
        // one, is reported as the error description.
        if (warningError != null) {
            contextData.put("FiOS.error.description", warningError);
        }
        Analytics.trackAction("FiOS.content.VOD.downloadedPlay", contextData);
    }

    /**
     * Decides TV show by the "TVS" type, while the download and preview events test for "MOV". A
     * type matching neither value is therefore a movie here and a TV show there.
     */
    public static void trackBookmarkEvent(ContentDetail contentItemObj, String warningError) {
        HashMap<String, Object> contextData = setCommonContextData();
        if (contentItemObj == null) {
            return;
        }
        String videoType = "movie";
        if (contentItemObj instanceof ContentDetail) {
            ContentDetail contentDetailObj = contentItemObj;
            if (contentDetailObj != null) {
                contentDetailObj.getPurchaseType();
            }
        }
        String title = contentItemObj.getTitle();
        if (contentItemObj.getType().equalsIgnoreCase("TVS")) {
            videoType = "tv Show";
            contextData.put("FiOS.content.seriesTitle", title);
            contextData.put("FiOS.content.episodeTitle", contentItemObj.getTitle());
        }
        contextData.put("FiOS.content.VOD.contentTitle", title);
        contextData.put("FiOS.content.VOD.contentTitle", title);
        contextData.put("FiOS.content.contentType", videoType);
        contextData.put("FiOS.content.genre", contentItemObj.getGenres());
        contextData.put("FiOS.content.VOD.networkName", contentItemObj.getBranding());
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        contextData.put("&&products", "contentType ;" + contentItemObj.getProductId());
        if (warningError != null) {
            contextData.put("FiOS.error.description", warningError);
        }
        Analytics.trackAction("FiOS.VOD.bookmark", contextData);
    }

    /**
     * Same structure as the downloaded-play event but without user state, connection type or
     * screen keys. A null detail sends nothing.
     */
    public static void trackDownloadEvent(ContentDetail contentItemObj, String warningError) {
        HashMap<String, Object> contextData = setCommonContextData();
        if (contentItemObj == null) {
            return;
        }
        String videoType;
        if ("MOV".equalsIgnoreCase(contentItemObj.getType())) {
            videoType = "movie";
        } else {
            videoType = "tv Show";
            contextData.put("FiOS.content.seriesTitle", contentItemObj.getTitle());
            contextData.put("FiOS.content.episodeTitle", contentItemObj.getTitle());
        }
        contextData.put("FiOS.content.VOD.contentTitle", contentItemObj.getTitle());
        contextData.put("FiOS.content.VOD.contentTitle", contentItemObj.getTitle());
        contextData.put("FiOS.content.contentType", videoType);
        contextData.put("FiOS.content.VOD.networkName", contentItemObj.getBranding());
        contextData.put("FiOS.content.genre", contentItemObj.getGenres());
        contextData.put("&&products", "contentType ;" + contentItemObj.getProductId());
        if (warningError != null) {
            contextData.put("FiOS.error.description", warningError);
        }
        Analytics.trackAction("FiOS.VOD.download", contextData);
    }

    /**
     * Same keys as the download event plus the current screen and launch-from values, sent under
     * the preview action.
     */
    public static void trackPreviewEvent(ContentDetail contentItemObj, String previewPosition, String warningError) {
        HashMap<String, Object> contextData = setCommonContextData();
        if (contentItemObj == null) {
            return;
        }
        String videoType;
        if ("MOV".equalsIgnoreCase(contentItemObj.getType())) {
            videoType = "movie";
        } else {
            videoType = "tv Show";
            contextData.put("FiOS.content.seriesTitle", contentItemObj.getTitle());
            contextData.put("FiOS.content.episodeTitle", contentItemObj.getTitle());
        }
        contextData.put("FiOS.content.VOD.contentTitle", contentItemObj.getTitle());
        contextData.put("FiOS.content.VOD.contentTitle", contentItemObj.getTitle());
        contextData.put("FiOS.content.contentType", videoType);
        contextData.put("FiOS.content.VOD.networkName", contentItemObj.getBranding());
        contextData.put("FiOS.content.genre", contentItemObj.getGenres());
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        contextData.put("&&products", "contentType ;" + contentItemObj.getProductId());
        if (warningError != null) {
            contextData.put("FiOS.error.description", warningError);
        }
        Analytics.trackAction("FiOS.VOD.preview", contextData);
    }

    // ---- Analytics for Hydra related interactions  ---- //

    /**
     * Track "Watch on TV" event with channel details
     */
    public static void trackWatchOnTvEventForHydraChannel(HydraChannel hydraChannel) {
        // Nothing is sent unless both the channel and its current program exist. The program's fid
        // is reported as the content id.
        HashMap<String, Object> contextData = setCommonContextData();
        if (hydraChannel != null && hydraChannel.getProgram() != null) {
            contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
            contextData.put("FiOS.content.channelName", hydraChannel.getCallSign());
            contextData.put("FiOS.content.genre", hydraChannel.getProgram().getGenre());
            contextData.put("FiOS.content.seriesTitle", hydraChannel.getProgram().getTitle());
            contextData.put("FiOS.content.episodeTitle", hydraChannel.getProgram().getEpisodeTitle());
            contextData.put("FiOS.content.fiosId", hydraChannel.getProgram().getFid());
            contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
            Analytics.trackAction("FiOS.watchOnTVButtonClicked", contextData);
        }
    }

    /**
     * Track "Watch on TV" event with Program details
     */
    public static void trackWatchOnTvEventForProgram(Program program) {

        // Unlike the channel variant, the series title comes from the program's name and the id
        // from getFiosId. A null program sends nothing.
        HashMap<String, Object> contextData = setCommonContextData();

        if (program == null) {
            return;
        }

        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.content.channelName", program.getChannelName());
        contextData.put("FiOS.content.genre", program.getGenre());
        contextData.put("FiOS.content.seriesTitle", program.getName());
        contextData.put("FiOS.content.episodeTitle", program.getEpisodeTitle());
        contextData.put("FiOS.content.fiosId", program.getFiosId());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        Analytics.trackAction("FiOS.watchOnTVButtonClicked", contextData);
    }

    /**
     * Track "Watch on TV" event with Tv program
     */
    public static void trackWatchOnTvEventForTVProgram(TVProgram tvProgram) {
        // The channel name comes from the TVProgram wrapper, while genre, titles and id come from
        // its nested program. Both must be non-null for anything to be sent.
        HashMap<String, Object> contextData = setCommonContextData();
        if (tvProgram != null && tvProgram.getProgram() != null) {
            contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
            contextData.put("FiOS.content.channelName", tvProgram.getChannelName());
            contextData.put("FiOS.content.genre", tvProgram.getProgram().getGenre());
            contextData.put("FiOS.content.seriesTitle", tvProgram.getProgram().getName());
            contextData.put("FiOS.content.episodeTitle", tvProgram.getProgram().getEpisodeTitle());
            contextData.put("FiOS.content.fiosId", tvProgram.getProgram().getFiosId());
            contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
            Analytics.trackAction("FiOS.watchOnTVButtonClicked", contextData);
        }
    }

    /**
     * Track "Watch here" event with Hydra program details
     */
    public static void trackWatchHereEvent(HydraChannel program) {
        // Carries the same fields as watch-on-TV for a channel, but the fid goes under the tmsId
        // key and the action is watch-here.
        HashMap<String, Object> contextData = setCommonContextData();
            if(program != null && program.getProgram() != null ) {
            contextData.put("FiOS.content.channelName", program.getCallSign());
            contextData.put("FiOS.content.genre", program.getProgram().getGenre());
            contextData.put("FiOS.content.seriesTitle", program.getProgram().getTitle());
            contextData.put("FiOS.content.episodeTitle", program.getProgram().getEpisodeTitle());
            contextData.put("FiOS.content.tmsId", program.getProgram().getFid());
            contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
            contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
            Analytics.trackAction("FiOS.watchHereButtonClicked", contextData);
        }
    }

    /**
     * Track live TV streaming event with Hydra program details
     */
    public static void trackLiveTVStreamingEvent(HydraChannel program, String errorString) {
        // A null channel, or a channel without a program, sends nothing. Otherwise the shared
        // streaming keys are added, followed by an optional error description.
        HashMap<String, Object> contextData = setCommonContextData();
        final HydraProgram hydraProgram  = (program !=null)?program.getProgram():null;
        if (hydraProgram == null) {
            return;
        }

        // The helper fills and returns the same map it receives, so this reassignment keeps the
        // same reference.
        contextData = setEvarsForStreamingEvent(program, hydraProgram, contextData);

        if (errorString != null) {
            contextData.put("FiOS.error.description", errorString);
        }
        Analytics.trackAction("FiOS.watchNow", contextData);
    }

    public static void trackLiveTVStreamingEndEvent(long liveTvStreamingStartTime, HydraChannel program) {
        HashMap<String, Object> contextData = setCommonContextData();
        long endTime = System.currentTimeMillis();
        // The start time is expected in epoch milliseconds, matching System.currentTimeMillis, and
        // the duration becomes seconds as a double. For example, start 1,000,000 and now 1,065,500
        // give 65.5 seconds.
        double liveTvStreamingDuration = (endTime - liveTvStreamingStartTime) / 1000.0;

        // Skip when the duration is not positive or no start time was recorded
        if (liveTvStreamingDuration < 0 || liveTvStreamingDuration == 0 || liveTvStreamingStartTime == 0) {
            return;
        }

        // Strictly more than 60 seconds is required, so the 65.5-second example adds the marker
        // and exactly 60.0 does not.
        if (liveTvStreamingDuration > 60) {
            contextData.put("FiOS.app.player.liveTVContentStreamed", "60 seconds reached");
        }

        contextData.put("FiOS.liveTv.streamDuration", liveTvStreamingDuration);
        // The program check comes after the duration work, so a channel without a program drops
        // the whole event, duration included.
        final HydraProgram hydraProgram  = (program !=null)?program.getProgram():null;
        if (hydraProgram == null) {
            return;
        }

        contextData = setEvarsForStreamingEvent(program, hydraProgram, contextData);

        Analytics.trackAction("FiOS.liveTv.streamDuration", contextData);
    }

    /**
     * Shared by the live-TV start and end events. It writes into and returns the caller's map. It
     * needs a non-null channel and program and an existing activation, since the user state is
     * read without a check.
     */
    private static HashMap<String, Object> setEvarsForStreamingEvent(HydraChannel program, HydraProgram hydraProgram, HashMap<String, Object> contextData) {

        contextData.put("FiOS.watchNow.userAction", "watch now streaming");
        contextData.put("FiOS.app.appSection", "watch now streaming");
        contextData.put("FiOS.content.channelName", program.getCallSign());
        contextData.put("FiOS.content.genre", hydraProgram.getGenre());
        contextData.put("FiOS.content.seriesTitle", hydraProgram.getTitle());
        String userState = (getActivation().isDeviceInHome() ? "in home" : "out home");
        contextData.put("FiOS.app.userState", userState);
        contextData.put("FiOS.app.dataConnectionType", TrackingBlackBoard.getDataConnectionType());
        if (hydraProgram.getEpisodeTitle() != null && !hydraProgram.getEpisodeTitle().isEmpty()) {
            contextData.put("FiOS.content.episodeTitle", hydraProgram.getEpisodeTitle());
        }
        // The product string is an empty first field, the channel's DVR id, four empty fields,
        // then an eVar34 assignment of the program fid. For example, DVR channel id 501 and fid F9
        // give ";501;;;;eVar34=F9".
        contextData.put("&&products", ";" + program.getDvrChannelId() + ";;;;" + "eVar34" + "=" + hydraProgram.getFid());
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());
        return contextData;
    }

    // ------------ Remote ---------------- //

    public static void trackRemoteInteractions(String buttonName) {
        // The button name is passed through unchanged as the key-pressed value.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.remote.keyPressed", buttonName);
        Analytics.trackAction("FiOS.remote", contextData);
    }

    /**
     * A null warning adds no error key. The set-top state string is sent as given.
     */
    public static void trackRemoteSetTopBoxInteractions(String setTopBoxState, String warningMessage) {
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.DVR.stbDetails", setTopBoxState);
        if (warningMessage != null) {
            contextData.put("FiOS.error.description", warningMessage);
        }
        Analytics.trackAction("FiOS.STBConnection", contextData);
    }

    /**
     * Durations below 1, including 0 and negatives, are reported as 1. The value is sent as
     * decimal text, so 0 becomes "1" and 7 becomes "7". Uses the same action as the connection
     * event above and is told apart by the usage-duration key.
     */
    public static void trackRemoteUsage(String setTopBoxState, long duration) {
        HashMap<String, Object> contextData = setCommonContextData();
        long min = (duration < 1) ? 1 : duration;
        contextData.put("FiOS.DVR.stbDetails", setTopBoxState);
        contextData.put("FiOS.remote.usageDuration", min + "");
        Analytics.trackAction("FiOS.STBConnection", contextData);
    }

    /**
     * Uses the same search action as trackSearchEvent, but with a criteria key instead of the
     * query key.
     */
    public static void trackSearchTerm(String voiceString) {
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.search.criteria", voiceString);
        Analytics.trackAction("FiOS.search", contextData);
    }

    // ---- Analytics for Hydra related interactions  ---- //
    public static void trackTVListingFilterInteractions(String filterType) {
        // The user action is always the fixed tv-listing-filters label, and the chosen filter goes
        // under the filter key.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.tvListing.userAction", "tv listing filters");
        contextData.put("FiOS.filter.filterBy", filterType);
        Analytics.trackAction("FiOS.tvListing", contextData);
    }

    public static void trackHelpOptionClick(String helpType) {
        HashMap<String, Object> contextData = setCommonContextData();
        // The help type is sent as the help user action.
        contextData.put("FiOS.help.userAction", helpType);
        Analytics.trackAction("FiOS.help", contextData);
    }

    public static void trackSettingsInteractions(String settingType) {
        HashMap<String, Object> contextData = setCommonContextData();
        // The setting type is sent as the screen the settings action came from.
        contextData.put("FiOS.settings.userActionScreen", settingType);
        Analytics.trackAction("FiOS.settings", contextData);
    }

    /**
     * Adds no event-specific keys; the action name alone marks pin creation.
     */
    public static void trackParentalPinCreation() {
        HashMap<String, Object> contextData = setCommonContextData();
        Analytics.trackAction("FiOS.PC.pinCreated", contextData);
    }

    public static void trackParentalPinSettings(boolean isPinEnabled) {
        HashMap<String, Object> contextData = setCommonContextData();
        // The boolean is reported as "on" or "off".
        contextData.put("FiOS.PC.state", isPinEnabled ? "on" : "off");
        Analytics.trackAction("FiOS.PC.stateChanged", contextData);
    }

    public static void trackDVRRecordingFromWatchNow(HydraChannel hydraChannel, String recordingType, String warningError) {
        HashMap<String, Object> contextData = setCommonContextData();
        // Set-top details are built from the user profile as "<name>;<stbId>" before the program
        // check. For example, name Den and id 123 give "Den;123". The check below may still drop
        // all of it.
        String userProfileStbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
        String userProfileSetTopName = FiosTVApplication.getInstance().getUserProfile().getSetTopName(userProfileStbId);
        contextData.put("FiOS.watchNow.userAction", "recording");
        contextData.put("FiOS.DVR.userAction", recordingType);
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());

        String setTopBoxDetailString = userProfileSetTopName + ";" + userProfileStbId;
        contextData.put("FiOS.DVR.stbDetails", setTopBoxDetailString);

        // Nothing is sent when the channel or its program is missing.
        final HydraProgram hydraProgram = (hydraChannel !=null)?hydraChannel.getProgram():null;
        if (hydraProgram == null) {
            return;
        }

        contextData.put("FiOS.content.DVR.contentTitle", hydraProgram.getTitle());
        contextData.put("FiOS.content.seriesTitle", hydraProgram.getTitle());
        contextData.put("FiOS.content.DVR.contentTitle", hydraProgram.getTitle());
        contextData.put("FiOS.content.channelName", hydraChannel.getCallSign());
        contextData.put("FiOS.content.genre", hydraProgram.getGenre());
        contextData.put("FiOS.content.fiosId", hydraProgram.getFid());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());

        // The episode title is added only when present and non-empty. A null warning adds no error
        // key.
        if (hydraProgram.getEpisodeTitle() != null && !hydraProgram.getEpisodeTitle().isEmpty()) {
            contextData.put("FiOS.content.episodeTitle", hydraProgram.getEpisodeTitle());
        }
        if (warningError != null) {
            contextData.put("FiOS.error.description", warningError);
        }

        Analytics.trackAction("FiOS.DVR.userActionFromRestOfApp", contextData);
    }

    /**
     * Needs a non-null program and launch-from value. A "tv listing" source (any case) gets the
     * tv-listing user action and the tv-listing-content channel key. Any other source gets the
     * watch-now user action and the plain channel key.
     */
    public static void trackDVRRecordingFromTVListing(Program program, String recordingType, String warningError) {
        HashMap<String, Object> contextData = setCommonContextData();

        String userProfileStbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
        String userProfileSetTopName = FiosTVApplication.getInstance().getUserProfile().getSetTopName(userProfileStbId);

        contextData.put("FiOS.content.DVR.contentTitle", program.getName());

        String launchFrom = CommonUtils.getLaunchFromValue();
        if (launchFrom.equalsIgnoreCase("tv listing")) {
            contextData.put("FiOS.tvListing.userAction", "recording");
            contextData.put("FiOS.tvListingContent.channelName", program.getChannelName());

        } else {
            contextData.put("FiOS.watchNow.userAction", "recording");
            contextData.put("FiOS.content.channelName", program.getChannelName());
        }

        contextData.put("FiOS.DVR.userAction", recordingType);
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());

        String setTopBoxDetailString = userProfileSetTopName + ";" + userProfileStbId;
        contextData.put("FiOS.DVR.stbDetails", setTopBoxDetailString);
        contextData.put("FiOS.content.seriesTitle", program.getName());
        contextData.put("FiOS.content.DVR.contentTitle", program.getName());
        contextData.put("FiOS.content.fiosId", program.getFiosId());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());

        if (program.getEpisodeTitle() != null && !program.getEpisodeTitle().isEmpty()) {
            contextData.put("FiOS.content.episodeTitle", program.getEpisodeTitle());
        }
        if (warningError != null) {
            contextData.put("FiOS.error.description", warningError);
        }

        Analytics.trackAction("FiOS.DVR.userActionFromRestOfApp", contextData);
    }

    /**
     * Branches on the current page name rather than the launch source. "live tv" gets watch-now
     * keys with channel name and genre. Other pages put the channel name under the
     * tv-listing-content key, and only the "tv listing" page also gets the tv-listing user action.
     * Genre is therefore sent only from live TV.
     */
    public static void trackDVRSeriesRecording(Program program, String recordingType, String warningError) {
        HashMap<String, Object> contextData = setCommonContextData();
        if (program == null) {
            return;
        }

        String userProfileStbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
        String userProfileSetTopName = FiosTVApplication.getInstance().getUserProfile().getSetTopName(userProfileStbId);
        String currentPage = TrackingUtils.getCurrentPageName();
        contextData.put("FiOS.content.DVR.contentTitle", program.getName());
        contextData.put("FiOS.DVR.userAction", recordingType);
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());

        String setTopBoxDetailString = userProfileSetTopName + ";" + userProfileStbId;
        contextData.put("FiOS.DVR.stbDetails", setTopBoxDetailString);
        contextData.put("FiOS.content.DVR.contentTitle", program.getName());
        contextData.put("FiOS.content.fiosId", program.getFiosId());
        if (program.getEpisodeTitle() != null && !program.getEpisodeTitle().isEmpty()) {
            contextData.put("FiOS.content.episodeTitle", program.getEpisodeTitle());
        }

        if (currentPage.equalsIgnoreCase("live tv")) {
            contextData.put("FiOS.watchNow.userAction", "recording");
            contextData.put("FiOS.content.channelName", program.getChannelName());
            contextData.put("FiOS.content.genre", program.getGenre());
        } else {
            if (currentPage.equalsIgnoreCase("tv listing")) {
                contextData.put("FiOS.tvListing.userAction", "recording");
            }
            contextData.put("FiOS.tvListingContent.channelName" ,program.getChannelName());
        }

        contextData.put("FiOS.content.seriesTitle", program.getName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());

        if (warningError != null) {
            contextData.put("FiOS.error.description", warningError);
        }

        Analytics.trackAction("FiOS.DVR.userActionFromRestOfApp", contextData);
    }

    public static void trackPromoPosterClick() {
        HashMap<String, Object> contextData = setCommonContextData();
        // Reuses the watch-now action, told apart from other watch-now events by the promo-poster
        // user action.
        contextData.put("FiOS.watchNow.userAction", "promo poster");
        Analytics.trackAction("FiOS.watchNow", contextData);
    }

    /**
     * sortBy must be non-null. An empty string leaves the sort key out, while filterBy is always
     * put, even when null.
     */
    public static void trackOnDemandFilterInteractions(String userAction, String sortBy, String filterBy) {
        HashMap<String, Object> contextData = setCommonContextData();

        contextData.put("FiOS.onDemand.userAction", userAction);

        if (!sortBy.isEmpty()) {
            contextData.put("FiOS.filter.sortBy", sortBy);
        }

        contextData.put("FiOS.filter.filterBy", filterBy);

        Analytics.trackAction("FiOS.onDemand", contextData);
    }

    public static void trackOnDemandInteractions(String qualityPref) {
        HashMap<String, Object> contextData = setCommonContextData();
        // The quality preference is sent as the on-demand user action value.
        contextData.put("FiOS.onDemand.userAction", qualityPref);
        Analytics.trackAction("FiOS.onDemand", contextData);
    }

    // --------- Analytics Tracking for Det interactions  ---------------------//

    public static void trackVideoOpenEvent(String conecntTitle, String duration, String mediaId) {

        // Accepts h:mm:ss or mm:ss text, converted to seconds by getMediaLengthInInteger, or a
        // plain number of minutes multiplied by 60. For example, "1:30:15" gives 5415 and "90"
        // gives 5400. Text that fails to parse leaves the length at 0. Only NumberFormatException
        // is caught, so a null duration is not handled here.
        int durationInInt = 0;
        try {
            if (duration.contains(":")) {
                durationInInt = getMediaLengthInInteger(duration);
            } else {
                durationInInt = Integer.valueOf(duration) * 60;
            }
        } catch (NumberFormatException e) {
        }

        MediaSettings settings = Media.settingsWith(conecntTitle, durationInInt, mediaId, mediaId);
        // Milestones are set every tenth of the length up to 99 percent, so the length computed
        // above decides when they fire.
        settings.segmentByMilestones = true;
        settings.milestones = "10,20,30,40,50,60,70,80,90,99";
        // Opens the media session that later play, stop and close calls refer to. Those calls
        // identify the session by name, so they must be given the same content title used here.
        Media.open(settings, null);
    }

    public static void trackVideoPlayEvent(String contentId, long playHeadPosition) {
        // The play-head position is forwarded unchanged, with no unit conversion here.
        Media.play(contentId, playHeadPosition);
    }

    public static void trackVideoStopEvent(String contentId, long playHeadPosition) {
        Media.stop(contentId, playHeadPosition);
    }

    public static void trackVideoCloseEvent(String contentId) {
        // Ends the session opened by trackVideoOpenEvent under this name.
        Media.close(contentId);
    }

    public static void trackMyFiosClick() {
        // Sends only the common data under its fixed action.
        HashMap<String, Object> contextData = setCommonContextData();
        Analytics.trackAction("FiOS.myFiOS", contextData);
    }

    public static void setClosedCaptioningProp(String closeCaptioningState) {
        HashMap<String, Object> contextData = setCommonContextData();
        String userState = closeCaptioningState;
        contextData.put("FiOS.player.closeCaptioningState", userState);
        // A null action name sends the context data without a named action. The caption state
        // string is forwarded as given.
        Analytics.trackAction(null, contextData);
    }

    public static void trackNoLogin() {
        HashMap<String, Object> contextData = setCommonContextData();
        // Sends only the common data under the failed-authentication action.
        Analytics.trackAction("FiOS.login.authenticationFailed", contextData);
    }

    public static void trackDVRFilterInteraction(String userAction, String sortby, String filterBy) {
        HashMap<String, Object> contextData = setCommonContextData();
        // When both sortby and filterBy are null, nothing is sent. Otherwise only the non-null
        // ones are added, and userAction is always put.
        if (sortby == null && filterBy == null) //none selected.
        {
            return;
        }

        contextData.put("FiOS.DVR.userAction", userAction);

        if (sortby != null) {
            contextData.put("FiOS.filter.sortBy", sortby);
        }

        if (filterBy != null) {
            contextData.put("FiOS.filter.filterBy", filterBy);
        }

        Analytics.trackAction("FiOS.DVR", contextData);
    }

    public static void trackDVRInteractions(String userAction, String error) {
        HashMap<String, Object> contextData = setCommonContextData();
        // The current page is read once and used as the screen name. Set-top details use the same
        // "<name>;<stbId>" form as the recording events. A null error adds no error key.
        String currentPage = TrackingUtils.getCurrentPageName();
        String userProfileStbId = FiosTVApplication.getInstance().getUserProfile().getStbId();
        String userProfileSetTopName = FiosTVApplication.getInstance().getUserProfile().getSetTopName(userProfileStbId);

        contextData.put("FiOS.DVR.userAction", userAction);

        String setTopBoxDetailString = userProfileSetTopName + ";" + userProfileStbId;
        contextData.put("FiOS.DVR.stbDetails", setTopBoxDetailString);

        contextData.put("FiOS.screenName", currentPage);
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());

        if (error != null) {
            contextData.put("FiOS.error.description", error);
        }

        Analytics.trackAction("FiOS.DVR", contextData);
    }

    public static void trackWatchNowFilterInteraction(String userAction, String sortBy, String filterBy) {
        HashMap<String, Object> contextData = setCommonContextData();
        // Returns only when all three arguments are null. userAction plays no other part, because
        // the sent user action is always the fixed filter label. Null sort or filter values are
        // sent as empty strings.
        if (sortBy == null && filterBy == null && userAction == null) {
            // None of them are set in here.
            return;
        }
        contextData.put("FiOS.watchNow.userAction", "watch now filters");
        contextData.put("FiOS.filter.sortBy", sortBy == null ? "" : sortBy);
        contextData.put("FiOS.filter.filterBy", filterBy == null ? "" : filterBy);
        Analytics.trackAction("FiOS.watchNow", contextData);
    }

    public static void trackAPIExecutionTime(String executionTime) {
        HashMap<String, Object> contextData = setCommonContextData();
        // The execution time is sent as the given string, with a null action name, so it rides on
        // context data only.
        contextData.put("FiOS.app.apiExecutionTime", executionTime);
        Analytics.trackAction(null, contextData);
    }


    public static void trackAssetDetailsInteractions(String userAction) {
        HashMap<String, Object> contextData = setCommonContextData();
        // Sends the user action as a single key under a fixed action name.
        contextData.put("FiOS.assetDetails.UserAction", userAction);

        Analytics.trackAction("FiOS.assetDetails.userAction", contextData);
    }


    /**
     * Returns before building common data when the program is null. Five dashboard launch sources
     * ("on demand", "on now", "up next", "recently watched", "favorites", any case) are reported
     * with screen name "dashboard". Any other launch value is also used as the screen name.
     */
    public static void trackTvListingDetailLaunchEvent(Program program) {
        if (program == null) {
            return;
        }

        HashMap<String, Object> contextData = setCommonContextData();
        String launchFrom = CommonUtils.getLaunchFromValue();
        String screenName = CommonUtils.getLaunchFromValue();

        if (launchFrom.equalsIgnoreCase("on demand")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("on now")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("up next")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("recently watched")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("favorites")) {
            screenName = "dashboard";
        }

        // The length in minutes comes from the start and end timestamps and is sent as a string.
        // For example, start 0 and end 1,800,000 ms give "30".
        String duration = String.valueOf((program.getEndTime() - program.getStartTime()) / (60 * 1000));

        contextData.put("FiOS.screenName", screenName);
        contextData.put("FiOS.content.channelName", program.getChannelName());
        if (!TextUtils.isEmpty(program.getGenre())) {
            contextData.put("FiOS.content.genre", program.getGenre());
        }
        contextData.put("FiOS.content.seriesTitle", program.getName());
        String episodeTitle = program.getEpisodeTitle();
        // When the episode title is empty, the series name fills it, so the episode key is always
        // present.
        if (TextUtils.isEmpty(episodeTitle)) {
            episodeTitle = program.getName();
            contextData.put("FiOS.content.episodeTitle", episodeTitle);
        } else {
            contextData.put("FiOS.content.episodeTitle", episodeTitle);
        }

        contextData.put("FiOS.launchedFromScreen", launchFrom);
        if (!TextUtils.isEmpty(program.getType())) {
            contextData.put("FiOS.content.contentType", program.getType());
        }
        contextData.put("FiOS.content.contentLength", duration);
        Analytics.trackAction("FiOS.assetDetailsLaunched", contextData);
    }

    /**
     * Uses the same screen-name mapping as the listing variant. The channel name key is always
     * sent empty, and genre, titles, content type and duration are sent as given.
     */
    public static void trackProductDetailLaunchEvent(String productId, String mediaContentType, String network, String contentType, String episodeTitle, String duration, String seriesTitle, String genre) {
        HashMap<String, Object> contextData = setCommonContextData();
        String launchFrom = CommonUtils.getLaunchFromValue();
        String screenName = CommonUtils.getLaunchFromValue();

        if (launchFrom.equalsIgnoreCase("on demand")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("on now")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("up next")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("recently watched")) {
            screenName = "dashboard";
        } else if (launchFrom.equalsIgnoreCase("favorites")) {
            screenName = "dashboard";
        }

        contextData.put("FiOS.screenName", screenName);
        contextData.put("FiOS.content.channelName", "");
        contextData.put("FiOS.content.genre", genre);
        contextData.put("FiOS.content.seriesTitle", seriesTitle);
        contextData.put("FiOS.content.episodeTitle", episodeTitle);
        contextData.put("FiOS.launchedFromScreen", launchFrom);
        contextData.put("FiOS.content.contentType", contentType);
        contextData.put("FiOS.content.contentLength", duration);
        Analytics.trackAction("FiOS.assetDetailsLaunched", contextData);
    }

    /**
     * A null list sends nothing, while an empty list still sends the action without the channel
     * keys. Each channel adds its name and its number as decimal text at the same index. For
     * example, channels A (7) and B (12) give "A;B" and "7;12".
     */
    public static void trackRecentlyWatchedChannels(List<HydraChannel> reWatchedChannelsList) {
        HashMap<String, Object> contextData = setCommonContextData();

        if (reWatchedChannelsList == null) {
            return;
        }

        ArrayList<String> channelNames = new ArrayList<String>();
        ArrayList<String> channelNumbers = new ArrayList<String>();

        for (int i = 0; i < reWatchedChannelsList.size(); i++) {
            channelNames.add(reWatchedChannelsList.get(i).getName());
            String channelNumber = Integer.toString(reWatchedChannelsList.get(i).getNumber());
            channelNumbers.add(channelNumber);
        }

        // Both lists always have the same size, so this works as a non-empty test.
        if (channelNames.size() > 0 && channelNumbers.size() > 0) {
            String reWatchedChannelsNames = getSemicolonSepratedNameList(channelNames);
            String reWatchedChannelsNumbers = getSemicolonSepratedNameList(channelNumbers);

            contextData.put("FiOS.recentlyWatched.ChannelNames", reWatchedChannelsNames);
            contextData.put("FiOS.recentlyWatched.ChannelNumbers", reWatchedChannelsNumbers);
        }

        Analytics.trackAction("FiOS.recentlyWatched", contextData);
    }

    /**
     * Puts ';' only between items, with no trailing separator. An empty list gives "" and a single
     * item gives that item alone.
     */
    private static String getSemicolonSepratedNameList(ArrayList<String> list) {
        StringBuilder semicolonSepratedNames = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            semicolonSepratedNames.append(list.get(i));
            if (i != list.size() - 1) {
                semicolonSepratedNames.append(';');
            }
        }

        return semicolonSepratedNames.toString();
    }

    /**
     * Two parts are read as minutes:seconds and three as hours:minutes:seconds. For example,
     * "2:05" gives 125 and "1:02:03" gives 3723. Any other part count yields 0. Non-numeric parts
     * throw NumberFormatException, which trackVideoOpenEvent catches.
     */
    private static int getMediaLengthInInteger(String hms) {
        String[] tokens = hms.split(":");

        int hours = 0, minutes = 0, seconds = 0;
        if (tokens.length == 2) {
            minutes = Integer.parseInt(tokens[0]);
            seconds = Integer.parseInt(tokens[1]);
        } else if (tokens.length == 3) {
            hours = Integer.parseInt(tokens[0]);
            minutes = Integer.parseInt(tokens[1]);
            seconds = Integer.parseInt(tokens[2]);
        }

        return hours * 60 * 60 + minutes * 60 + seconds;
    }

    // ---------------- MSV related analytics---------------//

    public static void trackProvisioningSuccess(String vmsStbId, String eventDetails) {
        // Sends the set-top id and event details under the provisioning action.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.VMS.provisioning.userAction", eventDetails);
        contextData.put("FiOS.app.vmsStbId", vmsStbId);
        Analytics.trackAction("FiOS.VMS.provisioning", contextData);
    }

    /**
     * apiName names the failing call. A null error adds no error key, and the event still goes out
     * under the same action as a success.
     */
    public static void trackProvisioningFailure(String apiName, String vmsStbId, String eventDetails, String error) {
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.app.vmsProvision.apiName", apiName);
        contextData.put("FiOS.VMS.provisioning.userAction", eventDetails);
        contextData.put("FiOS.app.vmsStbId", vmsStbId);
        if (error != null) {
            contextData.put("FiOS.error.description", error);
        }
        Analytics.trackAction("FiOS.VMS.provisioning", contextData);
    }

    public static void trackVMSUnProvisioned(String mVmsStbId) {
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.app.vmsStbId", mVmsStbId);
        // Overwrites the common user-state value and expects an activation to exist.
        String userState = (getActivation().isDeviceInHome() ? "in home" : "out home");
        contextData.put("FiOS.app.userState",userState);
        Analytics.trackAction("FiOS.VMS.unprovisioned", contextData);
    }

    public static void trackVMSRemoved(String mVmsStbId) {
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.app.vmsStbId", mVmsStbId);
        // Same keys as the unprovisioned event, sent under the removed action.
        String userState = (getActivation().isDeviceInHome() ? "in home" : "out home");
        contextData.put("FiOS.app.userState",userState);
        Analytics.trackAction("FiOS.VMS.removed", contextData);
    }

    // Analytics for DVR related downloads
    public static void trackDVRDownloadInteractionsEvent(DVRProgram programObj, String downloadType) {
        // The null check comes before common data is built. The DVR id is converted with
        // String.valueOf, so it is sent as text.
        if (programObj == null) {
            return;
        }

        HashMap<String, Object> contextData = setCommonContextData();

        // -----------  Set Details from DVR Program ------------//
        contextData.put("FiOS.content.fiosId", programObj.getFiosId());
        contextData.put("FiOS.content.episodeTitle", programObj.getTvlEpisodeName());
        contextData.put("FiOS.content.seriesTitle", programObj.getName());
        contextData.put("FiOS.content.dvrId", String.valueOf(programObj.getDvrID()));

        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.content.VOD.downloadState", downloadType);

        Analytics.trackAction("FiOS.VMS.download", contextData);
    }

    /**
     * The name argument picks one of two actions, ignoring case. Any other name sends nothing, and
     * a null name throws. Only the end event carries the duration, stored under a key equal to the
     * action name.
     */
    public static void trackDVRDownloadPlaybackEvent(Program programObj, String name, double streamingDuration) {
        if (programObj == null) {
            return;
        }

        HashMap<String, Object> contextData = setCommonContextData();

        // -----------  Set Details from DVR Program ------------//
        contextData.put("FiOS.content.fiosId", programObj.getFiosId());
        contextData.put("FiOS.content.episodeTitle", programObj.getTvlEpisodeName());
        contextData.put("FiOS.content.seriesTitle", programObj.getName());
        contextData.put("FiOS.content.dvrId", String.valueOf(programObj.getDvrID()));

        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        String dataConnectionType = TrackingBlackBoard.getDataConnectionType();
        contextData.put("FiOS.app.dataConnectionType", dataConnectionType);
        if (name.equalsIgnoreCase("FiOS.VMS.SNGDownloadedContentPlayStarted")) {
            Analytics.trackAction("FiOS.VMS.SNGDownloadedContentPlayStarted", contextData);
        } else if (name.equalsIgnoreCase("FiOS.VMS.SNGDownloadedContentPlayEnd")) {
            contextData.put("FiOS.VMS.SNGDownloadedContentPlayEnd", streamingDuration);
            Analytics.trackAction("FiOS.VMS.SNGDownloadedContentPlayEnd", contextData);
        }

    }


    public static void trackDVRDownloadErrorInteractionsEvent(DVRProgram mDownloadDVRContent, String downloadType, String errorMsg) {
        if (mDownloadDVRContent == null) {
            return;
        }

        // The error message is put as given, even when null. The program's ids and titles follow,
        // as in the download event.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.error.description", errorMsg);


        // -----------  Set Details from DVR Program ------------//
        contextData.put("FiOS.content.fiosId", mDownloadDVRContent.getFiosId());
        contextData.put("FiOS.content.episodeTitle", mDownloadDVRContent.getTvlEpisodeName());
        contextData.put("FiOS.content.seriesTitle", mDownloadDVRContent.getName());
        contextData.put("FiOS.content.dvrId", String.valueOf(mDownloadDVRContent.getDvrID()));

        contextData.put("FiOS.content.VOD.downloadState", downloadType);
        Analytics.trackAction("FiOS.VMS.download", contextData);
    }


    public static void trackDVRStreamingStartEvent(Program mDVRContent, String error) {
        if (mDVRContent == null) {
            return;
        }

        // The common map goes straight into the DVR streaming helper, and an error description is
        // added afterwards only when non-null.
        HashMap<String, Object> contextData = setDVRStreamingContext(mDVRContent, setCommonContextData());
        if (error != null) {
            contextData.put("FiOS.error.description", error);
        }
        Analytics.trackAction("FiOS.VMS.DVRStreamingStarted", contextData);

    }

    public static void trackDVRStreamingEndEvent(Program mDVRContent, double durationValue) {
        if (mDVRContent == null) {
            return;
        }

        HashMap<String, Object> contextData = setCommonContextData();
        // The duration is put before the helper runs, and the helper writes other keys, so the
        // duration survives into the sent map.
        contextData.put("FiOS.VMS.DVRStreamingEnd", durationValue);

        Analytics.trackAction("FiOS.VMS.DVRStreamingEnd", setDVRStreamingContext(mDVRContent, contextData));
    }

    /**
     * Shared by the DVR streaming start and end events. It fills and returns the given map. The
     * episode title comes from getEpisodeName, while the download and transcoding events use
     * getTvlEpisodeName. An existing activation is required for the user state.
     */
    private static HashMap<String, Object> setDVRStreamingContext(Program mDVRContent, HashMap<String, Object> contextData) {
        contextData.put("FiOS.content.fiosId", mDVRContent.getFiosId());
        contextData.put("FiOS.content.episodeTitle", mDVRContent.getEpisodeName());
        contextData.put("FiOS.content.seriesTitle", mDVRContent.getName());
        contextData.put("FiOS.content.dvrId", String.valueOf(mDVRContent.getDvrID()));

        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.launchedFromScreen", CommonUtils.getLaunchFromValue());

        String dataConnectionType = TrackingBlackBoard.getDataConnectionType();
        contextData.put("FiOS.app.dataConnectionType", dataConnectionType);
        String userState =(getActivation().isDeviceInHome() ? "in home" : "out home");
        contextData.put("FiOS.app.userState",userState);
        return contextData;

    }


    public static void trackVMSLiveTVStreamingStartEvent(HydraChannel channel, String error) {
        HashMap<String, Object> contextData = setCommonContextData();
        // The channel must be non-null, since getProgram is called without a check. Only a missing
        // program ends the call early. The episode title is added only when non-empty.
        final HydraProgram programObj = channel.getProgram();

        if (programObj == null) {
            return;
        }

        contextData.put("FiOS.content.channelName", channel.getCallSign());
        contextData.put("FiOS.content.genre", programObj.getGenre());
        contextData.put("FiOS.content.seriesTitle", programObj.getTitle());
        if (programObj.getEpisodeTitle() != null && !programObj.getEpisodeTitle().isEmpty()) {
            contextData.put("FiOS.content.episodeTitle", programObj.getEpisodeTitle());
        }
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());

        if (error != null) {
            contextData.put("FiOS.error.description", error);
        }

        Analytics.trackAction("FiOS.VMS.liveTVStreamingStarted", contextData);
    }

    public static void trackVMSLiveTVStreamingEndEvent(HydraChannel channel, double durationValue) {
        // The program is checked before common data is built. The duration goes under a key equal
        // to the action name.
        final HydraProgram programObj = channel.getProgram();

        if (programObj == null) {
            return;
        }
        HashMap<String, Object> contextData = setCommonContextData();

        contextData.put("FiOS.content.channelName", channel.getCallSign());
        contextData.put("FiOS.content.genre", programObj.getGenre());
        contextData.put("FiOS.content.seriesTitle", programObj.getTitle());
        if (programObj.getEpisodeTitle() != null && !programObj.getEpisodeTitle().isEmpty()) {
            contextData.put("FiOS.content.episodeTitle", programObj.getEpisodeTitle());
        }
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        contextData.put("FiOS.VMS.liveTVStreamingEnd", durationValue);

        Analytics.trackAction("FiOS.VMS.liveTVStreamingEnd", contextData);

    }


    public static void trackDVRTranscodingEvent(Program mStreamingDVRContent, String error) {
        if (mStreamingDVRContent == null) {
            return;
        }
        HashMap<String, Object> contextData = setCommonContextData();
        // Sends the program's ids, titles and current screen with an optional error under the
        // transcoding action.
        contextData.put("FiOS.content.fiosId", mStreamingDVRContent.getFiosId());
        contextData.put("FiOS.content.episodeTitle", mStreamingDVRContent.getTvlEpisodeName());
        contextData.put("FiOS.content.seriesTitle", mStreamingDVRContent.getName());
        contextData.put("FiOS.content.dvrId", String.valueOf(mStreamingDVRContent.getDvrID()));
        contextData.put("FiOS.screenName", TrackingUtils.getCurrentPageName());
        if (error != null) {
            contextData.put("FiOS.error.description", error);
        }
        Analytics.trackAction("FiOS.VMS.transcodingStarted", contextData);
    }


    public static void trackVMSLiveTVStreamingErrors(String errorOn, String error) {
        HashMap<String, Object> contextData = setCommonContextData();
        // errorOn names the part that raised the error, and a null error adds no description.
        contextData.put("FiOS.app.vmsStreaming.errorGenerator", errorOn);

        if (error != null) {
            contextData.put("FiOS.error.description", error);
        }
        Analytics.trackAction("FiOS.VMS.liveTvStreamingError", contextData);
    }

    public static void trackDVRStreamingErrors(String errorOn, String error) {
        // Same layout as the live-TV streaming error event, sent under the DVR streaming error
        // action.
        HashMap<String, Object> contextData = setCommonContextData();
        contextData.put("FiOS.app.vmsStreaming.errorGenerator", errorOn);

        if (error != null) {
            contextData.put("FiOS.error.description", error);
        }
        Analytics.trackAction("FiOS.VMS.dvrStreamingError", contextData);
    }

    /**
     * Replaces any earlier controller. Passing null makes later events report the quantum-user
     * flag as false.
     */
    public static void setVmsMobilityController(VmsMobilityController controller) {
        vmsMobilityController = controller;
    }

    public static VmsMobilityController getVmsMobilityController() {
        return vmsMobilityController;
    }

    /**
     * Reads the session activation fresh on each call, so events reflect the current activation.
     * Callers that dereference it directly need one to exist.
     */
    private static Activation getActivation() {
        return Session.getActivation();
    }
    /**
     * Returns a new instance on each call. All state and methods are static, so instances hold
     * nothing of their own.
     */
    public static TrackingHelper getInstance()
    {
        return new TrackingHelper();
    }
}
