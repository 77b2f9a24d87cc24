/*
 * Binds the player to a native library. loadJNI loads the library once per process and records
 * success in a static flag, and the native declarations are entry points into that library. Each
 * wrapper holds the VOCommonPlayerImpl it was built with and forwards osmpCallBack events to it;
 * destroy() drops that reference. setSubtitlePath and reportAnalyticsData are the only methods
 * with Java bodies that call native code, and both adapt their arguments before the call.
 */
package com.telvinex.OSMPPlayerImpl;

import com.telvinex.OSMPUtils.voLoadJNI;
import com.telvinex.OSMPUtils.voLog;

import java.io.File;
import java.io.IOException;

/**
 * The Class VOCommonPlayerJNI.
 */
public class VOCommonPlayerJNI { 

    /**
     * Base name handed to loadProductLib when the attempt that uses only the path fails.
     */
    private static final String LIB_NAME = "voOSPlayer";
	
    /** The TAG string. */
	private final static String TAG = "@@@VOCommonPlayerJNI";

	/** Whether the JNI library has been loaded. */
	public static boolean mJNILoaded = false;
	
	/** The m player impl. */
	private VOCommonPlayerImpl mPlayerImpl = null;

	/**
	 * Instantiates a new vO common player jni.
	 *
	 * @param playerImpl the player impl
	 */
	public VOCommonPlayerJNI(VOCommonPlayerImpl playerImpl) {
		// No null check is made here. A null implementation only fails once osmpCallBack runs.
		mPlayerImpl = playerImpl;
	}

	/**
	 * Destroy.
	 *
	 */
	public void destroy() {
		// Clears only the Java reference and calls no native method. Any osmpCallBack after this
		// throws NullPointerException.
		mPlayerImpl = null;
	}

	/** The i native context. */
	private long nativeContext_ = 0;

	/**
	 * Checks if is available.
	 *
	 * @return true, if is available
	 */
	public boolean isAvailable() {
		// True whenever nativeContext_ is nonzero. No Java statement in this class assigns it
		// beyond its zero initializer.
		return 0 != nativeContext_;
	}

	/**
	 * On vo event.
	 *
	 * @param nID the n id
	 * @param nParam1 the n param1
	 * @param nParam2 the n param2
	 * @param obValue the ob value
	 */
	private void osmpCallBack(int nID, long nParam1, long nParam2,
			Object obValue) {
		// Passes all four arguments through unchanged. This needs mPlayerImpl to be non-null, so
		// it must not run after destroy().
		mPlayerImpl.onVOEventInternal(nID, nParam1, nParam2, obValue);
	}

	/**
	 * Once a load has succeeded, this returns true at once for every instance. A failure is not
	 * remembered, so the next call retries both load attempts.
	 */
	public static boolean loadJNI(String sPath) {
		if (mJNILoaded)
			return mJNILoaded;

		// The first attempt uses the path alone. On success the named-library attempt is skipped.
		mJNILoaded = voLoadJNI.loadOneLibInPath(sPath);
		if (mJNILoaded)
			return mJNILoaded;

		// The second attempt combines the same path with LIB_NAME.
		mJNILoaded = voLoadJNI.loadProductLib(sPath, LIB_NAME);
		// Only this final failure is logged. A success from either attempt is silent.
		if (!mJNILoaded)
			voLog.e(TAG, "Fail to load JNI library");
		return mJNILoaded;
	}

	/**
	 * These declarations have no Java bodies. The JVM links each one to the loaded library on
	 * first call, so calling any of them before loadJNI succeeds throws UnsatisfiedLinkError.
	 * Being protected, they are reachable from subclasses and from classes in the same package.
	 */
	protected native int nativeInit(int nFlag, Object obPreference);

	protected native int nativeUnmute();

	protected native int nativePreviewSubtitle(String strURL, Object initParam);

	protected native int nativeClearSelection();

	protected native boolean nativeHasNeon();

	protected native long nativeGetMaxCPUFrequency();

	protected native int nativeGetNumberOfCores();

	protected native String nativeGetVersion(int nTag);

