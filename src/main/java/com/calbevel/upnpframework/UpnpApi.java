/*
 * Finds UPnP media-server devices whose trimmed model name matches a requested name or a built-in
 * one, and reports them through an OnDeviceDiscoveryComplete callback. startDiscover arms a
 * timeout and starts an SSDP search on a ControlPoint. Matches from search responses or
 * device-added events collect in a map keyed by UDN, and sendResults hands them to the callback
 * and empties the map. mSearching decides whether a later added or removed device is reported at
 * once. stopDiscovery tears the control point down and sets the static stopped flag that makes
 * getInstance build a new instance.
 */
package com.calbevel.upnpframework;

import android.content.Context;

import com.calbevel.utils.Logging;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;

public class UpnpApi implements SearchResponseListener, DeviceChangeListener{
	  
	  private final String   TAG 				= UpnpApi.class.getSimpleName();
	  /**
	   * Delay in milliseconds before TimeOutTask reports not found.
	   */
	  final       long     	TIME_OUT   			= 3000;
	  /**
	   * Internal outcomes read by sendResults: added and removed pass through as the matching
	   * status codes, and error becomes STATUS_DEVICE_NOT_FOUND.
	   */
	  private final byte     DISCOVERY_DEVICE_ADDED  = 1;
	  private final byte     DISCOVERY_DEVICE_REMOVED= 2;
	  private final byte     DISCOVERY_DEVICE_ERROR  = 3;
	  /**
	   * Used as the map's initial capacity, as the second argument to ControlPoint.start and as
	   * the count at which the search-response loop stops storing matches.
	   */
	  private final int      MAX_DEVICES = 5;
	  private final String   DOMAIN_TO_SEARCH = "urn:schemas-upnp-org:device:MediaServer:1";
	  /**
	   * Model name accepted alongside the caller's name on every match check.
	   */
	  private final String   DEVICE_TO_SEARCH = "Verizon Media Server";
	  /**
	   * True from startDiscover until the first sendResults or stopDiscovery; while false, device
	   * added and removed events report at once.
	   */
	  private boolean        mSearching = false;
	  /**
	   * Pending outcome; startDiscover, the timeout and each added or removed report reset it to
	   * error.
	   */
	  private  byte 		 mDiscoveryResult;

	  /**
	   * Registers itself for both search responses and device changes and clears the static
	   * stopped flag, so the timeout and removal events are handled.
	   */
	  private UpnpApi( Context context ){
		  mContext 		 			= context;
		  mControlPoint 			= new ControlPoint();
		  mControlPoint.addSearchResponseListener( this );
		  mControlPoint.addDeviceChangeListener( this );
		  upnpStopped 				= false;
		  mIsUpnpDestroyed		  	= false;
	  }

	private ControlPoint 		mControlPoint;
	/**
	 * Matched devices keyed by UDN, so a device seen twice is stored once; null after
	 * stopDiscovery.
	 */
	private HashMap<String, Device>          mVerizonDeviceMap;
	private String              mDeviceToSearch;
	private Context 			mContext;
	private OnDeviceDiscoveryComplete mDevDiscoveryComplete;
	private static UpnpApi mInstance;
	boolean                     mIsUpnpDestroyed;
	
	
	  /**
	   * Keeps the cached instance, ignoring the new context, unless there is none yet or the last
	   * one was stopped; upnpStopped starts true, so the first call always builds one.
	   */
	  public static UpnpApi getInstance( Context c ) {
		  if( mInstance == null || upnpStopped ){
			  mInstance = new UpnpApi( c );
		  }
		  return mInstance;
	  }
	  
