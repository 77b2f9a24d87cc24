/*
 * Wraps a bound remote-control service behind one shared instance. connectToMiraService starts the
 * service if it is not running and binds to it. On connection, the binder interface is stored,
 * listeners are told, and a keep-alive chain repeating every 900000 ms begins. After
 * registerAppWithMira yields a session id, each command carries that id, and request ids returned
 * by the service are kept in requestIDsInAction; connect requests also get a 35000 ms timeout per
 * listener. Answers arrive on mSTBListFetchCallback, which drops unknown ids, clears the matched
 * request and timeout, updates the connected state and forwards to listeners, while cleanUp
 * unregisters, unbinds, stops the service and drops the session.
 */
package com.pelvatix.argon.rem;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;
import com.vz.android.service.mira.IVzFiOSMobileRemoteService;
import com.vz.android.service.mira.IVzMobileRemoteServiceCallback;
import com.vz.android.service.mira.IVzMobileRemoteServiceInterface;
import com.vz.android.service.mira.VzMobileRemoteReturnCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * @description: Hides all the mira specific objects using this class. Used for sending commands and receiving
 *              responses to the remote.
 */
public class MiraController{

	private static final String TAG = "MiraController";	
	/**
	 * Created lazily by getInstance; the constructor is private, so this is the only object of the
	 * class.
	 */
	private static MiraController instance =null;
	/**
	 * Binder proxy set in onServiceConnected; null before connection, after onServiceDisconnected
	 * and after cleanUp.
	 */
	private IVzMobileRemoteServiceInterface mobService;
	/**
	 * Milliseconds after which a connect request still pending is reported to a listener as timed
	 * out.
	 */
	private static final int TIME_OUT=35000;
	/**
	 * Request ids, as decimal strings, that the service issued and that are not yet answered,
	 * cleared or timed out; onResponse ignores any id not listed here.
	 */
	private Vector <String> requestIDsInAction;	
	/**
	 * One entry per request id, so when several listeners schedule a timeout for the same id, only
	 * the runnable put last stays mapped.
	 */
	private Hashtable<String,TimeOutRunnable>pendingTimeoutRequests; 	
	/**
	 * Set while tuneToChannel's thread is sending digits, so a second tune started meanwhile does
	 * nothing.
	 */
	private boolean isTuningInProgress=false;
	/**
	 * Lets KeepAliveThread repost itself; freeMiraService clears it so the chain ends at its next
	 * run.
	 */
	private boolean keepAlive=false;
	/**
	 * Static and shared; every loop over it locks it and iterates a clone, so a listener may add
	 * or remove itself inside its callback.
	 */
	private static final HashSet<RemMiraResponseListener> listeners = new HashSet<RemMiraResponseListener>();

	/**
	 * Posted on the handler once per listener for a connect request; it still runs after cleanUp,
	 * but then finds nothing to do.
	 */
	public class TimeOutRunnable implements Runnable
	{
		String requestId;
		RemMiraResponseListener listener;
		public TimeOutRunnable(String requestId,RemMiraResponseListener listener)
		{
			this.requestId=requestId;
			this.listener=listener;
		}
		public void run()
		{
			MsvLog.d(TAG,"Inside timeout runnable : ReqId:"+requestId);
			// Only the runnable currently mapped to the id counts as last. With listeners A then B
			// on id 7, A's run notifies A but keeps "7" pending, then B's run notifies B, removes
			// "7" and clears the map entry.
			boolean last = requestId != null && pendingTimeoutRequests.get(requestId) == this;
			if(requestIDsInAction.contains(requestId))
			{
				if(last)
					requestIDsInAction.remove(requestId);
				if(listener!=null)
					listener.notifyTimeOut(requestId);					
			}
			if(last)
				clearTimeoutRequest(requestId);
		}
		/**
		 * After this, run sees a null requestId, so last is false and contains(null) fails, and
		 * the run does nothing.
		 */
		public void cleanUp(){
			this.requestId = null;
			this.listener = null;
		}
	} 

	public void addListener(RemMiraResponseListener listener)
	{
		synchronized (listeners) 
		{  
			// Set semantics: adding the same listener twice keeps one entry and logs only the
			// first time.
			if (listeners.add(listener)) 
			{ 
				MsvLog.d(TAG, "MiraController::addListener() - adding: " 
						+ listener); 
			} 
		}
	}

