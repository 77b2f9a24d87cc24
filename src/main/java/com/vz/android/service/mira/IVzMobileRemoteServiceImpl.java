/*
 * Exposes the remote-control service to bound clients as a single binder stub and turns each call
 * into a numbered request for the session manager. A client first calls iRegisterApplication to
 * obtain a session ID, and then passes that ID to every other call. Almost every call checks the
 * session, takes a fresh request ID from one shared counter, hands the work and that ID to
 * VzMobileRemoteSessionManager, and returns the ID at once; results presumably come back later
 * through the callback registered with the session. An invalid session yields -1, null or false,
 * depending on the return type. The outer object is a process-wide singleton whose static Context
 * and utility fields are shared by all callers.
 */
package com.vz.android.service.mira;

import android.app.Service;
import android.content.Context;
import android.os.RemoteException;

import com.vz.android.service.mira.util.VzMobileApplicationInfo;
import com.vz.android.service.mira.util.VzMobilePhoneUtil;
import com.vz.android.service.mira.util.VzMobileRemoteLogger;

/**
 * Singleton holder of the binder stub. Its constructor is private, so getObject is the only way to
 * build it.
 */
public class IVzMobileRemoteServiceImpl implements VzMobileRemoteReturnCode {

	/**
	 * Copied by reference from the service class's static field when the singleton is built. The
	 * authentication and environment checks in iRegisterApplication read it.
	 */
	VzMobileRemoteServiceConfig config = IVzFiOSMobileRemoteService.config;

	/**
	 * Set once in the constructor. Every stub method sends its work through it, so it must be
	 * non-null before the stub is handed to clients.
	 */
	VzMobileRemoteSessionManager sessionManager = null;
	private VzMobileRemoteThreadManager threadManager = VzMobileRemoteThreadManager
			.getObject();

	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;

	/**
	 * Static and public, and assigned by every construction. It stays null if the
	 * VzMobilePhoneUtil constructor throws, because that exception is only logged.
	 */
	public static VzMobilePhoneUtil utility;

	/**
	 * Last request ID handed out. It starts at 0, so the first ID is 1, and it is changed only
	 * inside the synchronized getNewReqId.
	 */
	private int reqId = 0;

	private static IVzMobileRemoteServiceImpl serviceImpl = null;

	/**
	 * Application context rather than the Service itself. It is static, so getContext works from
	 * anywhere once the singleton exists and returns null before that.
	 */
	private static Context parentContext;

	private static final String MIRA_VERSION = "Mira Version 3.13";

	/**
	 * Field initializers run before this body, so mobileServiceInterface already holds the stub
	 * when it is passed to VzMobilePhoneUtil below.
	 */
	private IVzMobileRemoteServiceImpl(Service service) {

		parentContext = service.getApplicationContext();
		sessionManager = VzMobileRemoteSessionManager.getObject(parentContext,
				threadManager);
		// Any exception from the phone utility is swallowed, so the singleton is still built and
		// the session manager stays usable without it.
		try {
			utility = new VzMobilePhoneUtil(mobileServiceInterface,
					parentContext);
		} catch (Exception e) {
			log.debug("\n*******************exception in phone utility**********\n");
		}
	}

	/**
	 * Lazy, synchronized singleton. Only the first caller's Service is used; later calls return
	 * the same instance and ignore their argument, for example a second service instance.
	 */
	static synchronized IVzMobileRemoteServiceImpl getObject(Service service) {
		if (serviceImpl == null) {
			serviceImpl = new IVzMobileRemoteServiceImpl(service);
		}
		return serviceImpl;
	}

	public static Context getContext() {
		return parentContext;
	}

	public void init() {

	}

	/**
	 * Locks the outer singleton, so concurrent binder threads never receive the same ID. After
	 * Integer.MAX_VALUE increments the pre-increment wraps to negative values.
	 */
	public synchronized int getNewReqId() {

		return ++reqId;
	}