	  public synchronized void startDiscover( String deviceToSearch, OnDeviceDiscoveryComplete callback ){
		  
		  Logging.v(TAG, "  startDiscover()");
		  
		  // stopDiscovery nulls the control point, so a reused instance needs a new one here or
		  // the null check below would end the search; its stopped flags are cleared as the
		  // constructor does, so the timeout and removal reports go out again.
		  if( mIsUpnpDestroyed == true ){
			  mControlPoint = new ControlPoint();
			  mControlPoint.addSearchResponseListener( this );
			  mControlPoint.addDeviceChangeListener( this );
			  upnpStopped 				= false;
			  mIsUpnpDestroyed		  	= false;
		  }
		  
		  if( mControlPoint == null ){
			  Logging.w(TAG, " WARNING: Control point is null");
			  return;
		  }
		  
		  mSearching = true;
		  mDevDiscoveryComplete = callback;
		  mDeviceToSearch = deviceToSearch;
		  // Starts as error so a failed start or the timeout reports not found unless a match
		  // changes it.
		  mDiscoveryResult = DISCOVERY_DEVICE_ERROR;
		  
		  boolean status = false;

		  // A fresh map per search, so devices from an earlier search are not reported again.
		  mVerizonDeviceMap = new HashMap<String, Device>(MAX_DEVICES);

		  // A timer left by an earlier call without a stop is cancelled, so it cannot report to
		  // this call's callback.
		  if( mTimer != null ){
			  mTimer.cancel();
		  }
		  // The timer is armed before start, so a response that start delivers at once cancels it;
		  // if start fails it is cancelled in the failure branch so the error is not reported twice.
		  final TimeOutTask t = new TimeOutTask();
		  mTimer = new Timer();
		  mTimer.schedule( t , TIME_OUT);
		  
		  // On false, the branch below reports STATUS_DEVICE_NOT_FOUND at once, since the outcome
		  // is still error.
		  status = mControlPoint.start( DOMAIN_TO_SEARCH, MAX_DEVICES );
		  
		  if( status == true ){
			  Logging.v(TAG, " UPNP START SUCCESSFUL");
		  }
		  else{
			  Logging.e(TAG, " ERROR UPNP START FAILED");
			  mTimer.cancel();
			  sendResults();
		  }
	  }
	  
	/**
	 * Static, so every instance shares it: true before any instance exists and after
	 * stopDiscovery, which makes getInstance build a new instance and TimeOutTask and
	 * deviceRemoved return early.
	 */
	private static boolean upnpStopped = true;
	  
	 /**
	  * Ends the search without any report; the flags set here make the next getInstance or
	  * startDiscover build fresh objects.
	  */
	 public synchronized void stopDiscovery(){
			Logging.v(TAG, "  stopDiscovery");
			mSearching = false;
			upnpStopped = true;
			
			if( mTimer != null ){
				mTimer.cancel();
			}

	    	if( mVerizonDeviceMap != null ){
	    		mVerizonDeviceMap.clear();
	    		mVerizonDeviceMap = null;
	    	}
	    	
			// If any of these steps throws, the error is only logged and mControlPoint stays set,
			// but mIsUpnpDestroyed still becomes true below, so the next startDiscover replaces
			// it.
			if( mControlPoint != null ){
				try{
			    	mControlPoint.removeSearchResponseListener( this );
					mControlPoint.removeDeviceChangeListener( this );
					mControlPoint.stop();
					mControlPoint = null;
				}
				catch( Exception e ){
					Logging.e(TAG, " ERROR Unable to removeSearchResponseListener");
				}
			}		
	    	
	    	mIsUpnpDestroyed = true;
	  }
	
	 /**
	  * One timer per search; a match cancels and nulls it so the timeout cannot report over the
	  * result.
	  */
	 Timer 	mTimer;