	public void removeListener(RemMiraResponseListener listener)
	{
		synchronized (listeners) 
		{  	
			listeners.remove(listener);      
		}   
	}

	private MiraServiceConnection serviceConnection = null;
	private String sSessionId;
	private Context _applicationContext ;
	private boolean sTBConnectedState=false;
	private String currentRequestedSTB;
	private String currentRequestedSTBId;
	/**
	 * Wraps any exception thrown while creating the connection or calling bindService.
	 */
	class MiraNotBoundException extends Exception
	{
		private static final long serialVersionUID = 1L;
		public MiraNotBoundException(String message)
		{
			super(message);
		}
	}
	// Opens MiraService, only if its not already bound; returns true if a bind was attempted
	private boolean bindMiraServiceIfNotConnected() throws MiraNotBoundException
	{
		boolean returnValue = false;
		// serviceConnection doubles as the bound flag: it is set before bindService and reset only
		// by unbindMiraService, so a repeat call returns false without binding.
		if(null == serviceConnection)
		{
			try
			{
				serviceConnection = new MiraServiceConnection();
				Intent miraBindIntent = new Intent(_applicationContext,IVzFiOSMobileRemoteService.class);
				if(null != _applicationContext)
				{
					boolean result = _applicationContext.bindService(miraBindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
					MsvLog.d("MiraController:bindMiraServiceIfNotConnected: ", "service bind status: " + result);
				}
				returnValue = true;
			}
			catch(Exception ex)
			{
				MsvLog.d("bindMiraService","Error: " + ex.getMessage());
				throw new MiraNotBoundException(ex.getMessage());
			}

		}

		return returnValue;
	}

	/**
	 * Turns the raw binder into the service interface, tells listeners, stores it on the singleton
	 * and starts a keep-alive chain.
	 */
	protected class MiraServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the object we can use to
			// interact with the service.  We are communicating with our
			// service through an IDL interface, so get a client-side
			// representation of that from the raw service object.
			mobService = IVzMobileRemoteServiceInterface.Stub.asInterface(service);
			//Notify listeners of connection
			synchronized (listeners) { 
				for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) { 
					MsvLog.d(TAG, "MiraController::onServiceConnected() - fire event to: " 
							+ listener); 

					listener.onConnectedToMiraService();
				} 
			}
			instance.setMobileService(mobService);
			// Each connection posts a new chain; its first ping comes 900000 ms (15 minutes)
			// later.
			startKeepAliveThread();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// disconnected.
			mobService = null;

		}
	}

	/**
	 * Creates if not already creates, and returns single instance of MiraController
	 * @return
	 */
	public synchronized static MiraController getInstance()
	{
		// The method is synchronized on the class, so concurrent first calls still create a single
		// instance.
		if(instance == null)
		{
			instance = new MiraController();
			return instance;
		}
		else{
			return instance;
		}
	}


	/**
	 * Needs setApplicationContext first, because the running check reads _applicationContext. If
	 * starting the service throws, it returns without binding; a bind failure is swallowed.
	 */
	public synchronized void connectToMiraService(String stbName){
		// Matches the package name and a class name held in a string resource against the running
		// services.
		boolean isServiceRunning = isServiceRunning(
				"com.pelvatix.argon",
				_applicationContext.getString(R.string.mira_service_class_name));
		if (!isServiceRunning) {
			try
			{
				Intent miraServiceIntent = new Intent(_applicationContext,IVzFiOSMobileRemoteService.class );
				if(null != _applicationContext)
				{
					ComponentName compName = _applicationContext.startService(miraServiceIntent);
					MsvLog.d(TAG, "MiraController:connectToMiraService: " + "service component name: " + compName.toString());
				}
			}
			catch(Exception ex)
			{
				MsvLog.e("startMiraService","Error: " + ex.getMessage());
				return;
			}	
		}

		//service is now running, bind if not bound
		try
		{
			// Returns false without rebinding when a connection object already exists.
			bindMiraServiceIfNotConnected();
		}
		catch (MiraNotBoundException e) {
			//No fix needed here
		}
	}

	private void startKeepAliveThread() {
		keepAlive = true;
		if(null != handler)
			handler.postDelayed(new KeepAliveThread(), 900000);
		
	}

	/**
	 * Runs on the handler, not on a thread of its own; each run pings the service with the session
	 * id and posts its successor 900000 ms later. With no service or no session id, it neither
	 * pings nor reposts, which ends the chain.
	 */
	class KeepAliveThread implements Runnable {
		public void run() {
			if(mobService != null && sSessionId!=null)
			{
				try {
					MsvLog.d("MARLOW", "KEEPING THE SERVICE ALIVE");
					mobService.iKeepAliveApplication(sSessionId);
				} catch (RemoteException e) {}//No fix needed here
				if(keepAlive && handler!=null)
					handler.postDelayed(new KeepAliveThread(), 900000);
			}
		}
	}

	/**
	 * new Handler() takes the looper of the thread that builds the singleton, so timeouts and
	 * keep-alives run on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Order: stop the keep-alive chain, unregister the session while the binder is still usable,
	 * unbind, mark the STB disconnected (which notifies listeners), then stop the service. An
	 * exception skips the remaining steps and is only logged.
	 */
	private synchronized void freeMiraService(String callee)
	{
		MsvLog.d("freeMiraService", "I am here to free mira from "+callee);
			keepAlive = false;
			try
			{
				unregisterAppFromMira();
				unbindMiraService();
				MiraController.getInstance().setSTBConnectivity(false);
				Intent miraServiceIntent = new Intent(_applicationContext,IVzFiOSMobileRemoteService.class);
				if(null != _applicationContext)
				{
					_applicationContext.stopService(miraServiceIntent);
				}
			}
			catch(Exception ex)
			{
				MsvLog.d("stopMiraService","Error: " + ex.getMessage());
			}

	}


	/**
	 * Gives true if any running service has exactly this package and a class name equal ignoring
	 * case; a null or blank package gives false without querying.
	 */
	private boolean isServiceRunning(String packageName, String serviceName){
		boolean isServiceRunning = false;
		if (null != packageName && packageName.trim().length() != 0) {
			ActivityManager manager = (ActivityManager) _applicationContext.getSystemService(Context.ACTIVITY_SERVICE); 
			// Integer.MAX_VALUE asks for the full list rather than a capped count.
			List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
			if (services != null) {
				for (int i = 0; i < services.size(); i++) {
					MsvLog.d("services.get(i).service.getPackageName()", "<" + services.get(i).service.getPackageName() + ">");
					MsvLog.d("services.get(i).service.getClassName()", "<" + services.get(i).service.getClassName() + ">");
					if (packageName.equals(services.get(i).service.getPackageName())) {
						if (serviceName.equalsIgnoreCase(services.get(i).service
										.getClassName())) {			
							isServiceRunning = true;
						}
					}
				}
			}
			return isServiceRunning;
		}

		return false;
	}

	/**
	 * Returns the service's answer, or false when unbound or when the call throws.
	 */
	private boolean unregisterAppFromMira()
	{
		try
		{
			if(mobService!=null)
			{
				MsvLog.d(TAG, "Unregistering app::sessionID: "+sSessionId);
				return mobService.iUnregisterApplication(sSessionId);
			}				
			else
			{
				MsvLog.e(TAG, "Failed to Unregister App from Mira");
				return false;
			}
		}
		catch(Exception ex)
		{
			MsvLog.d("MiraController: UnRegisterAppFromMira()","Exception : "+ex.getMessage());
			return false;
		}
	}

	private void unbindMiraService()
	{	
		if(null != serviceConnection)
		{
			try
			{
				if(null != _applicationContext)
				{
					MsvLog.d(TAG, "Unbinding Mira service");
					_applicationContext.unbindService(serviceConnection);
				}
			}
			catch(IllegalArgumentException ex)
			{
				MsvLog.d("unbindMiraService","Error: " + ex.getMessage());
			}
			catch(Exception ex)
			{
				MsvLog.d("unbindMiraService","Error: " + ex.getMessage());
			}
			// Reset even when unbindService throws, so the next bindMiraServiceIfNotConnected
			// binds again.
			serviceConnection = null;
		}
	}


	public boolean isSTBConnected() {
		return sTBConnectedState;
	}

	/**
	 * Returns the request id as a string, or null when the service returns -1 or anything throws.
	 * When mobService is null, the NullPointerException is caught and listeners, already told
	 * onSTBConnecting, get a failed connect answer (request id -1), which ends their connecting.
	 */
	public String connectToSelectedStb(String stbName, String stbId){
			
			MsvLog.d("Miracontroller::connectToSelectedStb:", " Connecting to STB Name:"+stbName);
			MsvLog.d("Miracontroller::connectToSelectedStb:", " Connecting to STB Id:"+stbId);
			//Notify listeners of connection  
			synchronized (listeners) { 
				for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) { 
					listener.onSTBConnecting();
				} 
			}
			RemoteControlBlackBoard.getInstance().setConnectingtoDefaultStb(true);
		try {
			// Kept so that a successful CODE_CONNECTTOSELECTEDSTB answer can store them and
			// CODE_INVALIDSTB can retry with them.
			currentRequestedSTB=stbName;
			currentRequestedSTBId = stbId;
			int requestID = mobService.iConnectToSelectedStb(sSessionId, stbName, stbId,true);
			String requestIDString=String.valueOf(requestID);
			MsvLog.d("Miracontroller::connectToSelectedStb:", " Request id for Connection: "+requestIDString);
			// No id is recorded and no timeout is scheduled, so listeners stay in their connecting
			// state without a timeout.
			if(-1==requestID)
			{
				return null;
			}
			else
			{
				if( null != requestIDsInAction )
				requestIDsInAction.add(requestIDString);
				//Schedule a timeout for each listener
				synchronized (listeners) { 
					for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) { 
							scheduleTimeOut(requestIDString,listener,TIME_OUT);
					} 
				}
			}
			return requestIDString;
		}
		catch (Exception e) {
			MsvLog.d("connectToSelectedStb", "Exception : "+e.getMessage());
			synchronized (listeners) {
				for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) {
					listener.onRemoteResponseReceived(-1, VzMobileRemoteReturnCode.CODE_CONNECTTOSELECTEDSTB, false, null);
				}
			}
		}
		return null;
	}

	private void scheduleTimeOut(String requestId, RemMiraResponseListener listener, int timeOut) {
		
		TimeOutRunnable timeOutRunnable=new TimeOutRunnable(requestId,listener);
		// put replaces any earlier runnable for the id without removing it from the handler, so
		// the earlier one still fires.
		pendingTimeoutRequests.put(requestId,timeOutRunnable);
		handler.postDelayed(timeOutRunnable, timeOut);
	}


	/**
	 * Must be called before connectToMiraService and any bind, start or stop of the service.
	 */
	public void setApplicationContext(Context mContext) {
		this._applicationContext = mContext;
	}

	/**
	 * Removes the mapped runnable and nulls its fields, so if it is still queued it runs as a
	 * no-op; the posted message stays on the handler.
	 */
	public void clearTimeoutRequest(String requestId)
	{
		if(requestId!=null && pendingTimeoutRequests != null)
		{
			if(pendingTimeoutRequests.containsKey(requestId))
			{
				TimeOutRunnable rem=pendingTimeoutRequests.remove(requestId);
				rem.cleanUp();			
			}				
		}
	}

	private void removeRequestFromQueue(int requestID){
		
			MsvLog.d(TAG, "Inside removeRequestFromQueue: reqId" + requestID);
			if( null == requestIDsInAction )
				return;
			requestIDsInAction.remove(String.valueOf(requestID));
		
	}

	/**
	 * Forgets a request in both structures; for example, reqId 12 removes "12" from
	 * requestIDsInAction and neutralises the runnable mapped under "12".
	 */
	private void clearRequest(int reqId) {
		MsvLog.d(TAG, "clearRequest: requestID: "+reqId);
		getInstance().removeRequestFromQueue(reqId);
		clearTimeoutRequest(String.valueOf(reqId));
	}

	/**
	 * Publishes STB display names and ids from StreamPortal to the application as parallel lists
	 * (same index, same box), then registers with the service, handing over mSTBListFetchCallback
	 * for replies. Returns the new session id, the previous one when unbound, or null on
	 * exception.
	 */
	public String registerAppWithMira(String domainlist, String bootList) {
		String[] displayNameArray = null;
		String[] stbIdArray = null;
		List<SettopBox> setTopBoxesArray = StreamPortal.getInstance().getSetTopBoxes();
		List<String> stbDisplayNameList = new ArrayList<String>();
		List<String> stbIdList = new ArrayList<String>();
		
		// Initialise the set top box display name and id arrays
		if(setTopBoxesArray != null)
		{
			// With no STB list, both arrays stay null and the published lists are empty.
			displayNameArray = new String[setTopBoxesArray.size()];
			stbIdArray = new String[setTopBoxesArray.size()];
			
			for(int i = 0; i <setTopBoxesArray.size(); i++)
			{
				displayNameArray[i] = setTopBoxesArray.get(i).getDisplayName();
				stbIdArray[i] = setTopBoxesArray.get(i).getStbId();
				stbDisplayNameList.add(displayNameArray[i]);
				stbIdList.add(stbIdArray[i]);
			}

        }
		FiosTVApplication.getAppInstance().setStbList(stbDisplayNameList);
		FiosTVApplication.getAppInstance().setStbIdList(stbIdList);
		try{
			if(mobService != null)
			{
				sSessionId = mobService.iRegisterApplication(domainlist, bootList, "", "PROD", "", displayNameArray, stbIdArray, mSTBListFetchCallback);
				MsvLog.d(TAG, "MiraController: aRegisterApp(): Session Id: "+sSessionId);
			}				
			return sSessionId;
		}
		catch(Exception ex)
		{
			MsvLog.d("MiraController: RegisterAppWithMira()","Exception : "+ex.getMessage());
		}
		return null;
	}

	public boolean isServiceConnected()
	{
		return mobService!=null?true : false;
	}

	public String getSessionID()
	{
		return sSessionId;
	}

	/**
	 * Receives every response and event for the session registered in registerAppWithMira.
	 */
	private IVzMobileRemoteServiceCallback.Stub mSTBListFetchCallback = new IVzMobileRemoteServiceCallback.Stub()
	{

		@Override
		public void onResponse(int requestId, int code, boolean data,
				List listdata) throws RemoteException{


			MsvLog.d(TAG, "MiraController onResponse at reqId = " + requestId+", code = "+code+", flag = "+ data);
			// Drops answers to ids that were never recorded, or were already cleared or timed out.
			if(!requestIDsInAction.contains(String.valueOf(requestId)))
			{
				MsvLog.d("MiraController onResponse", "requestIDs dont contain this code so exiting");
				return;
			}
			// Clearing first makes any timeout for this id that fires later do nothing.
			clearRequest(requestId);
			switch(code)
			{
				// Invalid STB: mark disconnected, drop every pending request, then reconnect to
				// the last requested STB or, if none, to the stored selection; the reconnect
				// starts before listeners get this response.
				case VzMobileRemoteReturnCode.CODE_INVALIDSTB:
					setSTBConnectivity(false);
					clearAllRequests();
					if(currentRequestedSTB!=null)
						connectToSelectedStb(currentRequestedSTB,currentRequestedSTBId);
					else
						connectToSelectedStb(FiosTVApplication.getInstance().getPrefManager().getmSelectedStb(), 
				  			FiosTVApplication.getInstance().getPrefManager().getmSelectedStbId());
				synchronized (listeners)
				{  
					for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) {
						MsvLog.d(TAG, "MiraController::onServiceConnected() - fire event to: " + listener);
	
								listener.onRemoteResponseReceived(requestId, code, data, listdata);
						}
				}
					break;
			// Remote and context command answers are only cleared, not forwarded.
			case VzMobileRemoteReturnCode.CODE_REMOTEANDCONTEXTCOMMAND:			
				break;
			case VzMobileRemoteReturnCode.CODE_TVINFO:
				MsvLog.d("MiraController::Onresponse - TV INFO", "data : "+listdata);
				synchronized (listeners)
				{  
					for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) {
								listener.onRemoteResponseReceived(requestId, code, data, listdata);
						}
				}
				break;
			case VzMobileRemoteReturnCode.CODE_TUNECHANNEL:
				synchronized (listeners)
				{  
					for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) {
						MsvLog.d(TAG, "MiraController::onServiceConnected() - fire event to: " + listener);
	
								listener.onRemoteResponseReceived(requestId, code, data, listdata);
						}
				}
				break;
			case VzMobileRemoteReturnCode.CODE_CONNECTTOSELECTEDSTB:
			// On success, the requested STB is stored as selected and moved to the list front
			// before listeners hear of it; failure marks it disconnected, which fires
			// onSTBDisconnected first.
			if(data)
			{
					setConnectedSTB(currentRequestedSTB,currentRequestedSTBId);
				setSTBConnectivity(true);
			}
			else
			{
				setSTBConnectivity(false);
			}

			synchronized (listeners)
			{  
				for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) {
					MsvLog.d(TAG, "MiraController::onServiceConnected() - fire event to: " + listener);

							listener.onRemoteResponseReceived(requestId, code, data, listdata);
					}
			}
			break;
			// Wi-Fi loss only acts when connected; it then marks disconnected and drops pending
			// requests without forwarding the response.
			case VzMobileRemoteReturnCode.CODE_WIFIDISCONNECTED:
				if(isSTBConnected()){
					setSTBConnectivity(false);
					MiraController.getInstance().clearAllRequests();
				}
				break;
			case VzMobileRemoteReturnCode.CODE_STBDISCONNECTED:
				setSTBConnectivity(false);
				MiraController.getInstance().clearAllRequests();
				break;
			}
	}

		@Override
		public void onEvent(int eventCode, boolean domain, List evtList) throws RemoteException{
			MsvLog.e(TAG, "MiraController on event: event id "+eventCode+" flag:"+domain);
			// Only CODE_STBDISCONNECTED is handled; other events are logged and ignored.
			switch(eventCode){
				case VzMobileRemoteReturnCode.CODE_STBDISCONNECTED:
					setSTBConnectivity(false);
					MiraController.getInstance().clearAllRequests();
				break;
			}
		}
	};

	private MiraController()
	{
		requestIDsInAction = new Vector<String>();		
		pendingTimeoutRequests = new Hashtable<String,TimeOutRunnable>();
	}

	/**
	 * Mirrors the state into RemoteControlBlackBoard; only false notifies listeners, and it does
	 * so on every call, even if already disconnected.
	 */
	public void setSTBConnectivity(boolean connected) {
		this.sTBConnectedState=connected;
		RemoteControlBlackBoard.getInstance().setConnectedToSTB(sTBConnectedState);
		if(!sTBConnectedState)
		{
			synchronized (listeners) 
			{ 
				for (final RemMiraResponseListener listener : (HashSet<RemMiraResponseListener>) listeners.clone()) 
				{ 

					listener.onSTBDisconnected();
				}	
			}
		}
	}

	/**
	 * Pops ids from the front until empty; each id is already gone from the vector, so
	 * clearRequest mainly neutralises its timeout. Ids that do not parse as int are dropped
	 * without clearing a timeout.
	 */
	private void clearAllRequests() {
		if(null==requestIDsInAction)
			return ;
		while(requestIDsInAction.size() >0)
		{
			String reqId=requestIDsInAction.remove(0);
			try
			{
				int id=Integer.parseInt(reqId);
				clearRequest(id);
			}
			catch(NumberFormatException e)
			{				
				//No fix needed here
			}
		}
	}

	/**
	 * Reads the stored selection, not live connection state, so it returns the last saved STB even
	 * while disconnected.
	 */
	public String getConnectedSTB() {
		return FiosTVApplication.getInstance().getPrefManager().getmSelectedStb();
	}

	public void sendRemoteCommand(int key) {
		MsvLog.d(TAG, "Inside sendRemoteCommand:"+key);
		try {
			// The key passes through its decimal string into a byte, so keys outside -128..127
			// throw NumberFormatException, which is caught and logged; for example, 43 passes as
			// byte 43.
			int requestID = mobService.iTSendRemoteControlCommand(sSessionId, getConnectedSTB(), Byte.parseByte(String.valueOf(key)));
			if(-1==requestID)
				return;
			else
			{
				// Recorded so onResponse accepts the answer; commands get no timeout.
				if(null != requestIDsInAction)
					requestIDsInAction.add(String.valueOf(requestID));
			}
		}
		catch(Exception ex)
		{
			MsvLog.d("sendRemoteCommand","Exception : "+ex.getMessage());
		}

	}

	/**
	 * Returns the service's request id as a string, "-1" included, without recording it; null when
	 * unbound or on exception.
	 */
	public String sendKeypadCommand(int keyPadId) {

		try
		{
			if(mobService!=null)
			{
				return String.valueOf(mobService.iTKeypadControl(sSessionId, getConnectedSTB(),keyPadId));
			}				
			else
				return null;
		}
		catch(Exception ex)
		{
			MsvLog.d("sendKeypadCommand","Exception : "+ex.getMessage());
		}
		return null;
	}
	/**
	 * Same contract as sendKeypadCommand, for the keypad state call.
	 */
	public String sendKeypadStateCommand(int keyPadStateId) {

		try
		{
			if(mobService!=null)
			{
				return String.valueOf(mobService.iTKeypadStateControl(sSessionId, getConnectedSTB(),keyPadStateId));
			}				
			else
				return null;
		}
		catch(Exception ex)
		{
			MsvLog.d("sendKeypadStateCommand","Exception : "+ex.getMessage());
		}
		return null;
	}

	/**
	 * Stores the STB as selected and moves it to the front of the STB lists.
	 */
	private void setConnectedSTB(String stbName,String stbId) {
		FiosTVApplication.getInstance().getPrefManager().setmSelectedStb(stbName);
		FiosTVApplication.getInstance().getPrefManager().setmSelectedStbId(stbId);

		List<String> stbList=FiosTVApplication.getAppInstance().getStbList();
		List<String> stbIdList=FiosTVApplication.getAppInstance().getStbIdList();
		// The index is found with the name just stored, and the id list is shifted at that same
		// index, so both lists must be parallel. For example, names [A,B,C] and ids [1,2,3]
		// connecting to C give index 2, then [C,A,B] and [3,1,2].
		int index=FiosTVApplication.getAppInstance().getStbList().indexOf(
				FiosTVApplication.getInstance().getPrefManager().getmSelectedStb());
		// A name not in the list leaves both lists untouched.
		if(index > -1)
		{
			stbList.remove(index);
			stbList.add(0,stbName);

			stbIdList.remove(index);
			stbIdList.add(0,stbId);
			FiosTVApplication.getAppInstance().setStbList(stbList);
			FiosTVApplication.getAppInstance().setStbIdList(stbIdList);
		}
	}

	/**
	 * Sends the digits of the major channel number as remote commands, one by one.
	 */
	public void tuneToChannel(final int majorChannelNumber,final String minorChannelNumber) {
		// Runs on a new thread because each digit waits 1100 ms before it is sent.
		Thread channelTune = new Thread(){
			public void run(){

				// A tune requested while another is sending is ignored, not queued.
				if(!isTuningInProgress )
				{
					String majorNumber =String.valueOf(majorChannelNumber);

					for(int i =0; i<majorNumber.length(); i++)
					{
						isTuningInProgress = true;

						char enteredChar = majorNumber.charAt(i);
						// Non-digit characters, such as the minus sign of a negative number, are
						// skipped.
						if (Character.isDigit(enteredChar)) {
							int digit = Character.digit(enteredChar, 10);
							MsvLog.d(
									"FiosMobileRemote: onTextChanged :: Digit text Change",digit + "");
							try{
							Thread.sleep(1100);
							}
							catch(Exception ex){
								System.out.println(ex);
							}
							// Digit 0 maps to key 43 and digits 1 to 9 map to keys 34 to 42;
							// channel 507 sends 38, 43, 40, about 3.3 s in total.
							if (digit == 0){
								getInstance().sendRemoteCommand(43);
							}
							else 
								getInstance().sendRemoteCommand((34+ digit)-1);
						}
					}
					isTuningInProgress=false;
				}
			}
		};
		channelTune.start();
	}
	/**
	 * Called from onServiceConnected on the singleton.
	 */
	public void setMobileService(
			IVzMobileRemoteServiceInterface mobService) {
		this.mobService = mobService;
	}

	/**
	 * After this, connectToMiraService and registerAppWithMira must run again before commands can
	 * be sent; clearing mobService makes the null-checking command methods return null.
	 */
	public void cleanUp() {
		getInstance().freeMiraService(getClass().getCanonicalName());
		getInstance().clearAllRequests();	
		FiosTVApplication.getAppInstance().setStbList(null);
		requestIDsInAction.clear();
		this.sSessionId = null;
		this.mobService = null;
	}
}
