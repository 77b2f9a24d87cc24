/*
 * Collects app usage and error events for analytics. Each public log method builds a
 * semicolon-separated list of key:value pairs from its arguments and from app-wide singletons such
 * as Session, Blackboard, FiosTVApplication and TrackingUtils, then passes it to logMetrics.
 * logMetrics stores the module, action, level, message and context on the shared instance, wraps
 * them with a timestamp into a JSON object, and writes that object to the verbose log followed by
 * a comma. A separate upload path in executeHydraAnalyticsTask reads the stored analytics file,
 * turns its comma-terminated entries into a JSON array, and posts it on an AsyncTask; an HTTP 200
 * reply deletes the file. Error helpers turn FiOSServiceException, FiosError or any other
 * exception into an error code and a message with any trailing "Error Code" text removed.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.mm.msv.data.eum.EUM;
import com.jalrotor.appcollection.mm.msv.detail.ProductDetailsServerManager;
import com.jalrotor.appcollection.mm.service.streaming.StreamingItem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * One shared instance holds the per-call fields module, action, level, message and mContext, so
 * each logMetrics call overwrites whatever the previous call left in them; nothing here guards
 * those fields against two threads logging at the same time.
 */
public class HydraAnalytics {

    private static final String CLASSTAG = HydraAnalytics.class.getSimpleName();

    /**
     * Lazily created singleton; it is only set inside the synchronized getInstance, so every
     * caller gets the same object.
     */
    private static HydraAnalytics instance = null;
    /**
     * Set by logMetrics and by logErrorMessages, and read by logFAQPageLaunched, readFromFile and
     * the upload task; it stays null until the first logMetrics or logErrorMessages call.
     */
    private Context mContext;
    private String module;
    private String action;
    private String level;
    private StringBuilder message;
    /**
     * Gates the upload: executeHydraAnalyticsTask returns early while this is null, missing or
     * empty, and a successful upload deletes the file and resets this field to null.
     */
    private File jsonStringFile = null;
    private StartAsyncTask startAsyncTask;
    private HttpResponse response;
    /**
     * Static copy of Session.isEarlyCustomer(); it is refreshed on every getInstance call, so the
     * earlyAccess value written into a message is whatever that session reported at the latest
     * getInstance call, not when the instance was created.
     */
    private static boolean isEarlyCustomer;
    /**
     * Fallback user name, set only by the four-argument logErrorMetrics; logCStreamFailed and the
     * three-argument logErrorMetrics encode it when the app data user name is null or empty.
     */
    private String userName;

    /**
     * Opened through Context.openFileInput in readFromFile, so it names a file in the app's
     * private files directory, not a path.
     */
    private static final String FILENAME = "myFile.txt";

	private HydraAnalytics() {
	}

    /**
     * Synchronized so only one instance is ever created; the early-customer flag is re-read on
     * every call, not only at creation, which keeps it current for the log call that follows.
     */
    public static synchronized HydraAnalytics getInstance() {
        if (instance == null) {
            instance = new HydraAnalytics();
        }

        isEarlyCustomer = Session.isEarlyCustomer();
        return instance;
    }

    /**
     * Sends the login success metric under module "Login Success", action 27.0, level MTR, with
     * device, build, profile, session and provisioning fields plus the user name from the app
     * data.
     */
    public void logLoginSuccess(String deviceID, String deviceType) {
        StringBuilder message = new StringBuilder("");
        String username = FiosTVApplication.GetMsvAppData().getUserName();
		String vzId = null;
		// The activation lookup is guarded by both Blackboard and Session.getActivation() being
		// non-null; otherwise vzId stays null and is replaced below.
		if (Blackboard.getInstance() != null &&
				Session.getActivation() != null) {
			vzId = Session.getActivation().getUserId();
		}
		// Null and empty IDs both become a single space, so the message always carries a vzId key;
		// for example an empty getUserId() result is logged as "vzId: ".
		if (vzId == null || vzId != null && vzId.isEmpty()) {
			vzId = " ";
		}
        // Build strings are URL-encoded with the platform default charset, so separators inside
        // them cannot split the message: a model "A;B 1" is written as "A%3BB+1". OS version,
        // vhoId and the other values are appended as they are.
        message.append("deviceID:" + deviceID + ";deviceType:" + deviceType + ";deviceAppVersion:"
                + FiosTVApplication.getAppVersion() + ";" + "deviceModel:"
                + URLEncoder.encode(android.os.Build.MODEL) + ";" + "deviceManufacturer:"
                + URLEncoder.encode(android.os.Build.MANUFACTURER) + ";"
                + "deviceProduct:" + URLEncoder.encode(android.os.Build.PRODUCT) + ";" + "OSVersion:"
                + android.os.Build.VERSION.RELEASE + ";" + "vhoId:"
                + FiosTVApplication.getInstance().getUserProfile().getVhoId() + ";earlyAccess:" + isEarlyCustomer + ";userId:"
                + username + ";isBusinessCustomer:" + EUM.isBusinessUser() + ";isQuantumUser:"
                + VmsMobilityController.getInstance().isQuantumUser_and_notRooted() + ";isInHome:" + Session.isDeviceInHome() + ";vzId:" + vzId + ";isVMSProvisioned:" + FiosTVApplication.getInstance().getPrefManager().getProvisionStateForApp());

        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Login Success", "27.0", "MTR", message);
    }

