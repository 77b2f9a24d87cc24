/*
 * Keeps the single, process-wide table of application sessions and turns each application request
 * into a reflective call on a VzMobileRemoteSession, or on this manager, that
 * VzMobileRemoteThreadManager runs later. Most request methods resolve an STB name against the
 * last discovery result, pack the request ID and arguments with their exact parameter types, and
 * queue a VzRemoteServiceThreadJob; exceptions are caught and not rethrown. Discovery is driven
 * through Setp: getStbList, connectToPrefferedStb and connectToSelectedStbDevice set
 * searchInProgress and start a search, and the Setp callback onDeviceDetected stores the devices,
 * answers queued STB list requests and clears the flag. Connection loss, missing heartbeats and
 * Wi-Fi loss are passed on to every session, and STB names, IDs and the app PIN live in the shared
 * DataStore.
 */
package com.vz.android.service.mira;

import android.content.Context;

import com.pelvatix.wifios.kave.db.ChannelData;
import com.pelvatix.wifios.kave.db.Constants;
import com.pelvatix.wifios.kave.db.DataStore;
import com.pelvatix.wifios.kave.http.HttpConnection;
import com.pelvatix.wifios.kave.setp.Setp;
import com.pelvatix.wifios.kave.setp.SetpBlackBoard;
import com.pelvatix.wifios.kave.setp.SetpDevice;
import com.pelvatix.wifios.kave.setp.SetpEvents;
import com.pelvatix.wifios.kave.wifi.Wifi;
import com.pelvatix.wifios.kave.wifi.WifiEvents;
import com.vz.android.service.mira.util.CategoryInfo;
import com.vz.android.service.mira.util.StbIdList;
import com.vz.android.service.mira.util.Utilities;
import com.vz.android.service.mira.util.VzMobileApplicationInfo;
import com.vz.android.service.mira.util.VzMobileRemoteLogger;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Manages the sessions being established from various application.
 */
public class VzMobileRemoteSessionManager implements SetpEvents,WifiEvents,VzMobileRemoteReturnCode,Constants {
	/**
	 * List of sessions
	 */
	private static List<VzMobileRemoteSession> sessionList = Collections.synchronizedList(new LinkedList<VzMobileRemoteSession>());
	/**
	 * Static and shared with getDataStore; the constructor sets it only while it is still null,
	 * and the discovery callbacks use it to map MAC addresses to STB names and IP addresses to
	 * stored names and IDs.
	 */
	private static DataStore dStore = null;
	/**
	 *  VzMobileRemoteSessionManager object.
	 */
	private static VzMobileRemoteSessionManager sessionMngr = null;
	/**
	 * Tag used for debugging purpose. 
	 */
	String TAG = "VzMobileRemoteSessionManager: ";
	/**
	 * Logger object.
	 */
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;
	/**
	 * Maximum supported elapsed time between two requests from application.
	 */
	private final long MAX_ELAPSED_TIME = 1200;
	/**
	 * Pending STB list requests, stored as session ID followed by request ID.
	 */
	private List<String> stbListToNotify = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Flag to indicate whether the search is in progress or not. 
	 */
	private boolean searchInProgress = false;
	/**
	 * array holding the STB details found after phone discovery.
	 */
	private static SetpDevice[] setpDevices;
	/**
	 * Instance to VzMobileRemoteServiceConfig class.
	 */
	private VzMobileRemoteServiceConfig config = IVzFiOSMobileRemoteService.config;
	/**
	 * Android context.
	 */
	private Context context = null;
	/**
	 * Setp class instance.
	 */
	private Setp setp = null;
	/**
	 * Wifi class instance.
	 */
	private Wifi wifi = null;
	/**
	 * Reference to VzMobileRemoteThreadManager class.
	 */
	private VzMobileRemoteThreadManager threadManager = null;
	/**
	 * Device currently connected (As of now only one device is aupported) 
	 */
	private SetpDevice connectedDevice = null; 
	/**
	 * Flag to indicate whether to start phone discovery. 
	 */
	private boolean isStartDeviceDiscovery = false;
	/**
	 * Flag to indicate whether to initiate connection to the selected STB.
	 */
	private boolean isConnectToSelectedStb = false;
	/**
	 * HTTP connection.
	 */
	private HttpConnection conn = new HttpConnection();
	/**
	 * ID of the request received from APPs.
	 */
	private int connToSelectedStbReqId = 0;
	/**
	 * Session ID of the APP that inititated "ConnectToSelectedStb" request.
	 */
	private String connToSelectedStbSid = null;

	/**
	 * Private, so getObject is the only way to build one. The thread manager is told about this
	 * manager before any Setp or Wifi registration is made.
	 */
	private VzMobileRemoteSessionManager(Context context, VzMobileRemoteThreadManager tm) {
		this.context = context;
		this.threadManager = tm;
		this.threadManager.setSessionManager(this);
		if (dStore == null) {
			dStore = DataStore.getInstance(this.context);
		}
		// The Setp object is fetched for the configured port and given the bytes of the drawable
		// named wifios, which are null if that resource is absent or unreadable.
		setp = Setp.getSetpObject(VzMobileRemoteServiceConfig.getSetpPort(), null, null);
		setp.setWifiosLogoData(getResourceData("wifios"));
		//Register for Setp events
		setp.registerEvents(this);
		// Wi-Fi disconnect notices reach onWifiDisconnected through this registration.
		if (wifi == null) {
			wifi = Wifi.getWifiObject(context);
			wifi.registerEvents(this);
		}
	}
	
	/**
	 * @return the isStartDeviceDiscovery
	 */
	public synchronized boolean isStartDeviceDiscovery() {
		return isStartDeviceDiscovery;
	}
	/**
	 * @param isStartDeviceDiscovery the isStartDeviceDiscovery to set
	 */
	public synchronized void setStartDeviceDiscovery(boolean isStartDeviceDiscovery) {
		// getStbList resets this flag to false before each fresh search.
		this.isStartDeviceDiscovery = isStartDeviceDiscovery;
	}
	/**
	 * @return the isSearchInProgress()
	 */
	private synchronized boolean isSearchInProgress() {
		// These flag accessors synchronize on this manager so that a write from one thread is seen
		// by another; each holds the lock only for the single read or write.
		return searchInProgress;
	}
	
	/**
	 * @param searchInProgress the searchInProgress to set
	 */
	private synchronized void setSearchInProgress(boolean searchInProgress) {
		this.searchInProgress = searchInProgress;
	}	
	/**
	 * @return the setpDevice 
	 */
	private synchronized SetpDevice getConnectedDevice() {
		// The one STB treated as connected; while it is null isValidStb rejects every name, so
		// every STB-bound command then carries a null device.
		return connectedDevice;
	}

	/**
	 * @param setpDevice the setpDevice to set
	 */
	private synchronized void setConnectedDevice(SetpDevice setpDevice) {
		this.connectedDevice = setpDevice;
	}
	
	/**
	 * @return the isConnectToSelectedStb
	 */
	private synchronized boolean isConnectToSelectedStb() {
		// Set by connectToSelectedStbDevice and cleared by onDeviceDetected; while true, a
		// finished search does not answer queued STB list requests.
		return isConnectToSelectedStb;
	}
	
	/**
	 * @param isConnectToSelectedStb the isConnectToSelectedStb to set
	 */
	private synchronized void setConnectToSelectedStb(boolean isConnectToSelectedStb) {
		this.isConnectToSelectedStb = isConnectToSelectedStb;
	}
	