	/**
	 * Generic getter keyed by a numeric ID, paired with nativeSetParam below.
	 */
	protected native Object nativeGetParam(long nID, Object obInfo);

	protected native int nativeSetURLQueryString(String strQuery);

	/**
	 * Generic setter keyed by a numeric ID. setSubtitlePath sends two values through it and
	 * returns only the second call's result.
	 */
	protected native int nativeSetParam(long nID, Object obInfo);

	protected native int nativeEnablePCMOutput(boolean bEnable);

	protected native int nativeAddConfiguration(String strXML);

	protected native boolean nativeIsLiveStreaming();

	protected native int nativeDisableClientDVR();

	protected native int nativeOpenSource(long nSource, int nFlag);

	protected native int nativeDestroy();

	protected native int nativeSetAudioEffectEndpointType(int nType);

	protected native boolean nativeCanPlayIframeOnly();

	protected native int nativeCommitSelection();

	protected native int nativePause();

	protected native boolean nativeIsThumbnailAvailable();

	protected native int nativeSetSubtitleWindowBackgroundColor(int nText);

	/**
	 * Returns nothing, unlike most declarations here, which return int.
	 */
	protected native void nativeOnLog(int nLevel, String strTag, String strMessage);

	protected native int nativeStart();

	protected native int nativeSetLicenseFilePath(String strPath);

	protected native int nativeSetDeviceCapabilityByFile(String strPath);

	protected native int nativeSetSubtitleFontOpacity(int nOpacity);

	protected native int nativeStartAnalyticsNotification(int nEvent, Object obInfo);

	protected native int nativeGetAudioCount();

	protected native int nativeGetPlayerStatus();

	protected native int nativeClose();

	protected native int nativeSetDRMFilePath(String strPath);

	protected native Object nativeGetAudioProperty(int nIndex);

	protected native boolean nativeIsVideoAvailable(int nType);

	protected native Object nativeGetRTSPStatistics();

	/**
	 * Takes the content as a raw byte array instead of a path, unlike the path-based license
	 * setter above.
	 */
	protected native int nativeSetLicenseContent(byte[] content);

	protected native int nativeResume();

	protected native int nativeStop();

	protected native boolean nativeIsOutputControlEnforce(int nID);

	protected native int nativeEnableAudioEffect(boolean bEnable);

	protected native int nativeSetDRMVerificationInfo(Object obInfo);

	protected native long nativeGetPosition();

	protected native int nativeSetViewSize(int nWidth, int nHeight);

	protected native int nativeSetSubtitleTrim(String strTrim);

	protected native int nativeSetPresentationDelay(int nValue);

	protected native int nativeRequestThumbnails(long startTime, long endTime, int nCount, long lFlag);

	protected native long nativeGetDuration();

	protected native int nativeSetInitialBufferingTime(int nTime);

	protected native Object nativeGetCurrentSelection();

	protected native int nativeSuspend(boolean bSuspend);

	protected native int nativeSetSubtitleFontBackgroundOpacity(int nOpacity);

	protected native boolean nativeIsOutputControlActive(int nID);

	protected native int nativeSetAudioPlaybackSpeed(float fSpeed);

	protected native int nativeSetSubtitleBoundingBox(int pnRect, int nLeft, int nTop, int nRight);

	protected native int nativeUpdateSourceURL(String strURL);

	protected native boolean nativeIsSubtitleAvailable(int nType);

	protected native int nativeEnableAudioDecoderLibrary(int nFormat, boolean bEnable);

	protected native String nativeGetAnalyticsExportPacket();

	protected native int nativeResetSubtitleParameter();

	protected native int nativeSetRTSPConnectionType(int nValue);

	protected native int nativeEnableRTSPOverHTTP(boolean bEnable);

	protected native int nativeSelectVideo(int nIndex);

	protected native Object nativeGetAnalytics(Object obInfo);

	protected native int nativeEnableSEI(int nFlag);

	protected native int nativeSetAnalyticsAgentAppID(String strAppID);

	protected native int nativeEnableClientDVR(long startTime, long nDuration);

	protected native int nativeSetRTSPMaxSocketErrorCount(int nCount);