	  /**
	   * Clears mSearching first, so any later added or removed event reports by itself; each
	   * report hands the map's devices over in a new DeviceList and then empties the map.
	   */
	  private void sendResults(){
		  mSearching = false;
		  
		  if (mDiscoveryResult == DISCOVERY_DEVICE_ADDED ){
			  
			  mDiscoveryResult = DISCOVERY_DEVICE_ERROR;
			  // An empty map yields a null list with STATUS_DEVICE_ADDED rather than a not-found
			  // report.
			  if ( mVerizonDeviceMap.size() == 0 ){
				  mDevDiscoveryComplete.onComplete( null, OnDeviceDiscoveryComplete.STATUS_DEVICE_ADDED );
				  return;
			  }
			  
			  DeviceList devList = new DeviceList();
			  
			  // Locked as the device callbacks' puts are, so none lands while the map is read or
			  // between the read and the clear.
			  synchronized (mVerizonDeviceMap)
			  {
				  for ( Map.Entry<String, Device> entry : mVerizonDeviceMap.entrySet()){
					  devList.add( entry.getValue() );
					  Logging.v(TAG, " Key = " + entry.getKey() + ", Value = " + entry.getValue());
				  }
				  mDevDiscoveryComplete.onComplete( devList, OnDeviceDiscoveryComplete.STATUS_DEVICE_ADDED );
				  mVerizonDeviceMap.clear();
			  }

		  } else if (mDiscoveryResult == DISCOVERY_DEVICE_REMOVED ){
			  // Example: after a search has reported, a matching device leaves; deviceRemoved
			  // stores it under its UDN and calls here, so the callback gets a one-device list
			  // with STATUS_DEVICE_REMOVED.
			  mDiscoveryResult = DISCOVERY_DEVICE_ERROR;

			  DeviceList devList = new DeviceList();
			  
			  if ( mVerizonDeviceMap.size() == 0 ){
				  mDevDiscoveryComplete.onComplete( null, OnDeviceDiscoveryComplete.STATUS_DEVICE_REMOVED );
				  return;
			  }
			  else
			  {
				  synchronized (mVerizonDeviceMap)
				  {
					  for ( Map.Entry<String, Device> entry : mVerizonDeviceMap.entrySet()){
						  devList.add( entry.getValue() );
						  Logging.v(TAG, " Key = " + entry.getKey() + ", Value = " + entry.getValue());
					  }
					  mDevDiscoveryComplete.onComplete( devList, OnDeviceDiscoveryComplete.STATUS_DEVICE_REMOVED );
					  mVerizonDeviceMap.clear();
				  }
			  }
		  } else if( mDiscoveryResult == DISCOVERY_DEVICE_ERROR ){
			  // Reached after the timeout or a failed start; the callback gets a null list.
			  mDevDiscoveryComplete.onComplete( null, OnDeviceDiscoveryComplete.STATUS_DEVICE_NOT_FOUND );
		  }
	  }
	  
	/**
	 * A match cancels the search timer and marks the outcome added; a UDN already in the map ends
	 * here without a report. While the search runs, the device only joins the map for the
	 * search-response report; otherwise it is reported alone at once.
	 */
	@Override
	public void deviceAdded(Device dev) {
		String deviceName = dev.getModelName();
		deviceName = deviceName.trim();
		
		Logging.v(TAG, "  deviceAdded() name " + deviceName + " UDN " + dev.getUDN() + " ip " + dev.getSSDPPacket().getRemoteAddress());
		
		// Exact, case-sensitive comparison of the trimmed model name.
		if ( deviceName.equals( mDeviceToSearch ) || deviceName.equals(DEVICE_TO_SEARCH) ){
			Logging.v(TAG, " deviceAdded() VMS_name " + deviceName + " UDN " + dev.getUDN() + " ip " + dev.getSSDPPacket().getRemoteAddress());

			if ( mTimer != null )
			{		
				mTimer.cancel();
				mTimer = null;
			}
		}
		else
		{
			return;
		}

		mDiscoveryResult = DISCOVERY_DEVICE_ADDED;
		String udn = dev.getUDN();
		synchronized (mVerizonDeviceMap)
		{
			if ( !mVerizonDeviceMap.containsKey(udn))
			{
				mVerizonDeviceMap.put(udn, dev);
			}
			else{
				return;
			}
		}
		if ( mSearching == false )
		{
			sendResults();
		}
	}