	/**
	 * @return the connToSelectedStbReqId 
	 */
	private synchronized int getConnToSelectedStbReqId() {
		return connToSelectedStbReqId;
	}

	/**
	 * @param connToSelectedStbReqId the connToSelectedStbReqId to set
	 */
	private synchronized void setConnToSelectedStbReqId(int connToSelectedStbReqId) {
		this.connToSelectedStbReqId = connToSelectedStbReqId;
	}
	
	/**
	 * @return the connToSelectedStbSid
	 */
	private synchronized String getConnToSelectedStbSid() {
		return connToSelectedStbSid;
	}

	/**
	 * @param connToSelectedStbSid the connToSelectedStbSid to set
	 */
	private synchronized void setConnToSelectedStbSid(String connToSelectedStbSid) {
		this.connToSelectedStbSid = connToSelectedStbSid;
	}
	
	/**
	 * Lazy singleton: the first call with a non-null context and thread manager builds the
	 * manager, and later calls return that same instance whatever their arguments. A first call
	 * with either argument null returns null and creates nothing.
	 */
	protected static VzMobileRemoteSessionManager getObject(final Context context, VzMobileRemoteThreadManager tm) {
		if (sessionMngr == null) {
			if (context == null || tm == null) {
				return null;
			}
			sessionMngr = new VzMobileRemoteSessionManager(context, tm);
		}
		return sessionMngr;
	}
	/**
	 * Get the DataStore class object.
	 * 
	 * @return DataStore object.
	 */
	public static DataStore getDataStore() {
		// Null until the first manager has been constructed.
		return dStore;
	}
	
	/**
	 * Request new session.
	 * 
	 * @param info session information.
	 * @return newly create session ID.
	 */
	public synchronized String requestNewSession(VzMobileApplicationInfo info, IVzMobileRemoteServiceCallback callback) {
		// Stale sessions are purged first, then a new session with a random UUID is added if the
		// count allows it.
		int i;
		/* Iterate through all existing sessions to check whether its time out or not. */
		for(i = 0; i < sessionList.size(); i++ ) {
			VzMobileRemoteSession tmp = sessionList.get(i);
			VzMobileApplicationInfo si  = tmp.getInfo();
			// Timestamps are compared in whole seconds against MAX_ELAPSED_TIME, 1200 s or twenty
			// minutes. Example: a session stamped at 1000 s and checked at 2201 s is 1201 s old
			// and is removed; checked at 2200 s it stays.
			if (((System.currentTimeMillis()/1000) - si.getTimeStamp()) > MAX_ELAPSED_TIME) {
				// Session has timed out so remove it.
				removeSession(tmp.getSid());
			}
		}
		// The test is at most, not below: with a limit of 4 and four live sessions, 4 <= 4 holds
		// and a fifth is created; with five live sessions the call returns null.
		if (sessionList.size() <= config.getMaxSessionsSupported()) {
			String sid = UUID.randomUUID().toString();
			log.debug(TAG+"requestNewSession: new session id "+sid);
			// The ID is written into the caller's info object before the session is built from it,
			// so the info and the session agree on the ID.
			info.setSessionId(sid);
			VzMobileRemoteSession session = new VzMobileRemoteSession(sid, info, callback);
			sessionList.add(session);
			log.debug(TAG+"requestNewSession: session list size "+sessionList.size());
			return sid;
		} else {
			return null;
		}	
		
	}


	/**
	 * Remove session.
	 * 
	 * @param sid session ID.
	 * @return true/false.
	 */
	public boolean removeSession(String sid) {
		// Not synchronized on this manager; the list is a synchronized wrapper. The session is
		// found by ID and removed by identity, so an unknown ID removes nothing and returns false.
		log.debug(TAG+"removeSession: Session "+sid+" removed");
		boolean ret = sessionList.remove((Object)getSession(sid));
		// When the last session leaves, the connected STB's heartbeat is flagged to stop and the
		// connection is forgotten, so the next search or selection starts with no connected
		// device.
		if ( sessionList.size() == 0) {
			if (getConnectedDevice() != null) {
				log.debug(TAG+"removeSession: set stop heart beat true");
				getConnectedDevice().isStopHeartBeat = true;
				setConnectedDevice(null);
			}
		}
		return ret;
	}
	