	protected native int nativeStartSEINotification(int nEvent);

	protected native int nativeSetAnalyticsDisplayType(int nType);

	protected native long nativeGetMinPosition();

	protected native float nativeGetAnalyticsFPS();

	protected native int nativeSetPDConnectionRetryCount(int nCount);

	protected native int nativeSetRTSPConnectionPort(Object obPort);

	protected native int nativeSetAnalyticsAgentCUID(String strID);

	protected native int nativeSetAnalyticsFoundationCUID(String strID);

	protected native int nativeEnableCardBoardVideo(boolean bEnable);

	protected native int nativeSetHTTPRetryTimeout(int nTime);

	protected native int nativeSetPlayIFrameOnly(boolean bIFrameOnly, float fSpeed);

	protected native int nativeOpen(String strURL, int nFlag, int nFormat, Object obPrivate, Object obSource);

	protected native int nativeEnableAntiMirror(boolean bEnable);

	protected native Object nativeGetPlayingAsset();

	protected native boolean nativeIsAudioAvailable(int nType);

	protected native Object nativeGetSubtitleProperty(int nIndex);

	protected native int nativeSetHTTPProxy(Object obProxy);

	protected native Object nativeGetSEIInfo(long lPos, int nID);

	protected native int nativeSetPreference(int nPreference);

	protected native int nativeEnableSphericalVideo(boolean bEnable);

	protected native int nativeGetValidBufferDuration();

	protected native int nativeSetSubtitleFontEdgeType(int nType);

	protected native int nativeSetSubtitleFontUnderline(boolean bUnderline);

	protected native int nativeSetHTTPHeader(String strKey, String strValue);

	/**
	 * The rectangle is passed as a Java int array.
	 */
	protected native int nativeSetZoomMode(int nMode, int[] pRect);

	protected native int nativeStSubtitleFontBold(boolean bBold);

	protected native int nativeStopAnalyticsNotification();

	protected native int nativeEnableHTTPGzipRequest(boolean bEnable);

	protected native int nativeSelectAudio(int nIndex);

	protected native int nativeSetMaxBufferingTime(int nTime);

	protected native int nativeGetSubtitleCount();

	protected native int nativeSetSubtitleFontName(String strName);

	protected native int nativeAddAnalyticsInfo(String strName, String strValue);

	protected native int nativeSetHDCPPolicy(int nPolicy);

	protected native int nativeSetBitrateThreshold(int nEntry, int nExit);

	protected native long nativeGetUTCPosition();

	protected native int nativeGetDownloadStatus(int nPause);

	protected native int nativeSelectSubtitle(int nIndex);

	protected native int nativeSetSubtitleGravity(int nTag, int nLayout);

	protected native int nativeEnableLowLatencyVideo(boolean bEnable);

	protected native int nativeEnableDeblock(boolean bEnable);

	protected native int nativeSetSphericalVideoView(float fPitch, float fYaw, float fRoll);

	protected native String nativeGetDRMUniqueIdentifier();

	protected native Object nativeGetVideoProperty(int nIndex);

	protected native int nativeSetSubtitleWindowBackgroundOpacity(int nOpacity);

	protected native int nativeSetSubtitleImageSizeScale(int nAlphaScale);

	protected native int nativeSetSubtitleFontBackgroundColor(int nColor);

	protected native int nativeSetSubtitleFontItalic(boolean bItalic);

	/**
	 * Position setters such as this one, and those for UTC, maximum and minimum position, return
	 * long where most setters return int.
	 */
	protected native long nativeSetPosition(long time);

	protected native int nativeEnableAnalytics(int bEnable);

	protected native int nativeSetInitialBitrate(int nBitrate);

	protected native int nativeEnableAnalyticsFoundation(boolean bEnable);

	protected native int nativeStopSEINotification();

	protected native int nativeSetDRMUniqueIdentifier(String strIdentifier);

	protected native int nativeEnableVideoStream(boolean bEnable);

	protected native int nativeEnableAnalyticsDisplay(int bEnable);

	protected native int nativeMute();

	protected native long nativeGetMaxPosition();

	protected native int nativeGetPlayerState();