    /**
     * With isMessage true the early-access flag is always added: a null message gives
     * ";earlyAccess:true" (leading separator, no text) and "Home" gives "Home;earlyAccess:true".
     * With isMessage false the message is appended alone, and a null one is written as the text
     * "null" by StringBuilder.
     */
    public void logScreenLaunch(String module, String action, String message, boolean isMessage) {
		StringBuilder messageBuilder = new StringBuilder("");
		 if(isMessage) {
			 MsvLog.i("FiosTV", " " + CLASSTAG + ":message is not null here");

			 if(message == null) {
				 MsvLog.i("FiosTV", " " + CLASSTAG + ":menuMessage is null here");

				 messageBuilder.append(";earlyAccess:" + isEarlyCustomer);
			 } else {
				 MsvLog.i("FiosTV", " " + CLASSTAG + ":menuMessage contains: " + message);
				 messageBuilder.append(message + ";earlyAccess:" + isEarlyCustomer);
			 }
		 } else {
			 messageBuilder.append(message);
		 }
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), module, action, "MTR", messageBuilder);
    }

    /**
     * Appends ";earlyAccess:<flag>" to the caller's menu text; a null menuMessage is written as
     * "null" before it.
     */
    public void logDVRPageLaunched(String action, String menuMessage) {
        StringBuilder message = new StringBuilder("");
        message.append(menuMessage + ";earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", action, "MTR", message);
    }

    /**
     * Passes the menu text through unchanged under module Settings, action 9.1, level ERR.
     */
    public void logCustomizeInHomeOutHome(String menuMessage) {
        StringBuilder message = new StringBuilder("");
        message.append(menuMessage);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Settings", "9.1", "ERR", message);
    }

    /**
     * Passes the menu text through unchanged; the caller chooses the action code, module is always
     * Dashboard and level ERR.
     */
    public void logTabSelectedOnDashboard(String action, String menuMessage) {
        StringBuilder message = new StringBuilder("");
        message.append(menuMessage);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Dashboard", action, "ERR", message);
    }

    /**
     * The error code is written as a plain integer, so a negative or zero code appears exactly as
     * given, for example ";errorCode:-2".
     */
    public void logWebPageLoadFailure(int errorCode,String errorMessage) {
        StringBuilder message = new StringBuilder("");
        message.append("Send feedback webpage load failed" + ";errorCode:" + errorCode + ";errorMsg:"
                +errorMessage);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Feedback", "10.1", "ERR", message);
    }

    /**
     * The message starts with ";errorCode:" because no field precedes it; the exception is
     * normalised by getFiosExceptionHolder, so any exception type, including null, yields a code
     * and message.
     */
    public void logSecureMediaLibrary(Exception exception) {
        StringBuilder message = new StringBuilder("");
        FiosExceptionHolder holder = getFiosExceptionHolder(exception);
        message.append(";errorCode:" + holder.getErrorCode() + ";errorMsg:"
                + holder.getErrorMessage() + ";apiName:LiveTV");
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "5.5", "ERR", message);
    }

    /**
     * Fixed-text page-launch metric with no per-call data; the next few methods follow the same
     * shape with their own module and action codes.
     */
    public void logEulaPageLaunched() {
        StringBuilder message = new StringBuilder("Eula page launched");
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Eula", "26.0", "MTR", message);
    }

    public void logWelcomePageLaunched() {
        StringBuilder message = new StringBuilder("Welcome page launched");
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Welcome", "52.0", "MTR", message);
    }

	/**
	 * Passes the stored mContext rather than the application context, so logMetrics stores back
	 * the same value it already had; this still works when mContext is null because logMetrics
	 * does not read the context.
	 */
	public void logFAQPageLaunched() {
		StringBuilder message = new StringBuilder("FAQ page launched");
		logMetrics(mContext, "FAQ", "7.0", "MTR", message);
	}

	public void logGuidePageLaunched() {
        StringBuilder message = new StringBuilder("Step-by-step Guide page launched");
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Guide", "25.0", "MTR", message);
    }

    public void logSupportPageLaunched() {
        StringBuilder message = new StringBuilder("Support page launched");
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Support", "8.0", "MTR", message);
    }

	public void logFeedbackAction() {
		StringBuilder message = new StringBuilder("Feedback email submitted");
		logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Feedback", "10.0", "MTR", message);
	}

    /**
     * Parental PIN off and on share module Settings and differ only in action (1.0 versus 1.1) and
     * message text.
     */
    public void logParentalPinOff() {
        StringBuilder message = new StringBuilder("");
        message.append("Parental Control PIN set OFF;earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Settings", "1.0", "MTR", message);
    }

    public void logParentalPinOn() {
        StringBuilder message = new StringBuilder("");
        message.append("Parental Control PIN set ON;earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Settings", "1.1", "MTR", message);
    }

    /**
     * Closed-captioning off and on share module LiveTV and differ only in action (2.0 versus 2.1)
     * and message text.
     */
    public void logClosedCaptionOffLiveTV() {
        StringBuilder message = new StringBuilder("");
        message.append("Closed Captioning set OFF;earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "2.0", "MTR", message);
    }

    public void logClosedCaptionOnLiveTV() {
        StringBuilder message = new StringBuilder("");
        message.append("Closed Captioning set ON;earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "2.1", "MTR", message);
    }

	/**
	 * Both IDs fall back to "not received" when null or empty, so an empty SSO ID and a startup ID
	 * "12" give "SSORegionId:not received;EPGRegionId:12".
	 */
	public void logRegionId(String ssoRegionId, String startupRegionId) {
		StringBuilder messageBuilder = new StringBuilder("");
		//region Id
		String ssoRegionStr = ssoRegionId;

		if (TextUtils.isEmpty(ssoRegionStr)) {
			ssoRegionStr = "not received";
		}
		//region Id
		String epgRegionStr = startupRegionId;

		if (TextUtils.isEmpty(epgRegionStr)) {
			epgRegionStr = "not received";
		}
		messageBuilder.append("SSORegionId:" + ssoRegionStr + ";EPGRegionId:" +
				epgRegionStr);
		logMetrics(FiosTVApplication.getInstance().getApplicationContext
				(), "HydraActivation", "47.0", "ERR", messageBuilder);
	}

    public void logParentalPinCreated() {
        StringBuilder message = new StringBuilder("");
        message.append("Parental Control PIN created;earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Settings", "3.0", "MTR", message);
    }

    /**
     * Uses the same action 3.0 as logParentalPinCreated; the two events are told apart only by
     * their message text.
     */
    public void logParentalPinModified() {
        StringBuilder message = new StringBuilder("");
        message.append("Parental Control PIN modified;earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Settings", "3.0", "MTR", message);
    }

    /**
     * Nothing is logged unless both the channel and its current program are present; the program
     * is captured in the condition so it is read from the channel only once.
     */
    public void logLiveTVStreamingStopped(HydraChannel channel, long duration,
							 String source) {
		StringBuilder message = new StringBuilder("");
		HydraProgram program = null;

		if (channel != null && (program = channel.getProgram()) != null) {
			// duration in minutes, at least one
			duration = duration / 60000;
			if (duration < 1) {
				duration = 1;
			}

			message.append("fiosId:" + program.getFid()
					+ ";actualServiceId:" + channel.getDvrChannelId() + ";seriesID:"
					+ program.getSeriesId() + ";channelName:"
					+ channel.getCallSign() + ";programName:"
					+ program.getTitle() + ";isInHome:"
					+ Session.isDeviceInHome() + ";earlyAccess:" + isEarlyCustomer + ";duration:"
					+ String.valueOf(duration) + ";screenName:"
					+ TrackingUtils.getCurrentPageName() + ";source:"
					+ source + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
			logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "5.0", "MTR", message);
		}
	}

	/**
	 * Logs stream start under action 5.1 at level ERR, with the same program fields as the stop
	 * event but with dataConnectionType in place of duration; a null channel or program logs
	 * nothing.
	 */
	public void logLiveTVStreamingStarted(HydraChannel channel, String
	source) {
		StringBuilder message = new StringBuilder("");
		HydraProgram program = channel != null ? channel.getProgram() : null;

		if (channel != null && program != null) {
			message.append("fiosId:" + program.getFid() + ";actualServiceId:"
					+ channel.getDvrChannelId() + ";seriesID:"
					+ program.getSeriesId() + ";channelName:" + channel.getCallSign() + ";programName:"
					+ program.getTitle() + ";isInHome:" + Session.isDeviceInHome() + ";earlyAccess:" + isEarlyCustomer + ";dataConnectionType:" + TrackingBlackBoard.getDataConnectionType() + ";screenName:"
					+ TrackingUtils.getCurrentPageName() + ";source:" + source + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
			logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "5.1", "ERR", message);
		}
	}

    /**
     * The three search-term methods differ in module and action (Search 11.2, LiveTV 11.1,
     * TVListing 11.0); only the LiveTV variant appends the early-access flag.
     */
    public void logSearchTerm(String searchTerm) {
        StringBuilder message = new StringBuilder("");
        message.append("Search Term used for Search functionality:" + searchTerm);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Search", "11.2", "MTR", message);
    }

    public void logSearchTermFromLiveTV(String searchTerm) {
        StringBuilder  message = new StringBuilder("");
        message.append("Search Term used for Search functionality:" + searchTerm + ";earlyAccess:" + isEarlyCustomer);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "11.1", "MTR", message);
    }

    public void logSearchTermFromTVListings(String searchTerm) {
        StringBuilder message = new StringBuilder("");
        message.append("Search Term used for Search functionality:" + searchTerm);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "TVListing", "11.0", "MTR", message);
    }

    /**
     * Unlike its sibling methods this one has no null check, so contentDetail must be non-null; a
     * null argument throws NullPointerException while the message is being built.
     */
    public void logFlexViewHDPurchase(ContentDetail contentDetail) {
        StringBuilder message = new StringBuilder("");
        message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType()
                + ";seriesID:" + contentDetail.getSeriesId() + ";productID:"
                + contentDetail.getTargetPurchaseProductId() + ";productName:"
                + contentDetail.getTitle() + ";hdPrice:" + contentDetail.getPurchaseHDPrice()
                + ";price:" + contentDetail.getPurchasePrice() + ";transactionid:"
                + ProductDetailsServerManager.getCurrentTransactionId()
                + ";branding:" + contentDetail.getBranding()
                + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View HD Video Purchased", "29.0", "MTR", message);
    }

    /**
     * The error text is looked up through getErrorMsg before the null check, so the lookup runs
     * even when contentDetail is null and nothing is logged.
     */
    public void logFlexViewHDPurchaseError(ContentDetail contentDetail,String errorCode) {
        String errorMessage = getErrorMsg(errorCode);
        StringBuilder message = new StringBuilder("");
        if (contentDetail != null) {
            message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType()
                    + ";seriesID:" + contentDetail.getSeriesId() + ";"
                    + "productID:" + contentDetail.getTargetPurchaseProductId() + ";productName:"
                    + contentDetail.getTitle() + ";hdPrice:" + contentDetail.getPurchaseHDPrice()
                    + ";price:" + contentDetail.getPurchasePrice()
                    + ";transactionid:" + ProductDetailsServerManager.getCurrentTransactionId()
                    + ";branding:" +contentDetail.getBranding()
                    + ";errorCode:" + errorCode + ";errorMsg:"
                    + errorMessage + ";earlyAccess:" + isEarlyCustomer
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View HD Video Purchased", "32.0", "MTR", message);
        }
    }

    /**
     * SD purchase uses the SD purchase price in place of the HD one, and logs under action 29.1 at
     * level ERR; a null contentDetail logs nothing.
     */
    public void logFlexViewSDPurchase(ContentDetail contentDetail) {
        StringBuilder message = new StringBuilder("");
        if (contentDetail != null) {
            message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType()
                    + ";seriesID:" + contentDetail.getSeriesId() + ";productID:"
                    + contentDetail.getTargetPurchaseProductId() + ";productName:"
                    + contentDetail.getTitle() + ";sdPrice:" + contentDetail.getPurchaseSDPrice()
                    + ";price:" + contentDetail.getPurchasePrice() + ";transactionid:"
                    + ProductDetailsServerManager.getCurrentTransactionId()
                    + ";branding:" + contentDetail.getBranding()
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View SD Video Purchased", "29.1", "ERR", message);
        }
    }

    /**
     * Same layout as the HD purchase error, with sdPrice and action 32.1; the error text comes
     * from getErrorMsg, so an unknown code gives an empty errorMsg.
     */
    public void logFlexViewSDPurchaseError(ContentDetail contentDetail,String errorCode) {
        String errorMsg = getErrorMsg(errorCode);
        StringBuilder message = new StringBuilder("");
        if (contentDetail != null) {
            message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType()
                    + ";seriesID:" + contentDetail.getSeriesId() + ";"
                    + "productID:" + contentDetail.getTargetPurchaseProductId() + ";productName:"
                    + contentDetail.getTitle() + ";sdPrice:" + contentDetail.getPurchaseSDPrice()
                    + ";price:" + contentDetail.getPurchasePrice()
                    + ";transactionid:" + ProductDetailsServerManager.getCurrentTransactionId()
                    + ";branding:" +contentDetail.getBranding()
                    + ";errorCode:" + errorCode + ";errorMsg:"
                    + errorMsg + ";earlyAccess:" + isEarlyCustomer
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View SD Video Purchased", "32.1", "MTR", message);
        }
    }

    /**
     * Combines the API name with device, build and profile data; the user name is written in plain
     * form here, unlike the error-metrics methods that encode it.
     */
    public void logDashboardAPIFailures(String apiName) {
        StringBuilder message = new StringBuilder("");
        String uniqueID = CommonUtils.getDeviceID(FiosTVApplication.getAppContext());
        String deviceType = FiosTVApplication.getAppInstance().getFiosEnvironment()
                .getHydraDeviceTypeVal();
        String userId = FiosTVApplication.GetMsvAppData().getUserName();

        message.append("apiName:" + apiName + ";deviceID:" + uniqueID + ";deviceType:" + deviceType + ";"
                + "deviceAppVersion:" + FiosTVApplication.getAppVersion() + ";"
                + "deviceModel:" + URLEncoder.encode(android.os.Build.MODEL) + ";"
                + "OSVersion:" + android.os.Build.VERSION.RELEASE + ";vhoId:"
                + FiosTVApplication.getInstance().getUserProfile().getVhoId() + ";earlyAccess:" + isEarlyCustomer + ";userId:"
                + userId + ";isInHome:" + Session.isDeviceInHome());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Dashboard", "45.5", "ERR", message);
    }

    /**
     * Mixes the normalised exception details with the device ID, WAN IP and the Blackboard UUID as
     * transID; isRefresh is always written as false.
     */
    public void logTwitterAPIFailure(String apiName, Exception exception) {
        FiosExceptionHolder holder = getFiosExceptionHolder(exception);
        StringBuilder message = new StringBuilder("");
        String uniqueID = CommonUtils.getDeviceID(FiosTVApplication.getAppContext());
        String wanIp = Blackboard.getInstance().getWanIp();
        message.append("apiName:" + apiName + ";deviceID:" + uniqueID
        		+ ";wanIP:" + wanIp + ";isRefresh:false" + ";transID:" + Blackboard.getInstance().getUUID()
                + ";errorCode:" + holder.getErrorCode()
                + ";errorMsg:" +holder.getErrorMessage());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Dashboard", "45.8", "ERR", message);
    }

    /**
     * Start-up data fetch failures go under module "Start Up API", action 31.1;
     * Blackboard.getInstance() must be non-null for the WAN IP lookup.
     */
    public void logFlatFileFetchFailures(String apiName, Exception exception) {
        String wanIp = Blackboard.getInstance().getWanIp();
        String deviceID = CommonUtils.getDeviceID(FiosTVApplication.getAppContext());
        String userId = FiosTVApplication.GetMsvAppData().getUserName();
        StringBuilder message = new StringBuilder("");
        FiosExceptionHolder holder = getFiosExceptionHolder(exception);
        message.append("apiName:"+apiName+";userId:"+userId
                +";deviceID:"+deviceID
                +";OSVersion:"+android.os.Build.VERSION.RELEASE
                + ";errorCode:"+holder.getErrorCode()
                + ";errorMsg:"+holder.getErrorMessage()
                +";wanIP:"
                + wanIp + ";isRefresh:false");

        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Start Up API", "31.1", "ERR", message);
    }

    /**
     * A transaction ID is only added when apiName matches "Hydra Activation" ignoring case;
     * otherwise transID is empty. apiName must be non-null, or the comparison throws.
     */
    public void logHydraActivationLocked(String apiName) {
        String wanIp = Blackboard.getInstance().getWanIp();
        String userId = FiosTVApplication.GetMsvAppData().getUserName();
        String deviceID = "";
        StringBuilder message = new StringBuilder("");
        deviceID = CommonUtils.getDeviceID(FiosTVApplication.getAppContext());
		String transId = "";
		if(apiName.equalsIgnoreCase("Hydra Activation")){
			transId = Blackboard.getInstance().getUUID();
			// Rewrites a case variant such as "hydra activation" to the exact spelling, so the
			// logged apiName is always the same text.
			apiName = "Hydra Activation";

		}
        message.append("apiName:"+apiName+";userId:"+userId
                +";deviceID:"+deviceID
                +";OSVersion:"+android.os.Build.VERSION.RELEASE+";wanIP:"+wanIp
				+";isRefresh:false"+ ";transID:" + transId);
		// Also written to the production log before the metric, so this event appears in both
		// outputs with the same module, action and level.
		MsvLog.prodLogging("FiosTV", " " + CLASSTAG + " Module:" + "HydraActivation" + ";Action:" +
				"47.1" + ";Level:" + "ERR" + ";Message:" + message.toString());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "HydraActivation", "47.1", "ERR", message);
    }

    /**
     * HD rental uses the rental HD price; like the other rent and purchase success events it
     * carries no error fields and no early-access flag.
     */
    public void logFlexViewHDRent(ContentDetail contentDetail) {
        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType()
                    + ";seriesID:" + contentDetail.getSeriesId() + ";productID:"
                    + contentDetail.getTargetPurchaseProductId() + ";productName:"
                    + contentDetail.getTitle() + ";hdPrice:" + contentDetail.getRentHDPrice()
                    + ";transactionid:" + ProductDetailsServerManager.getCurrentTransactionId()
                    + ";branding:" + contentDetail.getBranding()
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View HD Video Rented", "29.2", "MTR", message);
        }
    }

    /**
     * Same fields as the HD rental plus errorCode, the looked-up errorMsg and earlyAccess, under
     * action 32.2.
     */
    public void logFlexViewHDRentError(ContentDetail contentDetail,String errorCode) {
        StringBuilder message = new StringBuilder("");
        String errorMessage = getErrorMsg(errorCode);
        if (contentDetail != null) {
            message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType() + ";"
                    + "seriesID:" + contentDetail.getSeriesId() + ";productID:"
                    + contentDetail.getTargetPurchaseProductId() + ";productName:"
                    + contentDetail.getTitle() + ";hdPrice:" + contentDetail.getRentHDPrice()
                    + ";transactionid:" + ProductDetailsServerManager.getCurrentTransactionId()
                    + ";branding:" + contentDetail.getBranding()
                    + ";errorCode:" + errorCode + ";errorMsg:"
                    + errorMessage + ";earlyAccess:" + isEarlyCustomer
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View HD Video Rented", "32.2", "MTR", message);
        }
    }

    /**
     * SD rental mirrors the HD version with the SD rental price under action 29.3.
     */
    public void logFlexViewSDRent(ContentDetail contentDetail) {
        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType()
                    + ";seriesID:" + contentDetail.getSeriesId() + ";productID:"
                    + contentDetail.getTargetPurchaseProductId() + ";productName:"
                    + contentDetail.getTitle() + ";sdPrice:" + contentDetail.getRentSDPrice()
                    + ";transactionid:" + ProductDetailsServerManager.getCurrentTransactionId()
                    + ";branding:" + contentDetail.getBranding()
                    + ";screenName:" + TrackingUtils.getCurrentPageName()
                    + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View SD Video Rented", "29.3", "MTR", message);
        }
    }

    /**
     * SD rental error mirrors the HD rental error with sdPrice under action 32.3.
     */
    public void logFlexViewSDRentError(ContentDetail contentDetail,String errorCode) {
        StringBuilder message = new StringBuilder("");
        String errorMessage = getErrorMsg(errorCode);
        if (contentDetail != null) {
            message.append("assetID:" + contentDetail.getId() + ";assetName:" + contentDetail.getType()
                    + ";seriesID:" + contentDetail.getSeriesId() + ";productID:"
                    + contentDetail.getTargetPurchaseProductId() + ";productName:"
                    + contentDetail.getTitle() + ";sdPrice:" + contentDetail.getRentSDPrice()
                    + ";transactionid:" + ProductDetailsServerManager.getCurrentTransactionId()
                    + ";branding:" +contentDetail.getBranding()
                    + ";errorCode:" + errorCode + ";errorMsg:" + errorMessage
                    + ";earlyAccess:" + isEarlyCustomer
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View SD Video Rented", "32.3", "MTR", message);
        }
    }

    /**
     * Only the streaming item is null-checked; its product is read for pid and paid, so
     * streamingItem.product must also be non-null. The format field is always "SD".
     */
    public void logFlexViewStreaming(StreamingItem streamingItem,String transactiondId,String purchaseType) {
        StringBuilder  message = new StringBuilder("");
        if (streamingItem != null) {
            ContentDetail contentDetail = streamingItem.product;
            message.append("programTitle:"+streamingItem.contentName
                    +";contentType:"+streamingItem.contentType
                    +";transactionid:"+transactiondId
                    +";purchaseType:"+purchaseType
                    +";productId:"+streamingItem.mProductId
                    +";contentItemId:"+streamingItem.contentID
                    +";branding:"+streamingItem.network
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";earlyAccess:" + isEarlyCustomer
                    +";isInHome:" + Session.isDeviceInHome()
                    +";dataConnectionType:" + TrackingBlackBoard.getDataConnectionType()
                    + ";screenName:" + TrackingUtils.getCurrentPageName()
                    + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Streaming", "29.4", "MTR", message);
        }
    }

    /**
     * Writes the dataConnectionType key with an empty value, and writes duration exactly as
     * passed, with no unit conversion or minimum.
     */
    public void logFlexViewStreamingStopped(StreamingItem streamingItem,String transactiondId,String purchaseType
            , long duration) {
        StringBuilder  message = new StringBuilder("");
        if (streamingItem != null) {
            ContentDetail contentDetail = streamingItem.product;
            message.append("programTitle:"+streamingItem.contentName
                    +";contentType:"+streamingItem.contentType
                    +";transactionid:"+transactiondId
                    +";purchaseType:"+purchaseType
                    +";productId:"+streamingItem.mProductId
                    +";contentItemId:"+streamingItem.contentID
                    +";branding:"+streamingItem.network
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";earlyAccess:" + isEarlyCustomer
                    +";isInHome:" + Session.isDeviceInHome()
					+";dataConnectionType:"
					+";duration:" + duration);
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Streaming", "29.9", "MTR", message);
        }
    }

    /**
     * errorMsg is changed before the null check on streamingItem, so a null errorMsg throws even
     * when nothing would be logged.
     */
    public void logFlexViewStreamingError(StreamingItem streamingItem,String contentName,String errorCode
            ,String errorMsg) {
        // Newlines become spaces so the error text stays on one line inside the
        // semicolon-separated message.
        errorMsg = errorMsg.replaceAll("\n", " ");
        StringBuilder message = new StringBuilder("");
        if (streamingItem != null) {
            String purchaseType = "None";
            // Purchase type codes: 1 means Rented, 2 means Purchased, and any other value,
            // including 0, is logged as "None".
            if (streamingItem.mPurchaseType == 1) {
                purchaseType = "Rented";
            } else if(streamingItem.mPurchaseType == 2) {
                purchaseType = "Purchased";
            }

            ContentDetail contentDetail = streamingItem.product;
            message.append("programTitle:"+contentName+";contentType:"+streamingItem.contentType
                    +";transactionid:"+streamingItem.mTransId
                    +";purchaseType:"+purchaseType
                    +";productId:"+streamingItem.mProductId
                    +";contentItemId:"+streamingItem.contentID
                    +";branding:"+streamingItem.network
                    +";pid:"+contentDetail.getPid()
                    + ";paid:" + contentDetail.getPaid()
                    + ";format:" + "SD"
                    + ";errorCode:"+errorCode
                    + ";errorMsg:" + errorMsg
                    +";earlyAccess:"+isEarlyCustomer + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Streaming", "32.4", "MTR", message);
        }
    }

    /**
     * purchaseType here comes from contentDetail.getPurchaseType() with the same mapping as the
     * streaming item: 1 Rented, 2 Purchased, else None.
     */
    public void logFlexViewDownload(ContentDetail contentDetail,String contentFileName,String destfileName
            ,String contentID,String productId) {

        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            String purchaseType = "None";
            if (contentDetail.getPurchaseType() == 1) {
                purchaseType = "Rented";
            } else if (contentDetail.getPurchaseType() == 2) {
                purchaseType = "Purchased";
            }

            message.append("displayName:"+contentFileName+";destFilename:"+destfileName
                    +";contentID:"+contentID
                    +";productId:"+productId
                    +";purchaseType:"+purchaseType
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD" + ";earlyAccess:"+isEarlyCustomer);
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Downloaded", "29.5", "MTR", message);
        }
    }

    /**
     * The error text is looked up through getErrorMsg from the code alone, so callers only pass
     * the code; an unknown code gives an empty errorMsg.
     */
    public void logFlexViewDownloadError(ContentDetail contentDetail,String contentFileName,String destfileName
            ,String contentID,String productId,String errorCode) {
        StringBuilder  message = new StringBuilder("");
        String errorMsg = getErrorMsg(errorCode);
        if (contentDetail != null) {
            String purchaseType = "None";
            if (contentDetail.getPurchaseType() == 1) {
                purchaseType = "Rented";
            } else if (contentDetail.getPurchaseType() == 2) {
                purchaseType = "Purchased";
            }

            message.append("displayName:"+contentFileName
                    +";destFilename:"+destfileName
                    +";contentID:"+contentID
                    +";productId:"+productId
                    +";purchaseType:"+purchaseType
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()+";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";errorCode:"+errorCode
                    +";errorMsg:"+errorMsg
                    +";earlyAccess:"+isEarlyCustomer);
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Downloaded", "32.5", "MTR", message);
        }
    }

    /**
     * The preview URL is written as given and is not encoded, so a ';' inside it would add an
     * extra field to the message.
     */
    public void logFlexViewPreview(ContentDetail contentDetail,String mpURL) {
        StringBuilder message = new StringBuilder("");
        if (contentDetail != null) {
            message.append("previewURL:"+mpURL
                    +";contentItemId:"+contentDetail.getId()
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";earlyAccess:"+isEarlyCustomer
                    +";screenName:"+TrackingUtils.getCurrentPageName()
                    +";launchingFrom:"+ CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Preview", "29.6", "MTR", message);
        }
    }

    /**
     * Takes the error text from the caller rather than looking it up, so errorMsg must be non-null
     * for the newline replacement.
     */
    public void logFlexViewPreviewError(ContentDetail contentDetail,String mpURL,String errorCode,String errorMsg) {
        errorMsg = errorMsg.replaceAll("\n", " ");
        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            message.append("previewURL:"+mpURL
                    +";contentItemId:"+contentDetail.getId()
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";errorCode:"+errorCode
                    +";errorMsg:"+errorMsg
                    +";earlyAccess:"+isEarlyCustomer
                    +";screenName:"+TrackingUtils.getCurrentPageName()
                    +";launchingFrom:"+ CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Preview", "32.6", "MTR", message);
        }
    }

    /**
     * Uses getProductId() for productID here, where the purchase and rent events use
     * getTargetPurchaseProductId().
     */
    public void logFlexViewBookmark(ContentDetail contentDetail) {
        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            String purchaseType = "None";
            if (contentDetail.getPurchaseType() == 1) {
                purchaseType = "Rented";
            } else if(contentDetail.getPurchaseType() == 2) {
                purchaseType = "Purchased";
            }

            message.append("contentItemId:"+contentDetail.getId()
                    +";productID:"+contentDetail.getProductId()
                    +";productName:"+contentDetail.getTitle()
                    +";purchaseType:"+purchaseType
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";earlyAccess:"+isEarlyCustomer
                    +";screenName:"+TrackingUtils.getCurrentPageName()
                    +";launchingFrom:"+ CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Bookmark", "29.7", "MTR", message);
        }
    }

    /**
     * The looked-up message already has its newlines replaced by getErrorMsg; the second
     * replacement leaves it unchanged.
     */
    public void logFlexViewBookmarkError(ContentDetail contentDetail,String errorCode) {
        String errorMsg = getErrorMsg(errorCode);
        errorMsg = errorMsg.replaceAll("\n", " ");
        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            String purchaseType = "None";
            if (contentDetail.getPurchaseType() == 1) {
                purchaseType = "Rented";
            } else if (contentDetail.getPurchaseType() == 2) {
                purchaseType = "Purchased";
            }

            message.append("contentItemId:"+contentDetail.getId()
                    +";productID:"+contentDetail.getProductId()
                    +";productName:"+contentDetail.getTitle()
                    +";purchaseType:"+purchaseType
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()+";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";errorCode:"+errorCode
                    +";errorMsg:"+errorMsg
                    +";earlyAccess:"+isEarlyCustomer
                    +";screenName:"+TrackingUtils.getCurrentPageName()
                    +";launchingFrom:"+ CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Bookmark", "32.7", "MTR", message);
        }
    }

    /**
     * playbackType is decided at logging time from the current connection: "Online" when
     * CommonUtils reports internet access, otherwise "Offline".
     */
    public void logFlexViewDownloadedPlayback(ContentDetail contentDetail) {
        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            String purchaseType = "None";
            if (contentDetail.getPurchaseType() == 1) {
                purchaseType = "Rented";
            } else if (contentDetail.getPurchaseType() == 2) {
                purchaseType = "Purchased";
            }

            message.append("contentItemId:"+contentDetail.getId()
                    +";productID:"+contentDetail.getProductId()
                    +";productName:"+contentDetail.getTitle()
                    +";playbackType:"+(CommonUtils.isConnectedToInternet() ? "Online" : "Offline")
                    +";purchaseType:"+purchaseType
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";earlyAccess:"+isEarlyCustomer
                    +";isInHome:" + Session.isDeviceInHome()
                    +";dataConnectionType:" + TrackingBlackBoard.getDataConnectionType()
                    +";screenName:"+TrackingUtils.getCurrentPageName()
                    +";launchingFrom:"+ CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Downloaded Playback", "29.8", "MTR", message);
        }
    }

    /**
     * Same layout as the downloaded-playback event plus the error fields, without isInHome or
     * dataConnectionType; errorMsg must be non-null.
     */
    public void logFlexViewDownloadedPlaybackError(ContentDetail contentDetail,String errorCode,String errorMsg) {
        errorMsg = errorMsg.replaceAll("\n", " ");
        StringBuilder  message = new StringBuilder("");
        if (contentDetail != null) {
            String purchaseType = "None";
            if(contentDetail.getPurchaseType() == 1) {
                purchaseType = "Rented";
            } else if (contentDetail.getPurchaseType() == 2) {
                purchaseType = "Purchased";
            }

            message.append("contentItemId:"+contentDetail.getId()
                    +";productID:"+contentDetail.getProductId()
                    +";productName:"+contentDetail.getTitle()
                    +";playbackType:"+(CommonUtils.isConnectedToInternet() ? "Online" : "Offline")
                    +";purchaseType:"+purchaseType
                    +";branding:"+contentDetail.getBranding()
                    +";pid:"+contentDetail.getPid()
                    +";paid:"+contentDetail.getPaid()
                    +";format:"  + "SD"
                    +";errorCode:"+errorCode
                    +";errorMsg:"+errorMsg
                    +";earlyAccess:"+isEarlyCustomer
                    +";screenName:"+TrackingUtils.getCurrentPageName()
                    +";launchingFrom:"+ CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Flex View Downloaded Playback", "32.8", "MTR", message);
        }
    }

    /**
     * Logs a single-episode recording from a guide Program; the STB ID comes from the user
     * profile, not from the program.
     */
    public void logRecordEpisode(Program program) {
        StringBuilder   message = new StringBuilder("");
        if (program != null) {
            message.append("fiosId:" + program.getFiosId() + ";actualServiceId:"
                    + program.getActualServiceId() + ";seriesID:"
                    + program.getSeriesID() + ";channelName:" + program.getChannelName()
                    + ";programName:" + program.getName() + ";stbId:"
                    + FiosTVApplication.getInstance().getUserProfile().getStbId()
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "4.1", "MTR", message);
        }
    }

    /**
     * Reports the same action 4.1 as logRecordEpisode but reads the fields from a HydraChannel and
     * its current program; nothing is logged if either is missing.
     */
    public void logRecordEpisodeFromLiveTV(HydraChannel hydraChannel) {
        StringBuilder  message = new StringBuilder("");
        HydraProgram hydraProgram  = hydraChannel != null ? hydraChannel.getProgram() : null;
        if (hydraChannel != null && hydraProgram != null) {
            message.append("fiosId:" + hydraProgram.getFid() + ";actualServiceId:"
                    + hydraChannel.getDvrChannelId() + ";seriesID:"
                    + hydraProgram.getSeriesId() + ";channelName:"
                    + hydraChannel.getCallSign() + ";programName:"
                    + hydraProgram.getTitle() + ";stbId:"
                    + FiosTVApplication.getInstance().getUserProfile().getStbId()
                    + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "4.1", "MTR", message);
        }

    }

    /**
     * Series recording uses the same fields as the episode recording, under action 4.5.
     */
    public void logRecordSeries(Program program) {
		StringBuilder  message = new StringBuilder("");
		if (program != null) {
			message.append("fiosId:" + program.getFiosId() + ";actualServiceId:"
					+ program.getActualServiceId() + ";seriesID:"
					+ program.getSeriesID() + ";channelName:" + program.getChannelName()
					+ ";programName:" + program.getName() + ";stbId:"
					+ FiosTVApplication.getInstance().getUserProfile().getStbId()
					+ ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
			logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "4.5", "MTR",
					message);
		}
	}

	public void logDVRDeleteRecording(int param) {
		StringBuilder message = new StringBuilder("");
		// Only the value 1 marks a folder; every other value, including 0 or 2, is logged as
		// isFolder:false.
		boolean isFolder = (param == 1) ? true : false;

		message.append("stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId()
				+ ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue() + ";isFolder:" + isFolder);
		logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "4.2", "MTR",
				message);
	}

    public void logDVRCancelSeries() {
        StringBuilder  message = new StringBuilder("");
        message.append("stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId()
                + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "41.0", "MTR", message);
    }

    public void logCancelScheduling() {
        StringBuilder  message = new StringBuilder("");
        message.append("stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId()
                + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "4.3", "MTR", message);
    }

    /**
     * Unlike the other DVR scheduling events, this one sends only the STB ID, with no screen or
     * launch information.
     */
    public void logModifyScheduling() {
        StringBuilder  message = new StringBuilder("");
        message.append("stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "4.4", "MTR", message);
    }

    /**
     * fiosId here is the channel's own ID, not the program's fid used by the stream events.
     * Session.getActivation() must be non-null for the isInHome lookup below, or it throws
     * NullPointerException.
     */
    public void logTuneToChannelForHydraChannel(HydraChannel channel) {
        if(channel != null && channel.getProgram() != null) {
            StringBuilder message = new StringBuilder("");
            Session.getActivation();
            message.append("fiosId:" + channel.getId() + ";actualServiceId:"
                    + channel.getDvrChannelId() + ";seriesId:"
                    + channel.getProgram().getSeriesId() + ";channelName:"
                    + channel.getCallSign() + ";programName:"
                    + channel.getProgram().getTitle() + ";isInHome:"
                    + Session.getActivation().isDeviceInHome() + ";earlyAccess:"
                    + isEarlyCustomer + ";dataConnectionType:"
                    + TrackingBlackBoard.getDataConnectionType() + ";screenName:"
                    + TrackingUtils.getCurrentPageName() + ";launchingFrom:"
                    + CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                    "LiveTV", "37.0", "MTR", message);
        }
    }

    /**
     * The three tune-to-channel methods share action 37.0 and message layout; each only reads the
     * fields from a different source type and returns early on null input.
     */
    public void logTuneToChannelForProgram(Program program) {
        if(program == null)
            return;

        StringBuilder message = new StringBuilder("");
        Session.getActivation();
        message.append("fiosId:" + program.getFiosId() + ";actualServiceId:"
                        + program.getActualServiceId() + ";seriesId:"
                        + program.getSeriesID() + ";channelName:"
                        + program.getChannelName() + ";programName:"
                        + program.getName() + ";isInHome:"
                        + Session.getActivation().isDeviceInHome() + ";earlyAccess:"
                        + isEarlyCustomer + ";dataConnectionType:"
                        + TrackingBlackBoard.getDataConnectionType() + ";screenName:"
                        + TrackingUtils.getCurrentPageName() + ";launchingFrom:"
                        + CommonUtils.getLaunchFromValue());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "LiveTV", "37.0", "MTR", message);
    }

    /**
     * The channel name comes from the TVProgram itself, while every other field comes from its
     * inner Program.
     */
    public void logTuneToChannelForTVProgram(TVProgram tvProgram) {
        if(tvProgram == null || tvProgram.getProgram() == null)
            return;

        StringBuilder message = new StringBuilder("");
        Session.getActivation();
        message.append("fiosId:" + tvProgram.getProgram().getFiosId() + ";actualServiceId:"
                + tvProgram.getProgram().getActualServiceId() + ";seriesId:"
                + tvProgram.getProgram().getSeriesID() + ";channelName:"
                + tvProgram.getChannelName() + ";programName:"
                + tvProgram.getProgram().getName() + ";isInHome:"
                + Session.getActivation().isDeviceInHome() + ";earlyAccess:"
                + isEarlyCustomer + ";dataConnectionType:"
                + TrackingBlackBoard.getDataConnectionType() + ";screenName:"
                + TrackingUtils.getCurrentPageName() + ";launchingFrom:"
                + CommonUtils.getLaunchFromValue());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "LiveTV", "37.0", "MTR", message);
    }

    /**
     * The category decides contentType: "MOVIES" in any case gives "Movie", and any other value,
     * including null, gives "TV Show". channelName here comes from getName() rather than the call
     * sign.
     */
    public void logWatchHereEvent(HydraChannel channel) {
        if(channel != null && channel.getProgram() != null) {
            StringBuilder message = new StringBuilder("");
            String type = channel.getProgram().getCategory();
            String contentType = "TV Show";
            if(type != null && type.equalsIgnoreCase("MOVIES")) {
                contentType = "Movie";
            }

            message.append("fiosId:" + channel.getProgram().getFid() + ";actualServiceId:"
                    + channel.getDvrChannelId() + ";seriesId:"
                    + channel.getProgram().getSeriesId() + ";channelName:"
                    + channel.getName() + ";programName:"
                    + channel.getProgram().getTitle() + ";isInHome:"
                    + Session.getActivation().isDeviceInHome() + ";earlyAccess:"
                    + isEarlyCustomer + ";dataConnectionType:"
                    + TrackingBlackBoard.getDataConnectionType() + ";screenName:"
                    + TrackingUtils.getCurrentPageName() +
                    ";contentType:" +
                    contentType + ";launchingFrom:" +
                    CommonUtils.getLaunchFromValue());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                    "LiveTV", "38.0", "MTR", message);
        }
    }

    /**
     * Add and remove favorite events share module DVR and fields, and differ only in action (39.0
     * versus 40.0).
     */
    public void logAddToFavorite(String channelName,int channelNumber) {
        StringBuilder  message = new StringBuilder("");
        message.append("stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId()
                + ";channelName:" + channelName + ";channelNumber:" + channelNumber
                + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "39.0", "MTR", message);
    }

    public void logRemoveFavorite(String channelName,int channelNumber) {
        StringBuilder message = new StringBuilder("");
        message.append("stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId()
                + ";channelName:" + channelName + ";channelNumber:" + channelNumber
                + ";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "40.0", "MTR", message);
    }

    /**
     * The launch source must be non-null here, because equalsIgnoreCase is called on it directly;
     * logProductDetailsPageLaunch instead returns early on null.
     */
    public void logTVListingDetailsPageLaunch(Program program) {
        if(program == null)
            return;

        StringBuilder  message = new StringBuilder("");
        String launchingFrom = CommonUtils.getLaunchFromValue();
        String newLaunchFrom = CommonUtils.getLaunchFromValue();
        // Dashboard card sources set screenName to "dashboard" while launchingFrom keeps the
        // source: "On Now" gives screenName:dashboard;launchingFrom:On Now. Any unlisted source is
        // used for both. The last listed source is also renamed to a card-specific label.
        if(launchingFrom.equalsIgnoreCase("on demand")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("on now")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("up next")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("recently watched")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("favorites")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("twitter")) {
            launchingFrom = "trendingOnTwitterCard";
            newLaunchFrom = "dashboard";
        }

        // Length in whole minutes, cut down by integer division: a program from 0 to 1,800,000 ms
        // gives 30, and 59,999 ms gives 0.
        long duration = (program.getEndTime() - program.getStartTime())/60000;
        String seriesID = program.getSeriesID();
        String programName = program.getName();
        // Guide programs have no on-demand identifiers, so pid, paid and contentItemId are always
        // written with empty values to keep the same keys as the product-details event.
        String pid = "";
        String paid = "";
        String contentItemId = "";
        message.append("fiosId:" + program.getFiosId() + ";actualServiceId:"
                + program.getActualServiceId() + ";seriesId:"
                + seriesID + ";channelName:" + program.getChannelName()
                + ";programName:" + programName + ";contentType:"
                + program.getType() + ";contentLength:" + duration
                + ";screenName:" + newLaunchFrom + ";launchingFrom:"
                + launchingFrom
                + ";pid:" + pid + ";paid:" + paid + ";contentItemId:" + contentItemId);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Asset Details", "45.1", "MTR", message);
    }

    /**
     * Writes the same keys as logTVListingDetailsPageLaunch, with the guide fields left empty and
     * the on-demand identifiers filled in; contentLength is passed through as text without
     * conversion.
     */
    public void logProductDetailsPageLaunch(String pid,String paid,String contentItemId,
                                            String contentType,String programName,String contentLength) {

        StringBuilder message = new StringBuilder("");
        String launchingFrom = CommonUtils.getLaunchFromValue();

        // A missing launch source stops the event entirely, so no product-details metric is sent
        // without one.
        if(launchingFrom == null)
            return;

        String newLaunchFrom = CommonUtils.getLaunchFromValue();

        if(launchingFrom.equalsIgnoreCase("on demand")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("on now")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("up next")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("recently watched")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("favorites")) {
            newLaunchFrom = "dashboard";
        } else if(launchingFrom.equalsIgnoreCase("twitter")) {
            launchingFrom = "trendingOnTwitterCard";
            newLaunchFrom = "dashboard";
        }

        message.append("fiosId:" + "" + ";actualServiceId:"
                + "" + ";seriesId:"
                + "" + ";channelName:" + "" + ";programName:"+ programName
                +";contentType:"+ contentType
                +";contentLength:" + contentLength
                +";screenName:" + newLaunchFrom + ";launchingFrom:"
                + launchingFrom
                + ";pid:" + pid + ";paid:" + paid + ";contentItemId:" + contentItemId);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Asset Details", "45.1", "MTR", message);

    }

    /**
     * Names and numbers are collected in the same loop, so position i in each string refers to the
     * same channel: channels A(5) and B(12) give "channelNames:A,B;channelNumbers:5,12". A null
     * element throws, and an empty list logs both keys with empty values.
     */
    public void logRecentlyWatchedChannels(List<HydraChannel> channelList) {
        if(channelList == null)
            return;

        StringBuilder message = new StringBuilder("");
        ArrayList<String> channelNameList = new ArrayList<String>();
        ArrayList<String> channelNumberList = new ArrayList<String>();
        for(int i = 0 ; i < channelList.size() ; i++) {
            HydraChannel channel =  channelList.get(i);
            channelNameList.add(channel.getName());
            channelNumberList.add(Integer.toString(channel.getNumber()));
        }
        String channelNameStr = "";
        String channelNumberStr = "";
        // Both lists always have the same size, so this check only skips the join for an empty
        // input list.
        if(channelNameList.size() > 0 && channelNumberList.size() > 0) {
            channelNameStr = getCommaSepratedNameList(channelNameList);
            channelNumberStr = getCommaSepratedNameList(channelNumberList);
        }
        message.append("channelNames:" + channelNameStr + ";channelNumbers:"
                + channelNumberStr);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Dashboard", "45.2", "MTR", message);
    }

    public void logRemoteConnected(String stbName) {
        StringBuilder message = new StringBuilder("");
        message.append("STB used for remote functionality:" + stbName);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Remote", "13.0", "MTR", message);
	}

	/**
	 * Usage below 1, including zero or negative values, is raised to 1 before logging, so the
	 * remote usage field is never less than 1.
	 */
	public void logRemoteUsage(String stbName,long usage) {
		if (usage < 1)
			usage = 1;

		StringBuilder message = new StringBuilder("");
		message.append("STB used for remote functionality:" + stbName + ";remoteUsage:" + usage);
		logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Remote", "13.1", "MTR", message);
	}

    public void logAppExit() {
		StringBuilder message = new StringBuilder( "App Exit");
		logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "App Exit", "28.0", "MTR", message);
	}

	/**
	 * Every event ends up here. The fields are stored on the instance before the JSON is built, so
	 * a later call that reads mContext, such as readFromFile, sees the context from the most
	 * recent event.
	 */
	public void logMetrics(Context context, String module, String action, String level, StringBuilder message) {
		mContext = context;
		this.module = module;
		this.action = action;
		this.level = level;
		this.message = message;

		// Produces an object such as {"ts":1,"mod":"DVR","act":"4.1","lev":"MTR","msg":"stbId:7"};
		// if the message is null its toString throws inside the try, is logged, and the object is
		// written without the msg key.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", System.currentTimeMillis());
			jsonObject.put("mod", this.module);
			jsonObject.put("act", this.action);
			jsonObject.put("lev", this.level);
			jsonObject.put("msg", this.message.toString());
		} catch (Exception e) {
			MsvLog.d(CLASSTAG, e.getMessage());
		}

		// Each entry ends with a comma so entries can be appended one after another;
		// executeHydraAnalyticsTask later drops the last comma and adds brackets to form a JSON
		// array.
		String jsonStringObj = jsonObject.toString() + ",";
		MsvLog.v(CLASSTAG, jsonStringObj);
	}

	/**
	 * Returns 0 when no file is tracked, the same value as an existing empty file.
	 */
	public long getJsonStringFileSize() {
		if (jsonStringFile != null) {
			return jsonStringFile.length();
		}

		return 0;
	}

    public void executeHydraAnalyticsTask() {
		// Nothing is uploaded unless a tracked, existing, non-empty file is present.
		if (jsonStringFile == null || !jsonStringFile.exists()
				|| jsonStringFile.length() <= 0) {
			return;
		}

        String jsonBodyString = readFromFile();

		// Removes the trailing comma left by the last entry and wraps the rest in brackets:
		// "{a},{b}," becomes "[{a},{b}]". readFromFile joins lines without separators, so entries
		// split across lines are rejoined as one string.
		jsonBodyString = jsonBodyString.substring(0, jsonBodyString.length() - 1);
		jsonBodyString = "[" + jsonBodyString + "]";

		// From Honeycomb on, plain execute runs tasks one at a time on one background thread, so
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets this upload run alongside other
		// AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The handle to the running task is kept in startAsyncTask; it is replaced each time
			// an upload starts.
			startAsyncTask = (StartAsyncTask) new StartAsyncTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonBodyString);
		} else {
			startAsyncTask = (StartAsyncTask) new StartAsyncTask()
					.execute(jsonBodyString);
		}
	}

	/*Upload metrics to server using asynctask*/
	private class StartAsyncTask extends
			AsyncTask<String, Integer, Boolean> {
		/**
		 * Runs on a background thread and reads mContext, so a context must have been stored by an
		 * earlier logMetrics call. It returns false on every path; the outcome shows only through
		 * the file being deleted.
		 */
		@Override
		protected Boolean doInBackground(String... param) {
			String url;
			// Boolean.valueOf is true only for the text "true" in any case, so any other resource
			// value is treated as a non-market build.
			boolean isMarketBuild = Boolean.valueOf(mContext.getResources().getString(R.string.isMarketBuild));
			if(isMarketBuild) {
				url = null;
			} else {
				url = CommonUtils.getBootStrapPropertyValue(mContext, "LOG_URL_JSN_STG");
			}
			// With no URL the task cancels itself, so a market build or a missing bootstrap
			// property sends nothing and keeps the file.
			if (url == null) {
				cancel(true);
			} else {
				MsvLog.i("FiosTV", " " + CLASSTAG + ":Hydra Analytics URL: " +
						CommonUtils.getBootStrapPropertyValue(mContext, "LOG_URL_JSN"));
				MsvLog.i("FiosTV", " " + CLASSTAG + ":Appended Json Body String: " + param[0]);


				try {
					// Get response
					if (FiosWebUtils.sendHttpPostRequest(url, param[0], 0, null, false, false, false, true).arg1 == 200) {
						if (jsonStringFile != null && jsonStringFile.exists()) {
							jsonStringFile.delete();
							jsonStringFile = null;
						}
						MsvLog.i("FiosTV", " " + CLASSTAG + ":Analytics response: Status code Success...");

					} else {
						response.getEntity().getContent().close();
					}
				} catch (IOException e) {
					// Network and parsing failures are only logged; the file is kept, so the same
					// data can be sent on a later call.
					MsvLog.d(CLASSTAG, e.getMessage());
				} catch (Exception e) {
					MsvLog.d(CLASSTAG, e.getMessage());
				}
			}
			return false;
		}
	}

	/*
	 * Read Hydra Analytics data from file.
	 */
	private String readFromFile() {

		String ret = "";

		try {
			InputStream inputStream = mContext.openFileInput(FILENAME);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				// Closing the underlying stream also releases the file, and the reader wrappers
				// hold no other resource; on an IOException the stream is not closed.
				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			MsvLog.i("FiosTV", " " + CLASSTAG + "File not found: " + e.toString());
		} catch (IOException e) {
			MsvLog.i("FiosTV", " " + CLASSTAG + "Cannot read File: " + e.toString());
		}

		return ret;
	}

	/**
	 * Turns the exception into an error code and text: FiOSServiceException through CommonUtils,
	 * FiosError through its own message with code, and anything else, including null, through the
	 * app's default error object. The caller's errorMessage, if not empty, is placed first with a
	 * ';'.
	 */
	public void logError(Context appCntx, String action, Exception ex, String moduleName,
			String errorMessage) {
		String errorMsg = null;
		String errorId = null;

		if(ex instanceof FiOSServiceException){
			FiOSServiceException fiOSServiceException = (FiOSServiceException) ex;
			errorMsg = CommonUtils.getExceptionMessage(appCntx,fiOSServiceException);
			errorId = fiOSServiceException.getErrorCode();

		} else if(ex instanceof FiosError){
			FiosError error = (FiosError)ex;
			errorMsg = error.getErrorMessageWithErrorCode();
			errorId = error.getErrorCode();
		}else{
			// The default error object is requested twice, once for the message and once for the
			// code.
			errorMsg = AppUtils.getDefaultErrorObject(appCntx).getErrorMessage();
			errorId = AppUtils.getDefaultErrorObject(appCntx).getErrorCode();
		}

		errorMsg = removeDuplicateErrorCode(errorMsg);

		StringBuilder msg = new StringBuilder("");

		if(!TextUtils.isEmpty(errorMessage)){
			msg.append(errorMessage+";");
		}

		// With errorMessage "Login" the result reads "Login;errorCode:E1;errorMsg:Failed ", with
		// the message trimmed by removeDuplicateErrorCode.
		msg.append("errorCode:"+errorId+";errorMsg:"+errorMsg);

		logMetrics(FiosTVApplication.getInstance().getApplicationContext(), moduleName, action, "ERR", msg);
	}

	/**
	 * Cuts the text at the first "Error Code": "Network failed Error Code: 12" becomes "Network
	 * failed " with its trailing space. A match at index 0 or no match leaves the text whole, and
	 * null or empty input is returned as it is.
	 */
	private String removeDuplicateErrorCode(String errorMsg) {
		if (!TextUtils.isEmpty(errorMsg)) {
			final String token = "Error Code";
			final int index = errorMsg.indexOf(token);
			errorMsg = errorMsg.substring(0, index > 0 ? index : errorMsg.length());
		}
		return errorMsg;
	}

    /**
     * userID is the AES-encoded app user name, or the encoded userName field when the app name is
     * null or empty; that field only holds a value after the four-argument logErrorMetrics has
     * run.
     */
    public void logCStreamFailed(String apiName,String deviceType) {
        StringBuilder message = new StringBuilder("");
        //vzId
        String username = FiosTVApplication.GetMsvAppData().getUserName();
        String enUserId = "";
        if(username != null && !username.isEmpty()){
            enUserId = AESUtility.aesEncode(username);
        }else{
            enUserId = AESUtility.aesEncode(userName);
        }
        message.append("deviceModel:"+URLEncoder.encode(android.os.Build.MODEL)+";deviceManufacturer:"+URLEncoder.encode(android.os.Build.MANUFACTURER)+";deviceProduct:"+URLEncoder.encode(android.os.Build.PRODUCT)+";OSVersion:"+android.os.Build.VERSION.RELEASE+";deviceType:"+deviceType+";isInHome:"+Session.isDeviceInHome()+";userID:"+enUserId+";vhoId:"+FiosTVApplication.getInstance().getUserProfile().getVhoId());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "5.6", "ERR", message);
    }

    /**
     * Sends the normalised exception code and message under a fixed apiName, module LiveTV, action
     * 5.7, level ERR.
     */
    public void logDAIFailed(Exception ex) {
        FiosExceptionHolder holder = getFiosExceptionHolder(ex);
        StringBuilder message = new StringBuilder("");

        message.append("apiName:NBCU DAI FAILURES;errorCode:"+holder.getErrorCode()+";errorMsg:"+holder.getErrorMessage());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "5.7", "ERR", message);
    }

    /**
     * Uses the same three-way classification as logError and the same "Error Code" trimming as
     * removeDuplicateErrorCode, but always with the application context. A null exception falls to
     * the default branch, because instanceof is false for null.
     */
    private FiosExceptionHolder getFiosExceptionHolder(Exception ex) {
        String errorMsg = null;
        String errorCode = null;
        if(ex instanceof FiOSServiceException){
            FiOSServiceException fiOSServiceException = (FiOSServiceException) ex;
            errorMsg = CommonUtils.getExceptionMessage(FiosTVApplication.getAppContext(), fiOSServiceException);
            errorCode = fiOSServiceException.getErrorCode();
        } else if(ex instanceof FiosError){
            FiosError error = (FiosError)ex;
            errorMsg = error.getErrorMessageWithErrorCode();
            errorCode = error.getErrorCode();
        }else{
            errorMsg = AppUtils.getDefaultErrorObject(FiosTVApplication.getAppContext()).getErrorMessage();
            errorCode = AppUtils.getDefaultErrorObject(FiosTVApplication.getAppContext()).getErrorCode();
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            final String token = "Error Code";
            final int index = errorMsg.indexOf(token);
            errorMsg = errorMsg.substring(0, index > 0 ? index : errorMsg.length());
        }

        // The holder keeps the original exception alongside the code and trimmed message, so
        // callers read everything from one object.
        FiosExceptionHolder holder = new FiosExceptionHolder();
        holder.setErrorCode(errorCode);
        holder.setErrorMessage(errorMsg);
        holder.setException(ex);

        return holder;
    }

    /**
     * errorCode is an int here and is written in decimal; the message is reported under module
     * VoD, action 29.1, level ERR.
     */
    public void logDeviceManagementFailed(String apiName,int errorCode,String errorMassage) {
        StringBuilder message = new StringBuilder("");

        String deviceID = CommonUtils.getDeviceID(FiosTVApplication.getAppContext());
        String deviceType = FiosTVApplication.getAppInstance().getFiosEnvironment().getHydraDeviceTypeVal();
        message.append("deviceID:"+deviceID+";"+"deviceType:"+deviceType+";"+"deviceAppVersion:"+FiosTVApplication.getAppVersion()+";deviceModel:"+URLEncoder.encode(android.os.Build.MODEL)
        +";deviceManufacturer:"+URLEncoder.encode(android.os.Build.MANUFACTURER)+";"
        +"deviceProduct:"+URLEncoder.encode(android.os.Build.PRODUCT)+";OSVersion:"+android.os.Build.VERSION.RELEASE+";vhoId:"+FiosTVApplication.getInstance().getUserProfile().getVhoId()+";isInHome:"+Session.isDeviceInHome()
                +";apiName:"+apiName+";errorCode:"+errorCode+";errorMsg:"+errorMassage);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "VoD", "29.1", "ERR", message);
    }

    /**
     * Same pattern as the other holder-based errors: normalise the exception, then log a fixed
     * apiName with its code and message under LiveTV 5.9.
     */
    public void logProgramListFetchFailed(Exception ex) {
        FiosExceptionHolder holder = getFiosExceptionHolder(ex);
        StringBuilder message = new StringBuilder("");

        message.append("apiName:Program List Fetch Failed;errorCode:"+holder.getErrorCode()+";errorMsg:"+holder.getErrorMessage());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "5.9", "ERR", message);
    }

	/**
	 * Shortcut for the two-argument form at level ERR.
	 */
	public void logErrorMessages(String errorContext) {
		logErrorMessages(errorContext, "ERR");
	}

	/**
	 * A null exception is ignored; otherwise only the error code is passed on to the two-argument
	 * overload.
	 */
	public void logErrorMetrics(String apiName, FiOSServiceException exception) {
		if (exception != null) {
			String errorCode = exception.getErrorCode();
			logErrorMetrics(apiName, errorCode);
		}
	}

	/**
	 * Stores the given user name in the shared field before delegating; it stays there and becomes
	 * the fallback for later calls whose app data user name is empty.
	 */
	public void logErrorMetrics(String apiName, String username, String errorCode, String errorMessage) {
		userName = username;
		logErrorMetrics(apiName, errorCode, errorMessage);
	}

	/**
	 * The error text is trimmed at "Error Code", and transID is filled only for the "Hydra
	 * Activation" API; apiName must be non-null for that comparison.
	 */
	public void logErrorMetrics(String apiName, String errorCode, String errorMessage) {
		StringBuilder message = new StringBuilder("");
		errorMessage = removeDuplicateErrorCode(errorMessage);

		String username = FiosTVApplication.GetMsvAppData().getUserName();
		String wanIp = Blackboard.getInstance().getWanIp();
		String transID = "";
		if (apiName.equalsIgnoreCase("Hydra Activation")) {
			transID = Blackboard.getInstance().getUUID();
		}

		//vzId
		String enUserId = "";
		// The user ID is AES-encoded before logging; the app data name is preferred and the stored
		// userName field is the fallback.
		if(username != null && !username.isEmpty()){
			enUserId = AESUtility.aesEncode(username);
		}else{
			enUserId = AESUtility.aesEncode(userName);
		}
		message.append("apiName:" + apiName + ";userID:" + enUserId + ";deviceID:" + CommonUtils.getDeviceID(FiosTVApplication.getInstance().getApplicationContext())
				+ ";wanIP:" + wanIp + ";OSVersion:" + android.os.Build.VERSION.RELEASE + ";isRefresh:false" + ";transID:" + transID
				+ ";errorCode:" + errorCode + ";errorMsg:" + errorMessage);

		logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Start Up API", "31.0", "ERR", message);
	}

	/**
	 * Looks up the error by code and uses its message with code, or an empty string when no error
	 * is found, with newlines replaced by spaces so the value fits on one line.
	 */
	private String getErrorMsg(String errorCode) {
		String errorMessage = "";
		FiosError error = AppUtils.getErrorObject(errorCode);
		if(error != null){
			errorMessage = error.getErrorMessageWithErrorCode();
		}
		errorMessage = errorMessage.replaceAll("\n", " ");

		return errorMessage;
	}

	/**
	 * Builds the schedule key as service ID, month, day, year, hour, minute and second, separated
	 * by commas; Calendar.MONTH is zero-based, so 1 is added and January is written as 1. A null
	 * program gives ";record:" with no value.
	 */
	public void logDVRCancelRecordingError(Program program, String errorCode) {
		String shedule = "";
		// The calendar from GetSTBTime supplies the time zone and settings; its time is replaced
		// by the program start before any field is read.
		Calendar c = CommonUtils.GetSTBTime(0L);
		if(program != null) {
			c.setTimeInMillis(program.getStartTime());
			shedule = program.getActualServiceId() + "," + (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.DATE) + "," + c.get(Calendar.YEAR) + "," + c.get(Calendar.HOUR_OF_DAY) + "," + c.get(Calendar.MINUTE) + "," + c.get(Calendar.SECOND);
		}
		shedule = ";record:" + shedule;

		HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-deleteDvrSchedule", shedule, errorCode);
	}

	/**
	 * When the DVR lookup returns a program with a non-empty file name, that program replaces the
	 * input. The file field then holds the program ID when the STB model contains "VMS", and the
	 * file name otherwise; stbModel must be non-null whenever program is.
	 */
	public void logDVRStopRecordingError(Program program, boolean isSeriesCancelled, boolean isOptionSelectionNeeded, String errorCode) {
		String file = "";

		String stbModel = FiosTVApplication.getInstance().getUserProfile().getStbModel();

		if(program != null) {
			Program dvrFileProgram = DVRUtils.getDVRFileProgram(program, isSeriesCancelled, isOptionSelectionNeeded);
			if (dvrFileProgram != null && !TextUtils.isEmpty(dvrFileProgram.getFileName())) {
				program = dvrFileProgram;
			}

			file = stbModel.contains("VMS") ? ";file:" + program.getId() : ";file:" + program.getFileName();
		}

		HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-stopdvrrecording", file, errorCode);
	}

	/**
	 * The record value is "0,<id>,<fileName>". When the program has no file name, the DVR lookup
	 * is tried, and if it returns null the value is left empty, giving ";record:".
	 */
	public void logDVRDeleteRecordingError(Program program, String errorCode) {
		String file = "";
		if(program != null) {
			if(!TextUtils.isEmpty(program.getFileName())) {
				file = "0," + program.getId() + "," + program.getFileName();
			} else {
				program = DVRUtils.getDVRFileProgram(program, false, false);
				if(program != null) {
					file = "0," + program.getId() + "," + program.getFileName();
				}
			}
		}
		file = ";record:" + file;

        HydraAnalytics.getInstance().logDVRActionErrors("SSOFOTG-deleterecording", file, errorCode);
    }

    /**
     * file is appended directly after the WAN IP, so it must start with its own ';' key, as the
     * three DVR error helpers supply. A null file omits it, and an empty user name leaves userID
     * empty, with no fallback to the stored userName field.
     */
    public void logDVRActionErrors(String apiName, String file, String errorCode) {
        StringBuilder message = new StringBuilder("");
        String wanIp = Blackboard.getInstance().getWanIp();
        String username = FiosTVApplication.GetMsvAppData().getUserName();
        String enUserId = "";
        //vzId
        if(username != null && !username.isEmpty()){
            enUserId = AESUtility.aesEncode(username);
        }
        if(file == null) {
            message.append("apiName:" + apiName + ";userID:" + enUserId + ";wanIP:" +
                    wanIp + ";stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId() +
                    ";errorCode:" + errorCode);
        } else {
            message.append("apiName:" + apiName + ";userID:" + enUserId + ";wanIP:" +
                    wanIp + file + ";stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId() +
                    ";errorCode:" + errorCode);
        }

		// Written to the production log as well as the metric stream, with module DVR, action 33.0
		// and level ERR.
		MsvLog.prodLogging("FiosTV", " " + CLASSTAG + " Module:" + "DVR" + ";Action:" +
                "33.0" + ";Level:" + "ERR" + ";Message:" + message.toString());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "DVR", "33.0", "ERR", message);
    }

    /**
     * Same user and STB fields as the DVR action errors, without a file value, under module
     * TVListing, action 34.0.
     */
    public void logGetFavoriteErrors(String apiName, String errorCode) {
        StringBuilder message = new StringBuilder("");
		String wanIp = Blackboard.getInstance().getWanIp();
		String username = FiosTVApplication.GetMsvAppData().getUserName();
		String enUserId = "";
		//vzId
		if(username != null && !username.isEmpty()){
			enUserId = AESUtility.aesEncode(username);
		}
		message.append("apiName:" + apiName + ";userID:" + enUserId + ";wanIP:" +
				wanIp + ";stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId() +
				";errorCode:" + errorCode);

        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "TVListing", "34.0", "ERR", message);
    }

    /**
     * A null STB ID stops the event, so provisioning metrics never carry "stbId:null"; an empty ID
     * is still logged.
     */
    public void logProvisioningSuccess(String stbId) {
        if (stbId == null) {
            return;
        }

        StringBuilder message = new StringBuilder("");
        message.append("stbId:" + stbId);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Provision", "42.0", "MTR", message);
    }

    /**
     * After the metric, the failure is also passed to CommonUtils.logHydraAnalyticsErrorReporting
     * with the same action and level and the boolean argument false.
     */
    public void logProvisioningFailure(String apiName, String errorCode,
            String errorMessage, String stbId) {
        if (stbId == null) {
            return;
        }

        StringBuilder  message = new StringBuilder("");
		message.append("apiName:" + apiName + ";errorCode:" +
				errorCode + ";errorMsg:" + errorMessage + ";stbId:" + stbId);
		logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Provision", "42.1", "MTR", message);
        CommonUtils.logHydraAnalyticsErrorReporting(apiName, errorCode, errorMessage, null, false, "42.1", "MTR");
    }

    /**
     * Un-provision and removal events share module Provision and fields, and differ only in action
     * (42.2 versus 42.3).
     */
    public void logVMSUnProvisioned(String stbId) {
        if (stbId == null) {
            return;
        }

        StringBuilder  message = new StringBuilder("");
		message.append("stbId:" + stbId + ";isInHome:" + Session.isDeviceInHome());
		logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Provision", "42.2", "MTR", message);
    }

    public void logVMSRemoved(String stbId) {
        if (stbId == null) {
            return;
        }

        StringBuilder  message = new StringBuilder("");
		message.append("stbId:" + stbId + ";isInHome:" + Session.isDeviceInHome());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                "Provision", "42.3", "MTR", message);
    }

    /**
     * Download playback start carries the DVR ID, titles, fiosId, screen and connection type, but
     * no launch source or in-home flag.
     */
    public void logVMSDownloadPlaybackStarted(Program program) {
		StringBuilder  message = new StringBuilder("");
		if (program != null) {
			message.append("dvrId:" + program.getDvrID() + ";seriesTitle:" +
					program.getName() + ";episodeTitle:" + program.getEpisodeName() + ";fiosId:" +
					program.getFiosId() + ";screenName:" + TrackingUtils.getCurrentPageName() +
					";dataConnectionType:" + TrackingBlackBoard.getDataConnectionType());
			logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
					"DVR Download", "35.1", "MTR", message);
        }
    }

    /**
     * The caller's event text is appended unchanged as the last field, under action 35.0.
     */
    public void logVMSDownloadEvents(DVRProgram program, String event) {
        StringBuilder  message = new StringBuilder("");
        if (program != null) {
            message.append("dvrId:" + program.getDvrID() + ";seriesTitle:"
                    + program.getName() + ";episodeTitle:" + program.getEpisodeName()
                    + ";fiosId:" + program.getFiosId() + ";screenName:"
                    + TrackingUtils.getCurrentPageName() + ";event:" + event);
			logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR Download", "35.0", "MTR", message);
		}
	}

    /**
     * The duration is logged exactly as passed, with no minimum, unlike logDVRStreamingEnd, which
     * raises small values to 1.0.
     */
    public void logVMSDownloadPlaybackEnded(Program program, double duration) {
		StringBuilder  message = new StringBuilder("");
		if (program != null) {
			message.append("dvrId:" + program.getDvrID() + ";seriesTitle:" +
					program.getName() + ";episodeTitle:" + program.getEpisodeName() + ";fiosId:" +
					program.getFiosId() + ";screenName:" + TrackingUtils.getCurrentPageName() +
					";duration:" + String.valueOf(duration) +
					";dataConnectionType:" + TrackingBlackBoard.getDataConnectionType());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                    "DVR Download", "35.2", "MTR", message);
        }
    }

	public void logDVRStreamingStart(Program program) {
		StringBuilder  message = new StringBuilder("");
		if (program != null) {
			message.append("dvrId:" + program.getDvrID() + ";seriesTitle:" +
					program.getName() + ";episodeTitle:" + program.getEpisodeName() + ";fiosId:" +
					program.getFiosId() + ";dataConnectionType:"
					+ TrackingBlackBoard.getDataConnectionType()
					+ ";screenName:" + TrackingUtils.getCurrentPageName()
					+ ";launchingFrom:" + CommonUtils.getLaunchFromValue() + ";isInHome:"
					+ Session.isDeviceInHome());
			logMetrics(FiosTVApplication.getInstance().getApplicationContext(),"DVR Streaming", "36.0", "MTR", message);
		}
	}

	/**
	 * Durations under 1.0, including zero and negative values, are raised to 1.0: 0.4 is logged as
	 * "1.0", because String.valueOf on a double always prints a decimal point.
	 */
	public void logDVRStreamingEnd(Program program, double duration) {
        StringBuilder  message = new StringBuilder("");
        if (program != null) {
			if (duration < 1.0) {
				duration = 1.0;
			}
            message.append("dvrId:" + program.getDvrID() + ";seriesTitle:" +
                    program.getName() + ";episodeTitle:" + program.getEpisodeName() +
					";fiosId:" + program.getFiosId() + ";dataConnectionType:" + TrackingBlackBoard.getDataConnectionType() + ";duration:" + String.valueOf(duration) +
					";screenName:" + TrackingUtils.getCurrentPageName() + ";launchingFrom:" + CommonUtils.getLaunchFromValue() + ";isInHome:"
					+ Session.isDeviceInHome());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR Streaming", "36.1", "MTR", message);
        }
    }

    /**
     * Transcoding uses the same program fields as the download playback start, under module DVR,
     * action 43.0.
     */
    public void logDVRTranscodingAction(Program program) {
        StringBuilder  message = new StringBuilder("");
        if (program != null) {
            message.append("dvrId:" + program.getDvrID() + ";seriesTitle:" + program.getName() +
                    ";episodeTitle:" + program.getEpisodeName() + ";fiosId:" +
                    program.getFiosId() + ";screenName:" + TrackingUtils.getCurrentPageName() + ";dataConnectionType:" + TrackingBlackBoard.getDataConnectionType());
            logMetrics(FiosTVApplication.getInstance().getApplicationContext(),
                    "DVR", "43.0", "MTR", message);
        }
    }

    /**
     * The caller supplies the action code, and the message is only the certificate type text; the
     * same line also goes to the production log.
     */
    public void logCertificatesDownloadedFromOpusStatus(String actionCode, String certType) {
        StringBuilder message = new StringBuilder("");
        message.append(certType);
        MsvLog.prodLogging("FiosTV", " " + CLASSTAG + " Module:" + "Provision" + ";Action:" +
                actionCode + ";Level:" + "MTR" + ";Message:" + message.toString());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Provision", actionCode, "MTR", message);
    }

    /**
     * Logs under LiveTV 5.2, then forwards the same values to
     * CommonUtils.logHydraAnalyticsErrorReporting with the boolean argument true.
     */
    public void logVMSLiveTVStreamingErrors(String errorName,String errorCode,
                                            String errorMsg) {
        StringBuilder  message = new StringBuilder("");
        message.append("errorGenerator:" + errorName + ";errorCode:"
                + errorCode + ";errorMsg:" + errorMsg);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "LiveTV", "5.2", "MTR", message);
		CommonUtils.logHydraAnalyticsErrorReporting(errorName, errorCode, errorMsg, null, true, "5.2", "MTR");
    }

    /**
     * Same as the LiveTV streaming error but under DVR Streaming 36.2, with the same forwarding to
     * the error-reporting helper.
     */
    public void logDVRStreamingErrors(String errorName,String errorCode, String errorMsg) {
        StringBuilder  message = new StringBuilder("");
        message.append("errorGenerator:" + errorName + ";errorCode:" + errorCode +
                ";errorMsg:" + errorMsg);

        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR Streaming", "36.2", "MTR", message);
		CommonUtils.logHydraAnalyticsErrorReporting(errorName, errorCode, errorMsg, null, true, "36.2", "MTR");
    }

    /**
     * Sets the shared fields directly so the debug and production log lines can be built from
     * them; logMetrics then stores the same values again and emits the JSON entry under
     * ErrorReporting 50.0.
     */
    public void logErrorMessages(String errorContext, String logLevel) {
        StringBuilder message = new StringBuilder("");
        message.append("errorContext:"+errorContext);
        mContext = FiosTVApplication.getInstance().getApplicationContext();
        module = "ErrorReporting";
        action = "50.0";
        level = logLevel;
        this.message = message;
        MsvLog.d("FiosTV", " " + CLASSTAG + " Module:" + module + ";Action:"
                + action + ";Level:" + level + ";Message:" + this.message.toString());
        MsvLog.prodLogging("FiosTV", " " + CLASSTAG + " Module:" + module + ";Action:"
                + action + ";Level:" + level + ";Message:" + message.toString());
        logMetrics(mContext, module, action, level, message);
    }

    /**
     * The user ID is logged as passed, without encoding, transID is always empty here, and
     * isRefresh comes from the caller; the error text is trimmed at "Error Code" first.
     */
    public void logSSOError(String apiName, String userId, String errorCode, String errorMessage, boolean isRefresh) {

        errorMessage = removeDuplicateErrorCode(errorMessage);
        StringBuilder message = new StringBuilder("");
        String deviceID = CommonUtils.getDeviceID(FiosTVApplication.getInstance().getApplicationContext());
        String wanIp = Blackboard.getInstance().getWanIp();
        String transID = "";

        message.append("apiName:" + apiName + ";userID:" + userId + ";deviceID:" + deviceID
                + ";wanIP:" + wanIp + ";OSVersion:" + android.os.Build.VERSION.RELEASE
                + ";isRefresh:" + isRefresh + ";transID:" + transID
                + ";errorCode:" + errorCode + ";errorMsg:" + errorMessage);
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "Start Up API", "31.0", "ERR", message);
    }

    /**
     * Joins the items with commas and no spaces: ["A","B","C"] gives "A,B,C", a single item has no
     * comma, and an empty list gives "".
     */
    private static String getCommaSepratedNameList(ArrayList<String> nameList) {
		StringBuilder strBuilder = new StringBuilder("");

		for (int i = 0; i < nameList.size(); i++) {
			strBuilder.append(nameList.get(i));

			if (i != (nameList.size() - 1))
				strBuilder.append(",");
		}

        return strBuilder.toString();
    }

    /**
     * apiName is used as the action code, not as a message field. The launch source and the error
     * message are added only when the matching flags are true, and the STB ID comes from the
     * selected DVR STB in preferences.
     */
    public void logDvrResponseFailed(Exception ex, String apiName, boolean isNeedMsg, boolean isNeedScreenName) {
        StringBuilder message = new StringBuilder("");
        FiosExceptionHolder holder = getFiosExceptionHolder(ex);

        message.append("stbId:" + FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId() +
                ";screenName:" + TrackingUtils.getCurrentPageName());
        if (isNeedScreenName) {
            message.append(";launchingFrom:" + CommonUtils.getLaunchFromValue());
        }
        message.append(";errorCode:" + holder.getErrorCode());

        if (isNeedMsg) {
            message.append(";errorMsg:" + holder.getErrorMessage());
        }

        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", apiName, "ERR", message);
    }

    /**
     * Always includes the launch source and error message, under DVR action 22.5.
     */
    public void logDvrOptionsFailed(Exception ex) {
        StringBuilder message = new StringBuilder("");
        FiosExceptionHolder holder = getFiosExceptionHolder(ex);

        message.append("stbId:" + FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId() +
                ";screenName:" + TrackingUtils.getCurrentPageName() +
                ";launchingFrom:" + CommonUtils.getLaunchFromValue() +
                ";errorCode:" + holder.getErrorCode() +
                ";errorMsg:" + holder.getErrorMessage());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "22.5", "ERR", message);
    }

    /**
     * Maps the API name, ignoring case, to an action code and optional fields: "dvr scheduled"
     * gives 22.3 with launch source, "dvr series list" gives 22.7 without error text, "tv listing"
     * gives 11.7 with an apiName prefix and user info. Any other name keeps the 22.2 defaults, and
     * apiName must be non-null.
     */
    public void logDvrActionFailed(Exception ex, String apiName) {
        StringBuilder message = new StringBuilder("");
        String actionCode = "22.2";
        boolean isNeedMsg = true;
        boolean isNeedScreenName = false;
        boolean isApiName = false;
        boolean isNeedUserInfo = false;

        if (apiName.equalsIgnoreCase("dvr recorded")) {
            actionCode = "22.2";
            isNeedMsg = true;
            isNeedScreenName = false;
        } else if (apiName.equalsIgnoreCase("dvr scheduled")) {
            actionCode = "22.3";
            isNeedMsg = true;
            isNeedScreenName = true;
        } else if (apiName.equalsIgnoreCase("dvr series list")) {
            actionCode = "22.7";
            isNeedMsg = false;
            isNeedScreenName = false;
        } else if (apiName.equalsIgnoreCase("tv listing")) {
            actionCode = "11.7";
            isNeedMsg = true;
            isNeedScreenName = false;
            isApiName = true;
            isNeedUserInfo = true;
        }

        FiosExceptionHolder holder = getFiosExceptionHolder(ex);

        if (isApiName) {
            // The prefix ends with ';', so the stbId field that follows is separated correctly.
            message.append("apiName:TV Listings;");
        }

        message.append("stbId:" + FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());

        if (isNeedUserInfo) {
            message.append(";userID:" + FiosTVApplication.GetMsvAppData().getUserName() + ";wanIP" + Blackboard.getInstance().getWanIp());
        }

        message.append(";screenName:" + TrackingUtils.getCurrentPageName());

        if (isNeedScreenName) {
            message.append(";launchingFrom:" + CommonUtils.getLaunchFromValue());
        }

        message.append(";errorCode:" + holder.getErrorCode());

        if (isNeedMsg) {
            message.append(";errorMsg:" + holder.getErrorMessage());
        }

        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", actionCode, "ERR", message);
    }

    /**
     * Reported under module DVR, action 11.6, with the selected DVR STB ID and the plain user
     * name.
     */
    public void logTvListingDvrResponseFailed(Exception ex, String apiName) {
        StringBuilder message = new StringBuilder("");
        FiosExceptionHolder holder = getFiosExceptionHolder(ex);

        message.append("apiName:" + apiName + ";stbId:" + FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId() +
                ";userID:" + FiosTVApplication.GetMsvAppData().getUserName() + ";wanIP" + Blackboard.getInstance().getWanIp() +
                ";errorCode:" + holder.getErrorCode() +
                ";errorMsg:" + holder.getErrorMessage());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "DVR", "11.6", "ERR", message);
    }

    /**
     * Unlike the DVR variants, the STB ID here comes from the user profile rather than the DVR STB
     * selected in preferences, and the event goes under module "TV Listings", action 11.5.
     */
    public void logTvListingResponseError(Exception ex, String apiName) {
        StringBuilder message = new StringBuilder("");
        FiosExceptionHolder holder = getFiosExceptionHolder(ex);

        message.append("apiName:" + apiName + ";stbId:" + FiosTVApplication.getInstance().getUserProfile().getStbId() +
                ";userID:" + FiosTVApplication.GetMsvAppData().getUserName() + ";wanIP:" +
                Blackboard.getInstance().getWanIp() + ";errorCode:" + holder.getErrorCode() +
                ";errorMsg:" + holder.getErrorMessage());
        logMetrics(FiosTVApplication.getInstance().getApplicationContext(), "TV Listings", "11.5", "ERR", message);
    }

	public void logErrorMetrics(String apiName, String errorCode) {
	}
}