	/**
	 * Update the time stamp in application information.
	 * 
	 * @param sid session id.
	 * @return true/false
	 */
 	public synchronized boolean	updateSession(String sid) {
		// Refreshes the timestamp of the matching session and, in the same pass, removes any other
		// session older than MAX_ELAPSED_TIME; the caller's own session is refreshed rather than
		// purged. Returns true even when no session matched, and false only if the pass throws.
		int i;
		try {
			for (i=0; i < sessionList.size(); i++) {
				VzMobileRemoteSession tmp = sessionList.get(i);
				VzMobileApplicationInfo si = tmp.getInfo();
				if (sid != null && sid.equals(tmp.getSid())) {
					si.updateTimestamp();
				} else {
					if (((System.currentTimeMillis()/1000) - si.getTimeStamp()) > MAX_ELAPSED_TIME) {
						// Session has timed out so remove it.
						removeSession(tmp.getSid());
					}
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Send remote control command.
	 * Request from application code delegated to SetpCommandThread.
	 * 
	 * @param sid session ID.
	 * @param stb STB name.
	 * @param cmd command.
	 */
	public void sendRemoteControlCommand(int reqId, String sid, String stb, int cmd) {
		
		// The STB name is resolved only when isValidStb accepts it, so the job may carry a null
		// device. The argument array and paramTypes must line up with the target method's
		// parameters in order and type, since getMethod looks the method up by those types.
		try {
			SetpDevice device = null;
			if (isValidStb(stb))
				device = getStb(stb);
			
			Object[] params = {reqId, device, cmd};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class,Integer.TYPE};
			// getMethod throws NoSuchMethodException when no public method of
			// VzMobileRemoteSession has this name and these parameter types; the catch below then
			// prints the trace and no job is queued.
			Method mtd = VzMobileRemoteSession.class.getMethod("sendRemoteControlCommand", paramTypes);
			// The job receives the request ID, the session for sid (null if none matches), the
			// resolved device and the method with its arguments.
			threadManager.process(new VzRemoteServiceThreadJob(reqId, getSession(sid), device, mtd, params));
			
		}catch (Exception e)  {
			e.printStackTrace();
		}				
	}

	/**
	 * Send keypad control command.
	 * Request from application code delegated to SetpCommandThread.
	 * 
	 * @param sid session ID.
	 * @param stb STB name. 
	 * @param cmd command.
	 */
	public void sendKeypadControlCommand(int reqId, String sid, String stb, int cmd) {
		
		// Same flow as sendRemoteControlCommand; only the target session method differs.
		try {
			SetpDevice device = null;
			if (isValidStb(stb))
				device = getStb(stb);
			
			Object[] params = {reqId, device, cmd};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class,Integer.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("sendKeypadControlCommand", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqId, getSession(sid), device, mtd, params));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send slide show control command.
	 * Request from application code delegated to SetpCommandThread.
	 * 
	 * @param sid session ID.
	 * @param stb STB name.
	 * @param cmd command. 
	 */
	public void sendSlideshowControlCommand(int reqId, String sid, String stb, int cmd) {
		
		// Same flow as sendRemoteControlCommand, targeting the slideshow session method.
		try {
			SetpDevice device = null;
			if (isValidStb(stb))
				device = getStb(stb);
			
			Object[] params = {reqId, device, cmd};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class, Integer.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("sendSlideshowControlCommand", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqId, getSession(sid), device, mtd, params));
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Send display image command.
	 * Request from application code delegated to SetpCommandThread.
	 * 
	 * @param sid session ID.
	 * @param stb STB name.
	 * @param imgUrl image path with name.
	 * @param destination destination number. 
	 */
	public void displayImageOnTv(int reqId, String sid, String stb, String imgUrl, int destination) {
		
		try {
			SetpDevice device = null;
			if (isValidStb(stb))
				device = getStb(stb);
			
			// The image path and destination number follow the device, matching the String and int
			// tail of paramTypes.
			Object[] params = {reqId, device, imgUrl, destination};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class, String.class, Integer.TYPE};;
			Method mtd = VzMobileRemoteSession.class.getMethod("displayImageOnTv", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqId, getSession(sid), device, mtd, params));
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Get STB object based on given STB name.
	 * 
	 * @param deviceName STB name.
	 * @return SetpDevice object.
	 */
	private SetpDevice getStb(String deviceName) {
		
		// Returns the first discovered device whose name matches ignoring case; null when no
		// discovery result exists or nothing matches.
		if (setpDevices == null) {
			return null;
		}
		// An exception during the scan, such as a device whose name is still null, is caught and
		// reported as not found.
		try {
			for (int i = 0; i < setpDevices.length; i++) {
				log.debug(TAG+"getStb: devicename: "+ setpDevices[i].deviceName);
				if (setpDevices[i].deviceName.equalsIgnoreCase(deviceName)) {
					log.debug(TAG+"getStb: STB FOUND : "+ setpDevices[i].deviceName);
					return setpDevices[i];
				}
			}
			return null;
		}catch(Exception e){
			log.debug(TAG+"getStb: STB NOT FOUND");
			return null;
		}
	}
	
	/**
	 * Get the requested image data.
	 * 
	 * @param rcName name of the drawable image file.
	 * @return byte array of image data.
	 */
	private byte[] getResourceData(String rcName) {
		// Looks the drawable up by its qualified name, package:drawable/name; getIdentifier
		// returns 0 when no such resource exists.
		String deviceType = ":drawable/";
		byte[] imgData = null;
		try{
			int res = 0;
			InputStream is = null;
			res = context.getResources().getIdentifier(context.getPackageName()+deviceType+rcName,null,null);
			
			if (res != 0) {
				is = context.getResources().openRawResource(res);
			} else {
				log.error("VzMobileRemoteSessionManager: getResourceData: Resource data is not available");
				return null;
			}
			// The buffer is sized from available() and filled by a single read; any exception on
			// the way returns null instead of partial data.
			imgData = new byte[is.available()];
			is.read(imgData);
			is.close();
		} catch(Exception e) {
			log.error("VzMobileRemoteSessionManager: getResourceData: Error in retreiving Resource Data");
			return null;
		}
		
		return imgData;
		
	}
	/**
	 * Get session object based on given session ID.
	 *
	 * @param sid session ID.
	 * @return VzMobileRemoteSession object.
	 */
	private VzMobileRemoteSession getSession(String sid) {
		// Linear scan by exact, case-sensitive ID; returns null when no session has that ID. sid
		// is dereferenced for each entry, so it must not be null while any session exists.
		log.debug(TAG+"getSession: number of sessions "+sessionList.size());
		log.debug(TAG+"getSession: session id "+sid);
		for(int i =0 ; i < sessionList.size() ; i++ ) 
		{	
			log.debug(TAG+"getSession: Recd Session id for "+i+": time");
			VzMobileRemoteSession tmp = sessionList.get(i);
			log.debug(TAG+"getSession: Recd Session id"+sid+" Local Session id "+tmp.getSid());	
			if (sid.equals(tmp.getSid())) {
				log.debug(TAG+"getSession: (Returning session id success) Recd Session id"+sid+" Local Session id "+tmp.getSid());	
				return tmp;
			}
		}
		log.debug(TAG+"getSession: (returning null (failure)) ");	
		return null;
	}
	
	/**
	 * Check to find whether the STB name is valid or not.
	 * 
	 * @param deviceName name of the STB.
	 * @return true/false.
	 */
	private boolean isValidStb(String deviceName) {
		
		// Needs both a discovery result and a connected device, then accepts any discovered name
		// ignoring case. Example: after discovery found Den and Office with a connection open, den
		// is valid; with no connected device every name is rejected.
		if (setpDevices == null || getConnectedDevice() == null) {
			return false;
		}
		try {
			for (int i =0; i < setpDevices.length; i++) {
				if (setpDevices[i].deviceName.equalsIgnoreCase(deviceName)) {
					log.debug(TAG+"isValidStb: Valid stb: "+ setpDevices[i].deviceName);
					return true;
				}
			}
			log.debug(TAG+"isValidStb: Invalid STB");
			return false;
		}catch (Exception e) {
			log.debug(TAG+"isValidStb: Invalid STB");
			return false;
		}
	}
	
	
	/*
	 * This callback will be raised always after search is completed
	 */
	@Override
	public void onDeviceDetected(SetpDevice[] devices) {
		// Names are gathered only from this callback's devices and sent identically to every
		// queued request.
		List<String> stbNames = new LinkedList<String>();
		// Replaced even when devices is null, so a search with no result also clears what getStb
		// and isValidStb can resolve.
		setpDevices = devices;
		if (devices != null) {
			log.debug(TAG+"onDeviceDetected: No. of devices: "+ devices.length);
			
			/* Store STB name and MAC address together in db*/
			for (int i = 0; i < devices.length; i++ ){
				// A device that reports no name takes the name stored for its upper-cased MAC, and
				// that name, its IP and the upper-cased MAC are written back, keeping stored IDs
				// upper case.
				if ( devices[i].deviceName == null) {
					log.debug("VzMobileRemoteSessionManager: onDeviceDetected : deviceName is null");
					log.debug("VzMobileRemoteSessionManager: onDeviceDetected : stb device name:" + dStore.getStbNameBasedStbID(devices[i].mac));
					
					devices[i].deviceName = dStore.getStbNameBasedStbID(devices[i].mac.toUpperCase());
					String deviceName = devices[i].deviceName;
					String stbID = devices[i].mac;
					
					log.debug("VzMobileRemoteSessionManager: onDeviceDetected : before storing into DB");
					log.debug("VzMobileRemoteSessionManager: onDeviceDetected : devices[i].ip " + devices[i].ip);
					log.debug("VzMobileRemoteSessionManager: onDeviceDetected : devices[i].deviceName (STB name) " + devices[i].deviceName);
					log.debug("VzMobileRemoteSessionManager: onDeviceDetected : stbID (MAC) " + stbID);
					
					dStore.storeSTBName(devices[i].ip, deviceName, stbID.toUpperCase());
				}				
			}
		}
		// Queued STB list requests are answered only when this search was not started by
		// connectToSelectedStbDevice; otherwise the else branch clears the selection flag and the
		// queue waits for a later search.
		if (isConnectToSelectedStb() == false && !this.stbListToNotify.isEmpty()) {
			log.debug("VzMobileRemoteSessionManager: onDeviceDetected: isConnectToSelectedStb " + isConnectToSelectedStb());
			// stbListToNotify holds flat pairs, session ID then request ID as text, so the first
			// pair sits at indexes 0 and 1.
			String sid = this.stbListToNotify.get(0);
			int reqid = Integer.valueOf(this.stbListToNotify.get(1));
			
			/* Store the details of each detected STB */
			if( devices != null ){
	    		for( int i = 0; i < devices.length; i++ ){
	    			// Each device's name and ID are reconciled with the stored entry for its IP
	    			// before its name joins the reply.
	    			sendStbConnectLogo(reqid, sid, devices[i]);
	    			log.debug("VzMobileRemoteSessionManager: onDeviceDetected: STB Name as received from STB : " + devices[i].deviceName);
	    			log.debug("VzMobileRemoteSessionManager: OnDeviceDetected: stbID as received from STB: " + devices[i].mac);
	    			stbNames.add(devices[i].deviceName);
	    		}
			} 
			/* Notify every pending request */
			while(!this.stbListToNotify.isEmpty()) {
				synchronized (this.stbListToNotify) {
					sid = this.stbListToNotify.remove(0);
					String temp = this.stbListToNotify.remove(0);
					if (sid == null || temp == null) {
						return;
					}
					reqid = Integer.valueOf(temp);
				}
				if (getSession(sid) != null)
					getSession(sid).postResponse( reqid, CODE_GETSTBLIST, true, stbNames);					
			}
		} else {
			log.debug("VzMobileRemoteSessionManager: onDeviceDetected: isConnectToSelectedStb " + isConnectToSelectedStb() + " setting setConnectToSelectedStb false");
			setConnectToSelectedStb(false);
		}
		// Clearing the flag lets the next getStbList start a search and ends the polling loop in
		// connectToSelectedStbDevice.
		setSearchInProgress(false);
	}
    	
	/**
	 * Keeps the stored name and ID for a device's IP in step with what the device reports.
	 * Example: stored Den with ID AA, device reports Kitchen and bb: both differ, so Den.png under
	 * the app's data directory is deleted and Kitchen with BB is stored. If only one of the two
	 * differs, nothing is written.
	 */
	private void sendStbConnectLogo(int reqid, String sid, SetpDevice se) {
		String oldStbName;
		
		oldStbName = dStore.getSTBName(se.ip);
		/*
		 * If both the stored name and ID differ from the device, delete the old <name>.png file and store the new details.
		 */
		
		String stbId = dStore.getStbId(se.ip);
				
		// A missing name or ID for this IP means the device is new to the store, so its details
		// are written with no file removal.
		if (oldStbName == null || stbId == null) {
			String deviceName = se.deviceName;
			String stbID = se.mac;
						
			dStore.storeSTBName(se.ip, deviceName, stbID.toUpperCase());
		}
		else {
			if(oldStbName.equalsIgnoreCase(se.deviceName) == false && stbId.equalsIgnoreCase(se.mac) == false){
			   Utilities.deleteFileFromPhone("/data/data/"+context.getPackageName()+"/"+oldStbName+".png");
			   String deviceName = se.deviceName;
			   String stbID = se.mac;
			   
			   dStore.storeSTBName(se.ip, deviceName, stbID.toUpperCase());
			}
		}
	}
	
	/**
	 * Called when STTP connection is lost with STB.
	 */
	@Override
	public void onConnectionLost(String ipaddr) {
		SetpDevice device = null;
		
		if (getConnectedDevice() != null) {
			//isStopHeartBeat=T indicates to stop heart beat when the device is disconnected as part of the stb_disconnect
			getConnectedDevice().isStopHeartBeat = true;
		}
		
		// Sessions are told the name of the discovered device with this IP, or null when the IP is
		// not in the last discovery result.
		for ( int i = 0; setpDevices != null && i < setpDevices.length; i++)
		{
			if (setpDevices[i].ip.equalsIgnoreCase(ipaddr))
			{
				device = setpDevices[i];
				break;
			}
		}
		
		if (sessionList != null && sessionList.size() > 0) {
			//Inform all the sessions that the connection is lost to an STB
			for (int i = 0; i < sessionList.size(); i++) { /* No synchronization required */
				log.debug("VzMobileRemoteSession: onConnectionLost: STB Disconnected");
				sessionList.get(i).onStbDisconnected(device != null ? device.deviceName : null);
				
			}
		}
		// Cleared after the sessions are told, so isValidStb rejects every STB name until a new
		// connection is recorded.
		setConnectedDevice(null);		
	}
	
	/**
	 * Called when re-try count for hear beat packet reaches the supported limit.
	 */
	@Override
	public void onHeartBeatNotReceived() {
		// Reports the connected device's name to every session and then forgets the connection;
		// unlike onConnectionLost it does not set isStopHeartBeat.
		if (sessionList != null && sessionList.size() > 0) {
			//Inform all the sessions that the connection is lost to an STB
			for (int i = 0; i < sessionList.size(); i++) {
				log.debug("VzMobileRemoteSession: onHeartBeatNotReceived: STB Disconnected");
				sessionList.get(i).onStbDisconnected(getConnectedDevice().deviceName);					
			}
		}
		setConnectedDevice(null);
	}
	
	/**
	 * Get list of STBs available.
	 * This function will be called when a session need to be established with STB.
	 * 
	 * @param reqId request id sent by Application.
	 * @param sid session ID of Application session.
	 */
	public synchronized void getStbList(int reqId, String sid) {
		// Synchronized on this manager; the wait(9000) below releases that lock while waiting, so
		// other synchronized methods can run during the download.
		String temp = null;
		
		// A session that already has a request queued is not queued again; the loop steps by two
		// because entries alternate session ID and request ID. Example: with [s1, 7, s2, 9]
		// queued, a call from s2 returns at once and request 9 stays the one answered.
		synchronized(stbListToNotify) {
			if(!stbListToNotify.isEmpty()) {
				log.debug("VzMobileRemoteSessionManager :: getStbList()-   !stbListToNotify.isEmpty() ");
				for (int i = 0; i < stbListToNotify.size(); i=i+2) {
					temp = stbListToNotify.get(i);
					if (temp != null && temp.equalsIgnoreCase(sid)) {
						log.debug("VzMobileRemoteSessionManager :: getStbList()- temp != null && temp.equalsIgnoreCase(sid) ");
						return;
					}
				}
			}
			stbListToNotify.add(sid);
			stbListToNotify.add(String.valueOf(reqId));
		}
		// When a search is already running, the pair just queued is answered by that search's
		// onDeviceDetected.
		if (isSearchInProgress()) {
			log.debug(TAG+"getStbList: SearchInProgress ");
			return;
		} else {
			log.debug(TAG+"getStbList:  not SearchInProgress ");
		}
		setSearchInProgress(true);
		/*Device discovery attempts to connect to the already connected STB
		 * In order to avoid any problem setting it to null and start fresh device discovert for getstblist request
		 */
		if (getConnectedDevice() != null) {
			getConnectedDevice().isStopHeartBeat = true;
		}
		setConnectedDevice(null);
		setStartDeviceDiscovery(false);
		// Stored STB IDs go straight to discovery. Without them the ID list fetch is started and
		// the thread waits up to 9 seconds, or until notified on this manager, then discovers with
		// whatever IDs the store holds by then.
		if (dStore.CheckStbIdListAvailble() == true) {
			log.debug(TAG+"getStbList: StbListAvailable TRUE");
			setp.startDeviceDiscovery(false, "",dStore.getAllSTBIdFromDB());
		}
		else {
			try {
				conn.startStbIdListFetch();
				log.debug(TAG+"getStbList: WAITING FOR 9000============");
				wait(9000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			log.debug(TAG+"getStbList: AFTER DOWNLOAD============");
			setp.startDeviceDiscovery(false, "",dStore.getAllSTBIdFromDB());
		}
	}
	
	/**
	 * Connect to previously selected preferred STB.
	 * This function will be called when a session is established with STB by default.
	 * 
	 * @param reqId request id sent by Application.
	 * @param sid session ID of Application session.
	 */
	synchronized public void connectToPrefferedStb(int reqId, String sid) {
		// Needs a stored IP for the preferred STB name and a stored ID list; without either,
		// nothing happens and no response is posted.
		String ipaddr = dStore.getSTBIp(DataStore.getPrefrdStbName());
		ArrayList<String> ids = dStore.getAllSTBIdFromDB();
				
		if (ipaddr == null || ids == null) {
			return;
		}
		if (isSearchInProgress()) {
			return;
		}
		setSearchInProgress(true);
		// Discovery runs in its targeted mode with that IP, and the result still arrives through
		// onDeviceDetected like any other search.
		setp.startDeviceDiscovery(true, ipaddr, ids);	
	}
	
	/**
	 * True only when a session with exactly this ID is currently held.
	 */
	synchronized public boolean isValidSession(String sid) {
		log.debug(TAG+"isValidSession: Received Session if: "+sid);
		if (getSession(sid) != null ) {
			log.debug(TAG+"isValidSession: Valid Session: "+sid);
			return true;
		}
		log.debug(TAG+"isValidSession: Invalid Session: "+sid);
		return false;
	}
	
	/**
	 * Returns the SSID when Wifi reports a network connection, null otherwise.
	 */
	public String isWifiConnected() {
		if ( wifi.isConnectedToNetwork()){			
			return wifi.getSSID();		
		} else {
			return null;
		}
		
	}
	
	/**
	 * Passes the previous SSID on to every session.
	 */
	@Override
	public void onWifiDisconnected(String prevsSsid) {
		if (sessionList != null && sessionList.size() > 0) {
			//Inform all the sessions that the wifi connection is lost
			for (int i = 0; i < sessionList.size(); i++) { /* No synchronization required */
				sessionList.get(i).onWifiDisconnected(prevsSsid);
			}
		}
	}
	
	/**
	 * Queues searchControl with the resolved STB, the control code and the search text.
	 */
	public void searchControl(int reqid, String sid, String stbNme,int searchCtrl,String searchCrit) {
		
		try {
			SetpDevice stb = null;			
			if (isValidStb(stbNme))
				stb = getStb(stbNme);
			
			Object[] args = { reqid, stb, searchCtrl,searchCrit };
			Class[] params = {Integer.TYPE, SetpDevice.class, Integer.TYPE,String.class };
			Method mtd = VzMobileRemoteSession.class.getMethod("searchControl", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));							
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Targets the session method sendKeyboardEventCommand; key code and action are declared
	 * Byte.TYPE, so the boxed Byte values match its byte parameters.
	 */
	public void sendGedpKeyboardEventCommand(int reqid, String sid, String stbNme, byte keyCode, byte keyAction) {
		
		try {
			SetpDevice stb = null;			
			if (isValidStb(stbNme))
				stb = getStb(stbNme);
			
			Object[] args = { reqid, stb, keyCode, keyAction };
			Class[] params = {Integer.TYPE, SetpDevice.class, Byte.TYPE, Byte.TYPE };
			Method mtd = VzMobileRemoteSession.class.getMethod("sendKeyboardEventCommand", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The resolved stb travels in the argument array, while the job gets a new SetpDevice built
	 * from empty strings, nulls and -1; the other profile and phone-side requests below use the
	 * same split.
	 */
	public void saveWidgetProfile(int reqid, String sid, String stbNme, int primaryKey, String sourceData, String profileType, String linkedWidgets) {
		
		try {
			SetpDevice stb = null;			
			if (isValidStb(stbNme))
				stb = getStb(stbNme);
			
			Object[] args = { reqid, stb, primaryKey, sourceData, profileType, linkedWidgets };
			Class[] params = { Integer.TYPE, SetpDevice.class, Integer.TYPE, String.class, String.class, String.class };
			Method mtd = VzMobileRemoteSession.class.getMethod("saveWidgetProfileToDB", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), new SetpDevice("", "", null, null, -1, null, null), mtd, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same split as saveWidgetProfile, passing only the primary key to read.
	 */
	public void getWidgetProfile(int reqid, String sid, String stbNme, int primaryKey) {
		
		try {
			SetpDevice stb = null;			
			if (isValidStb(stbNme))
				stb = getStb(stbNme);
			
			Object[] args = { reqid, stb, primaryKey };
			Class[] params = {Integer.TYPE, SetpDevice.class, Integer.TYPE };
			Method mtd = VzMobileRemoteSession.class.getMethod("getWidgetProfileFromDB", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), new SetpDevice("", "", null, null, -1, null, null), mtd, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Widget ID, URL, module ID and business parameters follow the device in that order.
	 */
	public void sendLaunchWidgetCommand(int reqid, String sid, String stbNme, int widgetId, String url, String moduleId, String businessParams) {
		
		try {
			SetpDevice stb = null;			
			if (isValidStb(stbNme))
				stb = getStb(stbNme);
			
			Object[] args = { reqid, stb, widgetId, url, moduleId, businessParams };
			Class[] params = { Integer.TYPE, SetpDevice.class, Integer.TYPE, String.class, String.class, String.class };
			Method mtd = VzMobileRemoteSession.class.getMethod("sendLaunchWidgetCommand", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * No STB is resolved; feedback type, title and message go to sendUserFeedbackRequest.
     */
    public void sendUserFeedback(int reqid, String sid, String feedbackType, String feedTitle, String feedMessage) {
		
		try {
			Object[] args = { reqid, feedbackType, feedTitle, feedMessage };
			Class[] params = { Integer.TYPE, String.class, String.class, String.class };
			Method mtd = VzMobileRemoteSession.class.getMethod("sendUserFeedbackRequest", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), new SetpDevice("", "", null, null, -1, null, null), mtd, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
	/**
	 * Always passes true as the boolean argument of sendFiosTvInfoCommand.
	 */
	public void getFiosTvInfo(final int reqid, String sid, final String stbName) {
		try {
			SetpDevice device = null;			
			if (isValidStb(stbName))
				device = getStb(stbName);

			Object[] params = {reqid, device, true};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class, Boolean.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("sendFiosTvInfoCommand", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), device, mtd, params));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
		
	/**
	 * Reads channels straight from the store on the caller's thread; no job is queued.
	 */
	public ChannelData[] getAllChannels() {
		return dStore.getAllChannels();
	}
		
	/**
	 * Uses the first discovered device with no name check and no connection check. A null array
	 * leaves the device null; an empty array throws at index 0, which is caught, and no job is
	 * queued.
	 */
	public void getAllChannelCommand(int reqid, String sid, int startIndex, int count,boolean isOrderByChno) {
		try {
			SetpDevice device = null;
			if (setpDevices != null && setpDevices[0] != null ){
				device = setpDevices[0];
			}
			Object[] args = {reqid, device,isOrderByChno};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class,Boolean.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("getAllChannel", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), device, mtd, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Queues getTvFavorites with the resolved device and the ordering flag.
	 */
	public void getTvFavorite(int reqid, String sid,String stbName, int startIndex, int count,boolean isOrderByChno) {
		try{
			SetpDevice device = null;						
			if (isValidStb(stbName))
				device = getStb(stbName);
		
			Object[] args = {reqid, device,isOrderByChno};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class,Boolean.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("getTvFavorites", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), device, mtd, args));	
		}
		catch(Exception ex){
			ex.getStackTrace();
		}
		
	}
	
	/**
	 * Phone favourites need no STB: only the request ID and channel ID are passed.
	 */
	public void addToPhoneFavourites(int reqid, String sid,int chId) {
		try {
			Object[] args = {reqid, chId};
			Class[] paramTypes = {Integer.TYPE,Integer.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("addToPhoneFavourites", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid),new SetpDevice("", "", null, null, -1, null, null), mtd, args));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Mirrors addToPhoneFavourites, targeting the delete method.
	 */
	public void deleteFromPhoneFavourites(int reqid, String sid,int chId) {
		try {
			Object[] args = {reqid, chId};
			Class[] paramTypes = {Integer.TYPE,Integer.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("deleteFromPhoneFavourites", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid),new SetpDevice("", "", null, null, -1, null, null), mtd, args));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Passes the paging start index and count through to the session.
	 */
	public void getPhoneFavorite(int reqid, String sid,int startIndex, int count) {
		try {
			Object[] args = {reqid, startIndex, count};
			Class[] paramTypes = {Integer.TYPE,Integer.TYPE,Integer.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("getPhoneFavorite", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid),new SetpDevice("", "", null, null, -1, null, null), mtd, args));
	
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Queues getChannelCategories with the request ID and resolved STB only; a failure is caught
	 * and discarded without any output.
	 */
	public void getChannelCateogries(int reqid, String sid,String stbName) {
		
		try{
			SetpDevice stb = null;			
			if (isValidStb(stbName))
				stb = getStb(stbName);
			
			Object[] args = { reqid, stb };
			Class[] params = { Integer.TYPE, SetpDevice.class};
			Method mtd = VzMobileRemoteSession.class.getMethod("getChannelCategories", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
		}
		catch (Exception e){
			
			e.getMessage();
		}
		
	}


    /**
     * The device name string and this manager's Android context go in the arguments, alongside the
     * lock and unlock flags and the callback stub; the resolved stb goes only to the job.
     */
    public void registerForCallEvents(int reqid,String sid,String deviceName, boolean lock, boolean unlock, IVzMobileRemoteServiceInterface.Stub iVzCallback ) {
    	
    	try{
    		SetpDevice stb = null;			
			if (isValidStb(deviceName))
				stb = getStb(deviceName);
    		Object [] args = {reqid, deviceName, lock, unlock,iVzCallback,context};
        	Class[] paramTypes = { Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, IVzMobileRemoteServiceInterface.Stub.class,Context.class};
        	Method method = VzMobileRemoteSession.class.getMethod("registerForCallEvents", paramTypes);
    
        	threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, method, args));
    		
    	}
    	catch(Exception e){
    		e.getMessage();
    	}
    	
    }

	/**
	 * The category ID is narrowed to a byte, so values outside -128 to 127 wrap: 300 becomes 44.
	 */
	public void getChannelsByCategory(int reqid, String sid,String deviceName,int startIndex, int count,int catgoryId, String categoryName ) {
			
			CategoryInfo catInfo = new CategoryInfo();	
			catInfo.id = (byte) catgoryId;
			catInfo.name = categoryName;
			try{
				SetpDevice stb = null;			
				if (isValidStb(deviceName))
					stb = getStb(deviceName);
				
				Object[] args = { reqid, stb,catInfo};
				Class[] params = { Integer.TYPE, SetpDevice.class ,CategoryInfo.class};
				Method mtd = VzMobileRemoteSession.class.getMethod("getChannelByCategories", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			catch (Exception e){
				e.getMessage();
			}
			
		}
	/**
	 * Three methods share sendWidgetByCategoryCommand: this one sends category 0 with the caller's
	 * ordering flag, getMyWidgets sends -1 and false, getWidgetByCategory the given ID and false.
	 */
	public void getAllWidgets(int reqid, String sid,String deviceName,boolean isOrderByChno) {
			
			try{

				SetpDevice stb = null;			
				if (isValidStb(deviceName))
					stb = getStb(deviceName);
				
				Object[] args = { reqid, stb,0,isOrderByChno};
				Class[] params = { Integer.TYPE, SetpDevice.class ,Integer.TYPE,Boolean.TYPE};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendWidgetByCategoryCommand", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			catch (Exception e){
				e.getMessage();
			}
			
		}
	
				
		
	/**
	 * Category -1 with ordering false selects this variant of sendWidgetByCategoryCommand.
	 */
	public void getMyWidgets(int reqid, String sid,String deviceName) {
			
			try{
				
				SetpDevice stb = null;			
				if (isValidStb(deviceName))
					stb = getStb(deviceName);
				
				Object[] args = { reqid, stb,-1,false};
				Class[] params = { Integer.TYPE, SetpDevice.class ,Integer.TYPE,Boolean.TYPE};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendWidgetByCategoryCommand", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			catch (Exception e){
				e.getMessage();
			}
			
		}
		

		/**
		 * Queues sendWidgetsCategoryCommand with the request ID and resolved STB.
		 */
		public void getWidgetCategories(int reqid, String sid,String deviceName) {
			
			try{
			
				SetpDevice stb = null;			
				if (isValidStb(deviceName))
					stb = getStb(deviceName);
				
				Object[] args = { reqid, stb};
				Class[] params = { Integer.TYPE, SetpDevice.class };
				Method mtd = VzMobileRemoteSession.class.getMethod("sendWidgetsCategoryCommand", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			catch (Exception e){
				e.getMessage();
			}
			
		}				
		
		/**
		 * The caller's category ID is passed with ordering fixed to false.
		 */
		public void getWidgetByCategory(int reqid, String sid,String deviceName,int categoryId ) {
			
			try{
				
				SetpDevice stb = null;			
				if (isValidStb(deviceName))
					stb = getStb(deviceName);
				
				Object[] args = { reqid, stb,categoryId,false};
				Class[] params = { Integer.TYPE, SetpDevice.class,Integer.TYPE,Boolean.TYPE};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendWidgetByCategoryCommand", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			catch (Exception e){
				e.getMessage();
			}
			
		}

		/**
		 * Queues searchContent with the resolved STB and the search text.
		 */
		public void searchContent(int reqid, String sid,String deviceName,String searchCrit) {
			
			try{
				SetpDevice stb = null;			
				if (isValidStb(deviceName))
					stb = getStb(deviceName);
				
				Object[] args = { reqid, stb,searchCrit};
				Class[] params = { Integer.TYPE, SetpDevice.class,String.class};
				Method mtd = VzMobileRemoteSession.class.getMethod("searchContent", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			
			
		    catch (Exception e) {
			e.printStackTrace();
		}
			
		}
		
		/**
		 * Only the request ID is passed to sendDownloadLogoCommand.
		 */
		public void downloadAllChannelsLogoZip(int reqid, String sid) {
			try {
				Object[] args = {reqid};
				Class[] paramTypes = {Integer.TYPE};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendDownloadLogoCommand", paramTypes);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid),new SetpDevice("", "", null, null, -1, null, null), mtd, args));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * The session's env entry is read while the arguments are built, so an unknown sid throws
		 * before any job is queued and the request ends in the catch.
		 */
		public void downloadFile(int reqid, String sid, String tarFilePath, String md5) {
			try {
				Object[] args = {reqid, tarFilePath, md5, getSession(sid).getInfo().getInfo("env")};
				Class[] paramTypes = {Integer.TYPE, String.class,String.class,String.class};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendDownloadFileCommand", paramTypes);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid),new SetpDevice("", "", null, null, -1, null, null), mtd, args));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Passes the file name and service ID to sendDeleteFileCommand with no STB lookup.
		 */
		public void deleteFile(int reqid, String sid, String name, String serviceId) {
			try {
				Object[] args = {reqid, name, serviceId};
				Class[] paramTypes = {Integer.TYPE, String.class,String.class};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendDeleteFileCommand", paramTypes);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid),new SetpDevice("", "", null, null, -1, null, null), mtd, args));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * The caller supplies the device itself; no name lookup or connection check is made.
		 */
		public void getDeviceInfo(int reqid, String sid, SetpDevice device) {
			try {
				Object[] args = {reqid, device};
				Class[] paramTypes = {Integer.TYPE, SetpDevice.class};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendDeviceInfoCommand", paramTypes);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), device, mtd, args));
			}
			catch (Exception e) {
				e.getMessage();
			}
		}
		
		/**
		 * Both the numeric ID and the channel number text go to sendTuneToChannelCommand.
		 */
		public void tuneToChannel(int reqid, String sid, String stbName, int id, String chNum) {
			
			try{
				SetpDevice stb = null;			
				if (isValidStb(stbName))
					stb = getStb(stbName);
				
				Object[] args = { reqid, stb,id,chNum};
				Class[] params = { Integer.TYPE, SetpDevice.class,Integer.TYPE,String.class};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendTuneToChannelCommand", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		/**
		 * Queues sendRemoteControlWithContextCommand with the resolved device and the mode.
		 */
		public void sendRemoteControlWithContextCommand(int reqid, String sid, String stb, byte cmdMode) {
			
			try {
				SetpDevice device = null;
				if (isValidStb(stb))
					device = getStb(stb);
								
				Object[] params = {reqid, device, cmdMode};
				Class[] paramTypes = {Integer.TYPE, SetpDevice.class, Integer.TYPE};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendRemoteControlWithContextCommand", paramTypes);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), device, mtd, params));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Queues sendKeypadStateControlCommand with the resolved STB and the mode.
		 */
		public void sendKeypadStateControlCommand(int reqid, String sid, String stbName, int cmdMode) {
			
			try{
				SetpDevice stb = null;			
				if (isValidStb(stbName))
					stb = getStb(stbName);
				
				Object[] args = { reqid, stb,cmdMode};
				Class[] params = { Integer.TYPE, SetpDevice.class,Integer.TYPE};
				Method mtd = VzMobileRemoteSession.class.getMethod("sendKeypadStateControlCommand", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	
		/**
		 * connectToSelectedStbDevice blocks until discovery ends, and running it as a job keeps
		 * that wait off the caller's thread; the job targets this manager, so that method must
		 * stay public for getMethod to find it.
		 */
		public void connectToSelectedStb(int reqid, String sid, String stbName, String stbId, boolean isAutoDisc) {
			
			try{
				Object[] args = {reqid,sid,stbName,stbId,isAutoDisc};
				Class[] paramTypes = {Integer.TYPE, String.class,String.class,String.class,Boolean.TYPE};
				Method mtd = VzMobileRemoteSessionManager.class.getMethod("connectToSelectedStbDevice", paramTypes);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, this, new SetpDevice("","", null, null, -1, null, null), mtd, args));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Not synchronized: it sleeps while waiting for onDeviceDetected, whose synchronized
		 * setters would otherwise be blocked on this manager's lock.
		 */
		public void connectToSelectedStbDevice(int reqId, String sid, String stbName, String stbId, boolean isAutoDisc) {
		
			 
			 // A request that arrives while a selection is pending returns without posting any
			 // response.
			 if (isConnectToSelectedStb()) {
				return;
			}
			log.info(TAG + "connectToSelectedStbDevice: stbName "+ stbName);
			
	    	// The chosen name and ID are placed on SetpBlackBoard before discovery starts.
	    	SetpBlackBoard.getInstance().setStbName(stbName);
	    	SetpBlackBoard.getInstance().setStbId(stbId);
	    	
			dStore.getSTBIp(stbName);
			ArrayList<String> ids = dStore.getAllSTBIdFromDB();
			
			// Setting both flags makes the next onDeviceDetected leave the STB list queue
			// untouched and then clear both the selection flag and the search flag.
			setSearchInProgress(true);
			setConnectToSelectedStb(true);
			setConnToSelectedStbReqId(reqId);
			setConnToSelectedStbSid(sid);
			if (getConnectedDevice() != null) {
				//isStopHeartBeat=T indicates to stop heart beat when the device is disconnected as part of the stb_disconnect
				getConnectedDevice().isStopHeartBeat = true;	
			}
			setp.startDeviceDiscovery(false, "", ids);
			// Wait until the discovery callback clears the search flag.
	    	 while (isSearchInProgress() == true) {
				try {
					// Polls once a second with no time limit, so it ends only when
					// onDeviceDetected clears the search flag.
					Thread.sleep(1000);		 
				} catch (Exception e) {}
			}
		
		    // The requested name is matched ignoring case against the fresh result; Setp connects
		    // to the first match, which is then recorded as the connected device.
		    boolean found = false;
		    if( setpDevices != null ){
	    		for( int i = 0; i < setpDevices.length; i++ ){
	    			log.debug("VzMobileRemoteSessionManager :: connectToSelectedStbDevice 1 - stbName: " + stbName);
	    			if( setpDevices[i].deviceName.equalsIgnoreCase(stbName)){
	    				setp.connect(setpDevices[i]);
	    				setConnectedDevice(setpDevices[i]);
	    				found = true;
	    				break;
	    			} 
	    		}
	    	}
		
		    // The response carries the name only on success; on failure found is false and the
		    // list is empty.
		    List<String> stbNames = new ArrayList<String>();
			log.debug(TAG + "connectToSelectedStbDevice: stbName: " + stbName);
		    if (found == true)
		    	stbNames.add(stbName);
		    if (getSession(sid) != null)
		    	getSession(sid).postResponse(reqId, CODE_CONNECTTOSELECTEDSTB, found, stbNames);	
		    
		}
		
		/**
		 * Always reports success; the list holds the connected device's name, or is empty when
		 * none is connected.
		 */
		synchronized public void getConnectedStb(int reqId, String sid) {
			
			List<String>  names = new ArrayList<String>();
			SetpDevice device = getConnectedDevice();					
			
			if ( device != null ){
				names.add(device.deviceName);
			}
			
			if (getSession(sid) != null)
				getSession(sid).postResponse(reqId, CODE_GETCONNECTEDSTB, true, names);	
		}
		
		
		/**
		 * Same split as saveWidgetProfile, passing the primary key of the profile to delete.
		 */
		public void deleteWidgetProfile(int reqid, String sid, String stbNme, int primaryKey) {
			
			try {
				SetpDevice stb = null;			
				if (isValidStb(stbNme))
					stb = getStb(stbNme);
				
				Object[] args = { reqid, stb, primaryKey };
				Class[] params = { Integer.TYPE, SetpDevice.class, Integer.TYPE };
				Method mtd = VzMobileRemoteSession.class.getMethod("deleteWidgetProfileFromDB", params);
				threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), new SetpDevice("", "", null, null, -1, null, null), mtd, args));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	/**
	 * Returns the shared array itself, so its elements are the same objects this manager uses.
	 */
	static SetpDevice[] getSetpDeviceArray() {
		return setpDevices;
	}
	
	
	
	

	/**
	 * Register the application of the given session.
	 */
	public void registerApplication(String sid) {
		// Queued with request ID 0 and an empty argument array, matching the no-argument session
		// method.
		try {
			Object[] args = {};
			Class[] params = {};
			Method mtd = VzMobileRemoteSession.class.getMethod("registerApplication", params);
			threadManager.process(new VzRemoteServiceThreadJob(0, getSession(sid),new SetpDevice("", "", null, null, -1, null, null), mtd, args));
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}


	/**
	 * Request the certain event notification from application. 
	 * 
	 * @param sid session ID.
	 * @param stbname STB name.
	 * @param eventType event type. 
	 */
	public void sendRequestEventCommand(int reqid, String sid, String stbname, int eventType) {
		
		// Queues sendRequestEventCommand with the resolved device and event type.
		try {
			SetpDevice device = null;
			if (isValidStb(stbname))
				device = getStb(stbname);
			
			Object[] params = {reqid, device, eventType};
			Class[] paramTypes = {Integer.TYPE, SetpDevice.class,Integer.TYPE};
			Method mtd = VzMobileRemoteSession.class.getMethod("sendRequestEventCommand", paramTypes);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), device, mtd, params));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each session gets its own one-element list, so one session altering its list does not affect
	 * the next.
	 */
	public void onPhysicalRemoteActivity(int eventType, String keyValue) {
		for (int i = 0; i < sessionList.size(); i++) {
			List<String> value = new ArrayList<String>();
			value.add(keyValue);
			sessionList.get(i).onPhysicalRemoteEvent(eventType, value);
		}
	}
	
	/**
	 * The PIN is passed to the session's storeAppPin with no STB lookup.
	 */
	public void storeAppPin(int reqid, String sid, String appPin) {
		try {
			Object[] args = {reqid, appPin};
			Class[] params = {Integer.TYPE, String.class};
			Method mtd = VzMobileRemoteSession.class.getMethod("storeAppPin", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), new SetpDevice("", "", null, null, -1, null, null), mtd, args));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The non-short-circuit | makes both store reads run; the result is true when either the user
	 * name or the PIN is stored.
	 */
	public boolean isAppPinAvailable() {
		return ((dStore.getUserNameFromDb() != null) | (dStore.getAppPinFromDb() != null));		
	}
	
	
	public void requestToGetStbIDs(String userName, String appPin, String ssoId, String ssoKey, String[] s_name_list, String[] s_ID_list) {
	
		// A different user name, compared ignoring case, wipes all stored STB IDs before the new
		// name and PIN are saved; the same name keeps them.
		String dbUserName = dStore.getUserNameFromDb();
		// Compare dbUserName & userName if not same delete old values
		if ((dbUserName != null) && !(userName.equalsIgnoreCase(dbUserName))) {
			log.info(TAG+"requestToGetStbIDs: SSO profile is different, so delete STB IDs from DB");
			dStore.deleteAllStbId();
		}
		dStore.storeAppPin(userName, appPin);
		boolean isStbAvail = dStore.CheckStbIdListAvailble();
		log.debug(TAG + "requestToGetStbId: Is STB Id available in DB: " + isStbAvail);
		
		// The given lists are loaded only when the store holds no IDs. s_ID_list is indexed up to
		// s_name_list's length, so it must be at least as long; names go to the profile list and
		// IDs to the STB ID list, index by index.
		if( !isStbAvail){
			StbIdList stbIdListHandlerInst = new StbIdList();
			if( stbIdListHandlerInst.getStbIDListLength() != 0 )
				stbIdListHandlerInst.clearStbIdList();
			
			if( stbIdListHandlerInst.getProfileIDListLength() != 0)
				stbIdListHandlerInst.clearProfileIDList();
			
			if ((s_name_list != null) && (s_ID_list != null)) {
				for (int index = 0; index < s_name_list.length; index++){
					log.debug("requestToGetStbIDs: STB List. Name: " + s_name_list[index]);
					log.debug("requestToGetStbIDs: STB List. STB ID: " + s_ID_list[index]);
					stbIdListHandlerInst.setProfileIDList(s_name_list[index]);
					stbIdListHandlerInst.setStbIDList(s_ID_list[index]);
				}
			}
			
			// storeStbListToDatabase reads these lists through its own new StbIdList and writes
			// only when both are non-empty and equal in length.
			storeStbListToDatabase();
		}
	}
	
	 
	/**
	 * Starts the STB ID list fetch and returns true without waiting for it to finish.
	 */
	public boolean refreshSTB(){
		conn.startStbIdListFetch();
		return true;
	}
	
	public boolean clearSTBProfiles(){
		// The second table is only cleared when the first one was cleared.
		boolean isFirstTableCleared = dStore.clearDbTable(7);
		
		return isFirstTableCleared && dStore.clearDbTable(6);
	}
	
	/**
	 * URL and module ID go to sendFiosTvLaunchVODCommand; the DVR variant below differs only in
	 * the target method.
	 */
	public void launchVODProgram(int reqid, String sid, String stbNme, String url, String moduleId) {
		
		try {
			SetpDevice stb = null;			
			if (isValidStb(stbNme))
				stb = getStb(stbNme);
			
			Object[] args = { reqid, stb,url, moduleId};
			Class[] params = { Integer.TYPE, SetpDevice.class,String.class,String.class};
			Method mtd = VzMobileRemoteSession.class.getMethod("sendFiosTvLaunchVODCommand", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	public void launchDVRProgram(int reqid, String sid, String stbNme, String url, String moduleId) {
		
		try {
			SetpDevice stb = null;			
			if (isValidStb(stbNme))
				stb = getStb(stbNme);
			
			Object[] args = { reqid, stb,url, moduleId};
			Class[] params = { Integer.TYPE, SetpDevice.class,String.class,String.class};
			Method mtd = VzMobileRemoteSession.class.getMethod("sendFiosTvLaunchDVRCommand", params);
			threadManager.process(new VzRemoteServiceThreadJob(reqid, getSession(sid), stb, mtd, args));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * to change the STB name
	 * @param newName new STB name
	 * @param stbid STB id
	 * @return true/false
	 */
	public boolean updateSTBName(String newName, String stbid) {
		// Returns the store's result unchanged.
		if(dStore.updateSTBName(newName, stbid))
			return true;	
		
		return false;
	}
	
	/** To store STB list(STB name and STB id) to the permanent storage 
	 */
	public void storeStbListToDatabase() {
		StbIdList stbIdListHandlerInst = new StbIdList();
		int staIDListLen = stbIdListHandlerInst.getStbIDListLength();
		int profileIDListLen = stbIdListHandlerInst.getProfileIDListLength();
		
		log.debug("StbIdListHandler :: storeStbListToDatabase() :: Total no. of STB IDs : " + staIDListLen);
		log.debug("StbIdListHandler :: storeStbListToDatabase() :: Total no. of profile IDs : " + profileIDListLen);
		
		// Example: 3 STB IDs and 2 profile IDs write nothing; 2 and 2 write both lists in one
		// addOrUpdateAllStbId call.
		if((staIDListLen > 0) && (profileIDListLen >0) && ( staIDListLen == profileIDListLen )){
			dStore.addOrUpdateAllStbId(stbIdListHandlerInst.getStbIDList(), stbIdListHandlerInst.getProfileIDList());
		}
	}

	
}