	/**
	 * Binder implementation that clients receive. Each method runs on a binder thread, so shared
	 * state must go through the synchronized getNewReqId or the session manager.
	 */
	protected IVzMobileRemoteServiceInterface.Stub mobileServiceInterface = new IVzMobileRemoteServiceInterface.Stub() {

		// The call returns null if the key and secret fail authentication, if the application type
		// is not supported, or if the callback is null, and it checks them in that order. Only
		// when all three pass does it touch the session manager.
		@Override
		public String iRegisterApplication(String apiKey, String apiSecret,
				String applicationName, String applicationType,
				String signing_key, String[] deviceIDs,
				String[] applicationIDs,
				IVzMobileRemoteServiceCallback callback)
				throws RemoteException {

			if(	config.isAuthenticated(apiKey, apiSecret) == false)
			{
				return null;
			}
			else
			{
				if (config.isEnvSupported(applicationType) == false) {
					return null;
				}
				if (callback == null) {
					return null;
				}
				
				String sessionID = null;
				
				// Asks for the device IDs before the session is created, passing along the
				// caller's device and application ID arrays unchanged.
				sessionManager.requestToGetStbIDs(apiKey, apiSecret, applicationType, signing_key, deviceIDs, applicationIDs);

				// The session ID comes straight from the session manager. The caller must keep it
				// for every later call, and it may be null if the manager refuses.
				sessionID = sessionManager.requestNewSession(
						new VzMobileApplicationInfo(apiKey, apiSecret,
								applicationName, applicationType), callback);
				
				return sessionID;
			}
			
		}

		// Refreshes an existing session. It returns false without calling updateSession when the
		// ID is not a valid session.
		@Override
		public boolean iKeepAliveApplication(String sessionID)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				return sessionManager.updateSession(sessionID);

			}
			return false;
		}

		// Ends the session only if it is still valid. Otherwise it returns false and the session
		// manager is not asked to remove anything.
		@Override
		public boolean iUnregisterApplication(String sessionID)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				return sessionManager.removeSession(sessionID);
			}
			return false;
		}

		// Synchronized on the stub, not the outer object, so it serialises only with the other
		// synchronized stub methods. ID uniqueness still rests on getNewReqId.
		@Override
		public synchronized int iGetStbList(String sessionID)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				// The ID is taken before the request is queued and is returned to the caller, so
				// the asynchronous reply can be matched to it.
				int tempReqId = getNewReqId();
				sessionManager.getStbList(tempReqId, sessionID);
				return tempReqId;
			}
			return -1;
		}

		@Override
		public synchronized int iConnectToPrefferedSTB(String sessionId)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int tempReqId = getNewReqId();
				sessionManager.connectToPrefferedStb(tempReqId, sessionId);
				return tempReqId;
			}

			return -1;
		}

		// Logs the target box ID before queuing the key press. The return value is the request ID,
		// not a result of the command.
		@Override
		public synchronized int iTSendRemoteControlCommand(String sessionID,
				String stbID, byte keyCode) throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				int tempReqId = getNewReqId();
				log.debug("iTSendRemoteControlCommand ---- stbID: " + stbID);
				sessionManager.sendRemoteControlCommand(tempReqId, sessionID,
						stbID, keyCode);
				return tempReqId;
			}
			return -1;
		}

		// Unlike the int methods, this returns the session manager's string answer directly and
		// returns null for an invalid session.
		@Override
		public String iIsWifiConnected(String sessionId) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				return sessionManager.isWifiConnected();
			}
			return null;
		}

		

		@Override
		public int iMAddToFavorites(String sessionId, int channelId) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int tempReqId = getNewReqId();
				sessionManager.addToPhoneFavourites(tempReqId, sessionId, channelId);
				return tempReqId;
			}
			return -1;
		}

		@Override
		public int iMDeleteFromFavorites(String sessionId, int channelId) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int tempReqId = getNewReqId();
				sessionManager.deleteFromPhoneFavourites(tempReqId, sessionId, channelId);
				return tempReqId;
			}
			return -1;
		}

		// startIndex and count are passed on unchanged. Paging limits are left to the session
		// manager.
		@Override
		public int iMGetFavorites(String sessionId, int startIndex, int count) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int tempReqId = getNewReqId();
				sessionManager.getPhoneFavorite(tempReqId, sessionId, startIndex, count);
				return tempReqId;
			}
			return -1;
		}

		// Uses a local reqId that hides the outer field of the same name. The value itself still
		// comes from the shared counter.
		@Override
		public int iSendFeedback(String sessionId, String emailid,
				String devicId, String message)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.sendUserFeedback(reqId, sessionId, emailid,
						devicId, message);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTDisplayImage(String sessionId, String stbId, String title,
				int param) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.displayImageOnTv(reqId, sessionId, stbId, title,
						param);
				return reqId;
			}
			return -1;
		}

		// No box ID is passed here, unlike iTGetChannelByCategory, so the session manager must
		// pick the target from the session.
		@Override
		public int iTGetAllChannels(String sessionId, int startIndex,
				int count, boolean isheader) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.getAllChannelCommand(reqId, sessionId,
						startIndex, count, isheader);
				return reqId;

			}
			return -1;
		}

		// Logs both the category ID and name, then forwards both, so the session manager receives
		// each identifier.
		@Override
		public int iTGetChannelByCategory(String sessionId, String stbId,
				int startIndex, int count, int categoryId, String categoryName)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				log.debug("IVzMobileRemoteServiceImpl :: iTGetChannelByCategory() - categoryId: "
						+ categoryId + " categoryName: " + categoryName);
				sessionManager.getChannelsByCategory(reqId, sessionId, stbId,
						startIndex, count, categoryId,categoryName);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTGetChannelCategories(String sessionId, String stbId)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.getChannelCateogries(reqId, sessionId, stbId);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTGetFavorites(String sessionId, String stbId,
				int startIndex, int count, boolean isHeaderRequired)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.getTvFavorite(reqId, sessionId, stbId,
						startIndex, count, isHeaderRequired);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTKeypadControl(String sessionId, String stbId,
				int channelNumber) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.sendKeypadControlCommand(reqId, sessionId,
						stbId, channelNumber);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTKeypadStateControl(String sessionId, String stbId,
				int state) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.sendKeypadStateControlCommand(reqId, sessionId,
						stbId, state);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTSearchControl(String sessionId, String stbId,
				int searchState, String searchString) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.searchControl(reqId, sessionId, stbId,
						searchState, searchString);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTSlideshowControl(String sessionId, String stbId, int state)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqId = getNewReqId();
				sessionManager.sendSlideshowControlCommand(reqId, sessionId,
						stbId, state);
				return reqId;
			}
			return -1;
		}

		@Override
		public int iTTuneToChannel(String sessionID, String stbID,
				int channelNumber, String channelName) throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				int reqID = getNewReqId();
				sessionManager.tuneToChannel(reqID, sessionID, stbID,
						channelNumber, channelName);
				return reqID;
			}
			return -1;
		}

		// Passes this stub itself to the session manager, alongside the two event flags, for
		// example onIncomingCall true and onMissedCall false.
		@Override
		public int iTRegisterForCallEvents(String sessionID, String stbID,
				boolean onIncomingCall, boolean onMissedCall)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				int reqID = getNewReqId();
				sessionManager.registerForCallEvents(reqID, sessionID, stbID,
						onIncomingCall,  onMissedCall,
						mobileServiceInterface);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTSendGedpKeyboardEvent(String sessionID, String stbID,
				byte keyCode, byte modifier) throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				int reqID = getNewReqId();
				sessionManager.sendGedpKeyboardEventCommand(reqID, sessionID,
						stbID, keyCode, modifier);
				return reqID;
			}
			return -1;
		}

		// The profile text is forwarded as given with the box ID, app ID and names. No validation
		// happens at this layer.
		@Override
		public int iMSaveWidgetProfile(String sessionId, String stbId,
				int appId, String appName, String profileName,
				String profileData) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.saveWidgetProfile(reqID, sessionId, stbId, appId,
						appName, profileName, profileData);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iMGetWidgetProfile(String sessionId, String stbId, int appId)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.getWidgetProfile(reqID, sessionId, stbId, appId);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTLaunchWidget(String sessionId, String stbId, int appType,
				String appName, String appState, String profileName)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.sendLaunchWidgetCommand(reqID, sessionId, stbId,
						appType, appName, appState, profileName);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTGetFiosTvInfo(String sessionId, String stbId)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.getFiosTvInfo(reqID, sessionId, stbId);
				return reqID;
			}
			return -1;
		}

		// startIndex and count are accepted but not forwarded. Only the header flag reaches
		// getAllWidgets, so a call with startIndex 10 and count 5 asks for the same data as one
		// with 0 and 0.
		@Override
		public int iTGetAllWidgets(String sessionId, String stbId,
				int startIndex, int count, boolean isHeaderRequired)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.getAllWidgets(reqID, sessionId, stbId,
						isHeaderRequired);
				return reqID;
			}
			return -1;
		}

		// startIndex and count are not forwarded to getMyWidgets.
		@Override
		public int iTGetMyWidgets(String sessionId, String stbId,
				int startIndex, int count) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.getMyWidgets(reqID, sessionId, stbId);
				return reqID;
			}
			return -1;
		}

		// startIndex and count are dropped here as well. Only categoryId selects what is returned.
		@Override
		public int iTGetWidgetsByCategory(String sessionId, String stbId,
				int startIndex, int count, int categoryId)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager
						.getWidgetByCategory(reqID, sessionId, stbId, categoryId);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTGetWidgetsCategories(String sessionId, String stbId)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.getWidgetCategories(reqID, sessionId, stbId);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTSearchContent(String sessionId, String stbId, String keyword)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.searchContent(reqID, sessionId, stbId, keyword);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTDownloadAllChannelsLogoZip(String sessionId)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int reqID = getNewReqId();
				sessionManager.downloadAllChannelsLogoZip(reqID, sessionId);
				return reqID;
			}
			return -1;
		}

		// The session check comes first and short-circuits, so a null fileName throws only when
		// the session is valid. The match ignores case, so "Channel" and "WIDGET" are both
		// accepted, while "channels" gets -1.
		@Override
		public int iMDeleteFile(String sessionId, String stbId, String fileName)
				throws RemoteException {
			// only "channel" and "widget" files may be deleted
			if (sessionManager.isValidSession(sessionId)
					&& (fileName.equalsIgnoreCase("channel") || fileName.equalsIgnoreCase("widget"))) {
				int reqID = getNewReqId();
				sessionManager.deleteFile(reqID, sessionId, stbId, fileName);
				return reqID;
			}
			return -1;
		}

		// Same filter as iMDeleteFile: an invalid session or any name other than channel or widget
		// in any case yields -1 and takes no request ID.
		@Override
		public int iTDownloadFile(String sessionId, String stbId, String fileName)
				throws RemoteException {
			// only "channel" and "widget" files may be downloaded
			if (sessionManager.isValidSession(sessionId)
					&& (fileName.equalsIgnoreCase("channel") || fileName.equalsIgnoreCase("widget"))) {
				int reqID = getNewReqId();
				sessionManager.downloadFile(reqID, sessionId, stbId, fileName);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTRemoteControlWithContextCommand(String sessionID,
				String stbID, byte keyCode) throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				int tempReqId = getNewReqId();
				sessionManager.sendRemoteControlWithContextCommand(tempReqId,
						sessionID, stbID, keyCode);
				return tempReqId;
			}
			return -1;
		}

		// key is logged as the box name. key, value and the isFiosDvr flag are all forwarded
		// unchanged to connectToSelectedStb.
		@Override
		public int iConnectToSelectedStb(String sessionID, String key,
				String value,boolean isFiosDvr) throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				int tempReqId = getNewReqId();
				log.debug("IVzMobileRemoteServiceImpl: iConnectToSelectedStb : stbName "+key);
				sessionManager.connectToSelectedStb(tempReqId,sessionID,key,value,isFiosDvr);
				return tempReqId;
			}
			return -1;
		}

		@Override
		public int iGetConnectedStb(String sessionId) throws RemoteException {
			if (sessionManager.isValidSession(sessionId)) {
				int tempReqId = getNewReqId();
				sessionManager.getConnectedStb(tempReqId, sessionId);
				return tempReqId;
			}
			return -1;
		}

		@Override
		public int iMDeleteWidgetProfile(String sessionID, String stbID, int appID)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) {
				int reqID = getNewReqId();
				sessionManager.deleteWidgetProfile(reqID, sessionID, stbID, appID);
				return reqID;
			}
			return -1;
		}

		// Returns -2 whatever the arguments and never checks the session, so the caller sees a
		// different code from the -1 that marks a rejected session.
		@Override
		public int iTGetProgramDetailInfo(String sessionID, String stbID, int programId)
				throws RemoteException {
			return -2;
		}

		@Override
		public int iTGetProgramInfo(String sessionID, String stbID, int programId)
				throws RemoteException {
			return -2;
		}

		@Override
		public int iTSendGameEvent(String sessionID, String stbID, int gameEvent,
				int eventDirection) throws RemoteException {
			return -2;
		}

		// Has no session parameter and always returns -2.
		@Override
		public int iTSetOnCallAction(boolean onHold, boolean doRecording)
				throws RemoteException {

			return -2;
		}

		@Override
		public int iTRequestEvent(String sessionID, String stbID, int eventFlag)
				throws RemoteException {
			
			if (sessionManager.isValidSession(sessionID)) {
				int reqID = getNewReqId();
				sessionManager.sendRequestEventCommand(reqID, sessionID, stbID,
						eventFlag);
				return reqID;
			}
			return -1;
		}

		// The PIN is passed on with a request ID. This method stores nothing itself.
		@Override
		public int iMStoreAppPin(String sessionID, String appPin)
				throws RemoteException {
			
			if (sessionManager.isValidSession(sessionID)) {
				int reqID = getNewReqId();
				sessionManager.storeAppPin(reqID, sessionID, appPin);
				return reqID;
			}
			return -1;
		}

		// Returns the session manager's answer directly. The session ID only gates the call and is
		// not passed on.
		@Override
		public boolean iMIsAppPinAvailable(String sessionID)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) 
			{
				return sessionManager.isAppPinAvailable();
			}
			return false;
		}

	

		// Synchronous, like iMIsAppPinAvailable, so it returns the session manager's boolean
		// rather than a request ID.
		@Override
		public boolean iRefreshSTB(String sessionID)
				throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) 
			{
				return sessionManager.refreshSTB();
			}
			return false;
		}

		// Runs without any session check, so any bound client can clear the stored profiles.
		@Override
		public boolean iClearSTBProfiles()
				throws RemoteException {
			
				return sessionManager.clearSTBProfiles();
		}

		@Override
		public int iTLaunchVODProgram(String sessionID, String stbID,
				String appName, String channelName) throws RemoteException {
			if (sessionManager.isValidSession(sessionID)) 
			{
				int reqID = getNewReqId();
				
				sessionManager.launchVODProgram(reqID, sessionID, stbID, appName, channelName);
				return reqID;
			}
			return -1;
		}

		@Override
		public int iTLaunchDVRProgram(String sessionID, String stbID,
				String appName, String channelName) throws RemoteException {
			
			if (sessionManager.isValidSession(sessionID)) 
			{
				int reqID = getNewReqId();
				
				sessionManager.launchDVRProgram(reqID, sessionID, stbID, appName, channelName);
				return reqID;
			}
			return -1;
		}

		// The session ID is checked but not forwarded. The rename is keyed only by stbID and
		// applies directly, with its result returned.
		@Override
		public boolean iMUpdateSTBName(String sessionID, String stbID,
				String newName) throws RemoteException {
			
			if (sessionManager.isValidSession(sessionID)) 
			{
				return sessionManager.updateSTBName( stbID,newName);
			}
			return false;
		}

		// Needs no session and returns the fixed MIRA_VERSION string, so a client can check that
		// the binding works before registering.
		@Override
		public String iIsServiceAvailabilityTest() {
			return MIRA_VERSION;
			
		}

	};

	

}