	protected native int nativeSetSubtitleFontColor(int nColor);

	protected native int nativeEnableSubtitle(boolean bEnable);

	protected native int nativeSetHTTPVerificationInfo(Object obInfo);

	protected native int nativeSetSubtitleFontSizeScale(int nScale);

	protected native int nativeSetSubtitleFontEdgeOpacity(int nOpacity);

	protected native int nativeGetVideoCount();

	protected native long nativeSetUTCPosition(long time);

	protected native int nativeSetSubtitleFontEdgeColor(int nColor);

	protected native long nativeSetMaxPosition(long nInitPos);

	protected native int nativeEnableAnalyticsExportEvent();

	protected native int nativeSetPlaybackBufferingTime(int nTime);

	protected native int nativeEnableLiveStreamingDVRPosition(boolean bEnable);

	protected native int nativeSetSegmentDownloadRetryCount(int nCount);

	protected native int nativeSetRTSPOverHTTPConnectionPort(int nPort);

	protected native int nativeSetHWDecoderMaxResolution(int nWidth, int nHeight);

	protected native int nativeSetDRMLibrary(String strLib, String strApi);

	protected native int nativeEnableAnalyticsAgent(boolean bEnable);

	protected native int nativeEnableAudioStream(boolean bEnable);

	protected native int nativeEnableCPUAdaptation(boolean bEnable);

	protected native int nativeEnableCubemapVideo(boolean bEnable);

	protected native int nativeEnableDRMOfflineMode(boolean bEnable);

	protected native int nativeEnableDolbyLibrary(boolean bEnable);

	protected native int nativeEnableSubtitleAutoAdjustment(boolean bEnable);

	protected native long nativeSetMinPosition(long nInitPos);

	protected native int nativeSetRTSPConnectionTimeout(int nTime);

	protected native int nativeSetPreAgreedLicense(String strLicense);

	protected native int nativeSetView(Object obView);
	
	/**
	 * Receives the event already converted to int by reportAnalyticsData.
	 */
	protected native int native_Analytics_Report(int nEvent, Object objParam1, Object objParam2, Object objParam3);
	
	/**
	 * Converts the enum with getValue() before the native call, so a null nEvent throws
	 * NullPointerException first. Unlike setSubtitlePath, this does not check mJNILoaded, so
	 * calling it before loading throws UnsatisfiedLinkError.
	 */
	public int reportAnalyticsData(VOOSAnalytics.VOAC_EVENT_SUBTYPE nEvent, Object objParam1, Object objParam2, Object objParam3)
	{
		return native_Analytics_Report(nEvent.getValue(), objParam1, objParam2, objParam3);
	}   

	// Points the native side at the temp directory, then sets the subtitle path
	public int setSubtitlePath(String strURL) 
	{
		// Returns a fixed code before touching strURL when the library is not loaded, so even a
		// null URL gets this code.
		if (! mJNILoaded) return -2147483633;
		String mStrURL = strURL.toLowerCase();
		// An empty URL returns 0 without creating a temp file or making any native call.
		if (strURL.length() <= 0) return 0;
		
		if (mStrURL.startsWith("file:///")) strURL = strURL.substring(7);
		try {
			// Creates a real empty file in the default temp directory only to learn that
			// directory's path. Every call creates a new file.
			File tempFile = File.createTempFile("subtitle_downloaded", ".sdld");
			// The file is removed only when the VM exits normally.
			tempFile.deleteOnExit();

			String strPath = tempFile.getPath();
			// For example, "/cache/subtitle_downloaded123.sdld" becomes "/cache". If the last
			// slash is at index 0 or is missing, the full path is sent unchanged.
			int nLast = strPath.lastIndexOf("/");
			if (nLast > 0) strPath = strPath.substring(0, nLast);

			// The directory goes out under ID 110, and this call's result is discarded.
			nativeSetParam(110L, strPath);

		} catch (IOException e) {
			// On IOException the directory step is skipped, but the URL below is still sent.
			e.printStackTrace();
		}
		// The method's result is the return value of this second call alone.
		return nativeSetParam(111L, strURL);
	}
}
