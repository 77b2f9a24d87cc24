/*
 * Static helpers tied to Conviva monitoring for live, DVR and VOD playback. The private helpers
 * turn content attributes into label strings: HD or SD from an HD flag, Movie or Show from a VOD
 * content type, Pre-install or Authenticated from the session, and Subscription or a library asset
 * format as the purchase type.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.mm.service.streaming.StreamingItem;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;

public class ConvivaUtils {
	private static final String TAG = ConvivaUtils.class.getSimpleName();
	
	private static final String DVR = "DVR";
	private static final String VMS = "VMS";
	private static final String HLS = "HLS";
	private static final String DLNA = "DLNA";

	/**
	 * Taken once, when the class is first loaded.
	 */
	private static final Context mAppContext = FiosTVApplication.getAppContext();

	public static void createConvivaMonitoringSessionForLiveTV(final HydraChannel channelData, final String filePath, final boolean isNetworkAccessMobile){
	}

	/**
	 * "HD" when the flag is set, otherwise "SD".
	 */
	private static String getDelieveryType(final boolean isHD) {
		String  type = "SD";
		if (isHD) {
			type = "HD";
		}
		return type;
	}
	
	public static void createConvivaMonitoringSessionForDvr(final Program program, final String filePath) {
	}

	public static void createConvivaMonitoringSessionForVOD(final StreamingItem item, final String filePath) {
	}

	public static synchronized void cleanupConvivaSession() {
	}

	public static void reportConvivaError(final String errorMsg) {
	}

	public static void initializeConviva() {
	}

	/**
	 * Only an exact, case-sensitive "MOV" maps to "Movie"; every other content type maps to
	 * "Show".
	 */
	private static String getContentTypeForVOD(final StreamingItem item) {
		if (item.contentType.equals("MOV")) {
			return "Movie";
		}
		return "Show";
	}

	/**
	 * Early customers, as the session reports them, are labelled "Pre-install"; everyone else is
	 * "Authenticated".
	 */
	private static String getAccessType() {
		String accessType = "Authenticated";
		if (Session.isEarlyCustomer()) {
			accessType = "Pre-install";
		}
		return accessType;
	}

	private static String getDelieveryType(final ContentDetail product) {

		String  type = "SD";
		MsvLog.i(TAG, "product.getIsRealHD()................ " + product.isHD());
		if (product.isHD()) {
			type = "HD";
		}

		return type;
	}

	/**
	 * Subscription items get "Subscription". Others get the asset format that CommonUtils derives
	 * from the product's program info value.
	 */
	private static String getPurchaseType(final ContentDetail product) {
		MsvLog.i(TAG, "product.getPurchaseType()................ " + product.getPurchaseType());

		String  type = null;

		if((product.isSubscriptionItem())){
			type = "Subscription";
		} else {
			type = CommonUtils.getMyLibrayAssetFormat(product.getProgramInfoValue());
		}
		return type;
	}
}