	/**
	 * Returns before touching the map once stopped, since stopDiscovery nulls it. A match is
	 * stored even if its UDN is already present, and is reported at once only when no search is
	 * running.
	 */
	@Override
	public void deviceRemoved(Device dev) {
		String deviceName = dev.getModelName();
		deviceName = deviceName.trim();
		Logging.w(TAG, "  WARNING deviceRemoved() name " + deviceName + " UDN " + dev.getUDN() + " ip " + dev.getSSDPPacket().getRemoteAddress());
    	if( upnpStopped == true ){
    		Logging.e(TAG, "ERROR Upnp is stopped.");
    		return;
    	}

		if ( deviceName.equals( mDeviceToSearch ) || deviceName.equals(DEVICE_TO_SEARCH) )
		{
		}
		else
		{
			return;
		}
		mDiscoveryResult = DISCOVERY_DEVICE_REMOVED;

		synchronized (mVerizonDeviceMap)
		{
			mVerizonDeviceMap.put(dev.getUDN(), dev);
		}
		if ( mSearching == false )
		{
			sendResults();
		}
	}

	
	/**
	 * Each response rescans the control point's whole device list, not only the answering device,
	 * and stores each match once by UDN.
	 */
	@Override
	public void deviceSearchResponseReceived(SSDPPacket packet) {
		// Once this search has reported, the map was cleared, so a further response would add
		// and report the same devices again; devices that appear later come through deviceAdded.
		if ( mSearching == false ){
			return;
		}
		DeviceList deviceList = mControlPoint.getDeviceList();
		int deviceCount = deviceList.size();
		Logging.v(TAG, "  deviceSearchResponseReceived() deviceCount " + deviceCount);
		
		// Example: with seven devices listed and six matching with distinct UDNs, the loop stores
		// five and breaks at the fifth, so the sixth is not stored.
		for ( int i = 0; i < deviceCount; i++ ){
			String deviceName = deviceList.getDevice(i).getModelName();
			deviceName = deviceName.trim();
    		Logging.v(TAG, "  deviceSearchResponseReceived " + deviceName + " ip " + deviceList.getDevice(i).getSSDPPacket().getRemoteAddress());

    		boolean found = false;
   			if ( deviceName.equals( mDeviceToSearch ) || deviceName.equals(DEVICE_TO_SEARCH) ){
    			found = true; 
   			}
			
    		if ( found == true ){

				if ( mTimer != null )
				{		
					mTimer.cancel();
					mTimer = null;
				}

				mDiscoveryResult = DISCOVERY_DEVICE_ADDED;
				Device dev = deviceList.getDevice(i);
				String ip = deviceList.getDevice(i).getSSDPPacket().getRemoteAddress();
				String udn = deviceList.getDevice(i).getUDN();
				Logging.v(TAG, " deviceSearchResponseReceived() VMS_name " + " UDN " + udn + " ip " + ip);

				int mapSize = 0;
				synchronized (mVerizonDeviceMap)
				{
					if ( !mVerizonDeviceMap.containsKey(udn))
					{
						mVerizonDeviceMap.put(udn, dev);
					}
					mapSize = mVerizonDeviceMap.size();
				}
				if ( mapSize == MAX_DEVICES ){
					break;
				}
				Logging.i(TAG, "  Found a device ! IP " + ip );
   			}
		}
		// A match in this pass or an earlier deviceAdded during the search ends it here; otherwise
		// the search waits for more responses or the timeout.
		if ( mDiscoveryResult == DISCOVERY_DEVICE_ADDED ){
			sendResults();
		}
	
	}

	/**
	 * Runs once on the timer's thread after TIME_OUT unless a match or a new search cancels it.
	 */
	class TimeOutTask extends TimerTask{

		@Override
		public void run() {
			if( upnpStopped == true ){
				Logging.w(TAG, " TimeOutTask. UpnP already stopped");
				return;
			}
			Logging.w(TAG, " WARNING Search Timeout!");
			// Forces error so sendResults reports STATUS_DEVICE_NOT_FOUND with a null list.
			mDiscoveryResult = DISCOVERY_DEVICE_ERROR;
			sendResults();
		}
	}
}
