package com.pelvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbevel.discovery.DomainDescription;
import com.calbevel.discovery.GatewayDiscovery;
import com.calbevel.dtcp.DtcpAgent;
import com.calbevel.dtcp.DtcpException.DtcpAkeException;
import com.calbevel.dtcp.DtcpException.DtcpBaseException;
import com.calbevel.dtcp.DtcpException.DtcpCertException;
import com.calbevel.dtcp.DtcpException.DtcpConnectionException;
import com.calbevel.dtcp.DtcpException.DtcpContentExpiredException;
import com.calbevel.dtcp.DtcpException.DtcpExchangeKeyException;
import com.calbevel.dtcp.DtcpException.DtcpPvkCorruptedException;
import com.calbevel.dtcp.DtcpException.DtcpRaAkeEntryException;
import com.calbevel.dtcp.DtcpException.DtcpRightsObjectException;
import com.calbevel.dtcp.DtcpException.DtcpRttException;
import com.calbevel.playerapi.ArrisMediaPlayer;
import com.calbevel.playerapi.VoPlayerWrapper;
import com.calbevel.secureclient.hnsecurity.HNSecurityAPI;
import com.calbevel.syncngo.downloader.DownloadFileTask;
import com.calbevel.syncngo.downloader.DownloadManager;
import com.calbevel.upnpframework.OnDeviceDiscoveryComplete;
import com.calbevel.utils.HttpThread;
import com.calbevel.utils.HttpThread.HttpThreadOnCompleteCB;
import com.calbevel.utils.Logging;
import com.calbevel.utils.Utils;
import com.calbevel.utils.parser.ParserFactory;
import com.calbevel.utils.storage.StorageManager;
import com.pelvatix.VzmException.VzmBothCertsInvalidException;
import com.pelvatix.VzmException.VzmContentAlreadyExistsException;
import com.pelvatix.VzmException.VzmContentNotInQueueException;
import com.pelvatix.VzmException.VzmContentTranferException;
import com.pelvatix.VzmException.VzmDevIntegrityFailureException;
import com.pelvatix.VzmException.VzmDeviceNotRegistered;
import com.pelvatix.VzmException.VzmDrmFailureException;
import com.pelvatix.VzmException.VzmDtcpCertCorrupt;
import com.pelvatix.VzmException.VzmImproperUrlException;
import com.pelvatix.VzmException.VzmInsufficientSpaceException;
import com.pelvatix.VzmException.VzmInvalidActionException;
import com.pelvatix.VzmException.VzmInvalidDtcpCertsException;
import com.pelvatix.VzmException.VzmInvalidParamException;
import com.pelvatix.VzmException.VzmInvalidSslCertsException;
import com.pelvatix.VzmException.VzmLanguageNotAvailableException;
import com.pelvatix.VzmException.VzmMaxResolutionExceededException;
import com.pelvatix.VzmException.VzmMediaUnavilableException;
import com.pelvatix.VzmException.VzmNoRightsAvailableException;
import com.pelvatix.VzmException.VzmNoValidDtcpCertException;
import com.pelvatix.VzmException.VzmNoValidSslDtpcCertException;
import com.pelvatix.VzmException.VzmNotConnectedException;
import com.pelvatix.VzmException.VzmNotConnectedToWifiException;
import com.pelvatix.VzmException.VzmProvServerFailureException;
import com.pelvatix.VzmException.VzmProvServerUnavailableException;
import com.pelvatix.VzmException.VzmRaEntryNotFoundException;
import com.pelvatix.VzmException.VzmRegServerException;
import com.pelvatix.VzmException.VzmRightsExpiredException;
import com.pelvatix.VzmException.VzmRttFailureException;
import com.pelvatix.VzmException.VzmSdkInternalException;
import com.pelvatix.VzmException.VzmSslCertDoestNotExistException;
import com.pelvatix.VzmException.VzmVmsUnavailableException;
import com.bribedor.ContentFeatureFlags;
import com.bribedor.VzmApiImpl;
import com.bribedor.VzmApiImpl.PlayerState;
import com.bribedor.VzmLoggingHelper;
import com.bribedor.VzmSearchCompleteCB;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cybergarage.upnp.DeviceList;

/** 
 * Media SDK entry point. Allows Android devices to discover media servers (VMS) over Wi-Fi,
 * register with them using DTCP-IP, sync content and play media streams.
 * <br><br>
 * <p>Contains implementations of InHome APIs, Registration APIs, Content Sync APIs, Playback APIs and other utility APIs </p>
 */
public final class VzmApi {	
	private static final String TAG = "VzmApi";
	
	private Context mContext;
	private Object mInHomeStatusWaitLock;
	private LocalBroadcastManager mLocalBroadcastMgr;
	private HashMap<String, DomainDescription> mDomainDescMap;
	private Boolean mIsDomainSearching;
	private BroadcastRcvImpl mBroadcastRcvImpl;		
	private String mStoragePath;
	private DownloadManager mDownloadManager;
	private boolean mIsDeviceRegistered;
	private VzmApiImpl mVzmApiImpl;
	private boolean mSdkInitialized;
	private SurfaceView mSurfaceView;
	private ArrisMediaPlayer mArrisPlayer;	
	private byte mStreamingType;
	private boolean mIsLoggingOn;
	private boolean mSdkClosed;
	private DtcpAgent mDtcpAgent;
	private HNSecurityAPI mHnSecurityAPI;
	private VzmSearchCompleteCBImpl mVmsSearchCompleteCBImpl;
	private GatewayDiscovery mGatewayDiscovery;
	private byte mNotificationType;
	private String mContentUrl;
	private HttpThreadOnCompleteResponse mOnHttpThreadComplete;
	private ExecutorService mExecutorService;
	private byte mExecuteCommand;
	private ArrayDeque<ContentSyncInfo> mContentSyncInfoQueue;
	private DeviceList mModifiedDeviceList;	
		
	
	/**
	 * Process-wide singleton. The first Context passed in is kept for the life of the process, and
	 * later calls ignore their context except for logging setup.
	 */
	private static VzmApi instance;
	/**
	 * Initializes context for VzmApi class and returns instance of VzmApi class.  
	 * @param context
	 * Caller must provides a valid context
	 */
	public static VzmApi getInstance(Context context) {
		// The check and the creation are not synchronized. Two threads making the first call at
		// the same time can each create an instance.
		if(instance == null) {
			instance = new VzmApi(context);
		}
		Logging.initLogLevel(context);
		Logging.e(TAG, "  SDK Version " + SDK_VER);
		return instance;
	}
	
	/**
	 * Initializes the SDK: storage path, network receivers, domain search and DTCP/SSL certificates.
	 * 
	 * You should call this method before making any other calls from SDK.
	 *  
     * @return
     * int - Max supported resolution (VZM_MAX_RESOLUTION_qHD or VZM_MAX_RESOLUTION_SD)
     * @throws 
     * VzmDevIntegrityFailureException
     * When OS security function fails for some reason , this exception is thrown. 
     * @throws 
     * VzmInsufficientSpaceException
     * When external storage is not available. 
     * @throws
     * VzmInvalidSslCertsException
     * When SSL certificate is missing. 
     * @throws 
     * VzmInvalidDtcpCertsException
     * When DTCP certificate can not be copied or DTCP init fails. 
     * @throws
     * VzmBothCertsInvalidException
     * When both DTCP and SSL certificates are missing.
     * @throws 
     * VzmSdkInternalException
     * When an unknown exception occurs in the SDK
	 */
	public int vzmInitSdk() throws VzmDevIntegrityFailureException,  VzmInsufficientSpaceException, VzmInvalidSslCertsException, VzmInvalidDtcpCertsException,  VzmSdkInternalException, VzmBothCertsInvalidException {
		Logging.v(TAG," vzmInitSdk " + mFirstInitCallDone );
		mSdkClosed = false;
		boolean isMounted = false;
		boolean isReadOnly =  false;

		String externalStorageState = Environment.getExternalStorageState();
		
		isMounted = Environment.MEDIA_MOUNTED.equals(externalStorageState);
		isReadOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState);
		
		if( !isMounted || isReadOnly) {
			Logging.e(TAG, " ERROR isMounted " + isMounted + " isReadOnly " +  isReadOnly);
			throw new VzmInsufficientSpaceException();
		}

		File mExternalStorageDir = mContext.getExternalFilesDir(null);
		if( mExternalStorageDir == null) {
			Logging.e(TAG, "  ERROR  internal directory not available ");
			throw new VzmInsufficientSpaceException();
		}
		
		String path =   mExternalStorageDir.getAbsolutePath();
		Logging.v(TAG, " Storage path " + path );
						
		
		StorageManager.getInstance(mContext).storeStoragePath(path);
		
		mStoragePath = path;
		
		// Receivers, the domain map and the search are created only on the first successful pass.
		// vzmCloseSdk() resets mFirstInitCallDone so that the next init builds them again.
		// Repeated init calls without a close do not register the receiver twice.
		if(!mFirstInitCallDone) {
			mDomainDescMap = new HashMap<String, DomainDescription>() ;
			mVmsSearchCompleteCBImpl = new VzmSearchCompleteCBImpl();
			// This Boolean is also used as a lock in startDomainSearch(). It must be non-null
			// before any search begins.
			mIsDomainSearching = new Boolean(false);
			if( mLocalBroadcastMgr == null ) {
				mLocalBroadcastMgr = LocalBroadcastManager.getInstance(mContext);
			}
			IntentFilter wifiStateIntentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			wifiStateIntentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
			wifiStateIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			wifiStateIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mBroadcastRcvImpl =  new BroadcastRcvImpl();
			mContext.registerReceiver(mBroadcastRcvImpl, wifiStateIntentFilter);
			
			mVzmApiImpl =  VzmApiImpl.getInstance(this, mContext, mLocalBroadcastMgr);
			mDownloadManager = DownloadManager.getInstance(mVzmApiImpl);
			// The search starts at init only when a network is available. Otherwise the first
			// vzmGetInHomeStatus() call starts it.
			boolean result = Utils.isNetConnectionAvailable(mContext);
			if(result) {						
				startDomainSearch();
			}
			
			mIsDeviceRegistered = false;
			mIsLoggingOn = false;
		}
		
		// The certificate copy failing has the same outcome as unusable DTCP certificates. Every
		// stored VMS registration is dropped before the exception is thrown.
		try {
			HNSecurityAPI.copyDTCPCertsToDtcpHome(mContext);
		} catch (SecurityException e) {
			Logging.e(TAG, " ERROR VzmInvalidParamException/ SecurityException");
			unregisterAndRemoveAllVms();
			throw new VzmInvalidDtcpCertsException();
		} catch (IOException e) {
			Logging.e(TAG, " ERROR VzmInvalidMissingCertException/ IOException");
			unregisterAndRemoveAllVms();
			throw new VzmInvalidDtcpCertsException();
		}
		
		// Set before the security checks below. A later failure still leaves the receivers
		// registered, and a retry skips the first-init block.
		mFirstInitCallDone = true;
		
		mHnSecurityAPI = HNSecurityAPI.getInstance();
		short result = mHnSecurityAPI.init(mContext);
		mDtcpAgent = mHnSecurityAPI.mDtcpAgent;	
		boolean isSsl = HNSecurityAPI.isSSLCertsExists();
		// Any init result other than 100 counts as DTCP failure. Both failures together are
		// checked first so that the caller gets the combined exception.
		if(result != 100 && !isSsl) {
			Logging.e(TAG, "ERROR Both DTCP and SSL cert missing");
			unregisterAndRemoveAllVms();
			throw new VzmBothCertsInvalidException();
		}
		
		// A missing SSL certificate alone keeps the existing VMS registrations, unlike the DTCP
		// failure paths.
		if(!isSsl) {
			Logging.e(TAG, " ERROR SSL cert missing");
			throw new VzmInvalidSslCertsException();
		}
		
		if(result != 100) {
			Logging.e(TAG, " ERROR HnSecure init failed");
			unregisterAndRemoveAllVms();
			throw new VzmInvalidDtcpCertsException();
		}
				
		// Incomplete downloads are reported only after the SDK is marked initialized.
		mSdkInitialized = true;
		
		mDownloadManager.notifyIncompleteDownloads(mStoragePath);
		String version = android.os.Build.VERSION.RELEASE;
		// Android 2.3.x devices and x86 processors are limited to SD resolution. All others report
		// qHD.
		boolean isGigerBread = version.startsWith("2.3");
		byte res;
		
		if( Utils.isX86Processor() || isGigerBread ) {
			Logging.v(TAG, " x86 or GengerBread Device. Max support resolution " + "VZM_MAX_RESOLUTION_SD");
			res = VZM_MAX_RESOLUTION_SD;
		}else {
			Logging.v(TAG, " Max support resolution " + "VZM_MAX_RESOLUTION_qHD");
			res = VZM_MAX_RESOLUTION_qHD;
		}
		
		return res;
	}
		
	/**
	 * Closes DTCP and releases all the resources used by VzmApi class. 
	 * 
	 * To release the resources, vzmCloseSdk() API should stops domain searches, 
	 * released Wi-Fi locks and releases memory for all internally stored information. 
	 * You can call vzmInitSdk() API to reinitialize the SDK. 
	 * @param 
	 * void 
	 * @return 
	 * void
	 * @throws
	 * No exposed throws
	 */
	public void vzmCloseSdk() {
		Logging.v(TAG," vzmCloseSdk()");
		// The closed flag is set first so that asynchronous search callbacks are ignored even
		// while close is still running or returns early.
		mSdkClosed  = true;
		// Close is a no-op if the SDK never finished init, and also if a previous close already
		// set mDtcpAgent to null.
		if(mDtcpAgent == null || !mSdkInitialized) {
			Logging.w(TAG, " SDK Already closed");
			return;
		}
			
		if(mDownloadManager != null ) {
			mDownloadManager.stop();
			mDownloadManager = null;
		}
		
		if(mDomainDescMap != null) {
			mDomainDescMap.clear();
		}
		
		if(mGatewayDiscovery != null) {
			mGatewayDiscovery.stopUpnpDeviceSeach();
			mGatewayDiscovery = null;
		}
	
		if(mDomainDescMap != null) {
			mDomainDescMap.clear();
		}
		
		if(mBroadcastRcvImpl != null) {
			// The receiver is registered with the Context in init. It is also unregistered from
			// the LocalBroadcastManager.
			mContext.unregisterReceiver(mBroadcastRcvImpl);	
			mLocalBroadcastMgr.unregisterReceiver(mBroadcastRcvImpl);
			mBroadcastRcvImpl = null;
		}
				
		StorageManager storageMgr = StorageManager.getInstance(mContext);
		String streamingSession = storageMgr.getSessionID();
		// Each stored AKE session is closed before the agent is shut down, because the agent is
		// needed to close them.
		if(streamingSession != null) {
			try {
				Logging.v(TAG, "  Closeing Ake " + streamingSession  );
				mDtcpAgent.closeAke(streamingSession);
			} catch (DtcpBaseException e) {
				Logging.w(TAG, "  ERROR Unable to close AKE " );
			}
		}
		
		storageMgr.removeStreamingSessionId();
		
		// close Local AEK
		String localSession = storageMgr.getLocalSessionID();
		if(localSession!=null && !localSession.isEmpty() ) {
			try {
				mDtcpAgent.closeAke(localSession);
				storageMgr.removeLocalSessionID();
			} catch (DtcpBaseException e) {
				Logging.e(TAG, "  ERROR Unablet to release Local AKE" );
			}
		}
		
		// close Remote AEK
		String remoteSession = storageMgr.getRemoteSessionId();
		if((remoteSession!=null) && !remoteSession.isEmpty() ) {
			try {
				mDtcpAgent.closeAke(remoteSession);
				storageMgr.removeRemoteSessionId();
			} catch (DtcpBaseException e) {
				Logging.e(TAG, "  ERROR Unablet to release Remote AKE" );
			}
		}
		
		try {
			mDtcpAgent.shutDown();
		} catch (DtcpBaseException e) {
			Logging.e(TAG, " ERROR Unable to shutDown dtcp");
		}
		
		mDtcpAgent = null;
		
		if( mVzmApiImpl != null) {
			mVzmApiImpl.releaseHighPerformanceWiFiLock();
		}
		
		if(mArrisPlayer != null) {
			mArrisPlayer.stop();
			mArrisPlayer.release();
		}
				
		mSdkInitialized = false;
		// Resetting this makes the next vzmInitSdk() register receivers and start a domain search
		// again.
		mFirstInitCallDone = false;
		mIsDomainSearching = false;		
		mDomainDescMap = null;
		mIsLoggingOn = false;
		System.gc();
	}

	/** 
	 * api to retrieve provisioning certificates from the provisioning server
	 *<br> <br>
     * @param 
     * deleteDtcpCerts: boolean - Used to request deletion of DTCP certificates
     * @param
     * deleteSslCerts: boolean - Used to request deletion of SSL certificates. 
     * @param
     * reqId: String - Request id to download the DTCP certificate from provisioning server. 
     * @return
     * void
     * @exception 
     * VzmDevIntegrityFailureException
     * When a security-related error occurs. 
     * @exception 
     * VzmProvServerFailureException
     * Other Error in getting provisioning certificate
     * @exception
     * VzmNotConnectedException 
     * When The SDK is not connected to a network connectivity. Networkconnectivity is required for SDK operation 
     */

	public void vzmInitializeProvisioningCertificate( boolean deleteDtcpCerts, boolean deleteSslCerts, String reqId) throws VzmDevIntegrityFailureException, VzmNotConnectedException,
																												VzmProvServerUnavailableException, VzmProvServerFailureException {
		boolean connStatus = Utils.isNetConnectionAvailable(mContext);
		if(!connStatus) {
			throw new VzmNotConnectedException();
		}
		
		Logging.v(TAG, " vzmInitializeProvisioningCertificate");
		
		// Deleting certificates first forces them to be downloaded again below. If both sets
		// already exist afterwards, the call returns without contacting the server.
		if(deleteDtcpCerts) {
			HNSecurityAPI.deleteDTCPCerts();
		}
		
		if(deleteSslCerts) {
			HNSecurityAPI.deleteSSLCerts();
		}
		
		boolean isDtcpCertsExists = HNSecurityAPI.isDTCPCertsExists();
		boolean isSslCertsExists = HNSecurityAPI.isSSLCertsExists();
		
		if(isDtcpCertsExists && isSslCertsExists) {
			Logging.v(TAG, " All DTCP and SSL certs present. return");
			return;
		}
		
		if(!isDtcpCertsExists) {
			Logging.v(TAG, " Downloading DTCP certs");
			try {
				// reqId is sent as bytes in the platform default charset. A null reqId throws
				// NullPointerException here and is not reported as a provisioning error.
				mDtcpAgent.getClientCert(reqId.getBytes(), Utils.PROVIDER_NAME);
			} catch (DtcpCertException e) {
				Logging.e(TAG, " ERROR unable to get DTCP certs");
				throw new VzmProvServerFailureException();
			} catch (DtcpConnectionException e) {
				Logging.e(TAG, " ERROR unable to get certs. Connection error");
				throw new VzmProvServerFailureException();
			} catch (DtcpBaseException e) {
				Logging.e(TAG, " ERROR DTCP unknown error");
				throw new VzmProvServerFailureException();
			}
		}
		
		if(!isSslCertsExists) {
			Logging.v(TAG, " Downloading SSL certs");
			try {
				mDtcpAgent.getSSLClientCert(Utils.PROVIDER_NAME);
			} catch (DtcpBaseException e) {
				Logging.e(TAG, " ERROR unable to get SSL certs");
				throw new VzmProvServerFailureException();
			}
		}
		
	}

	/**
     * Api to get provisioned certificate infomation 
     * <br><br>
     * @param 
     * void
     * @return 
     * VzmProvisioningCertificateInfo - Certificate information
     * @exception
     * VzmSslCertDoestNotExistException
     * SSL certificate does not exists
     * @exception
     * VzmNoValidDtcpCertException
     * DTCP certificate does not exists
     * @exception
     * VzmNoValidSslDtpcCertException
     * No valid SSL and DTCP certificate exists
     * @exception 
     * VzmDevIntegrityFailureException
     * When a security-related error occurs. 
     */
	public VzmProvisioningCertificateInfo  vzmGetProvisioningCertificateInfo() throws VzmSslCertDoestNotExistException, VzmNoValidDtcpCertException, VzmNoValidSslDtpcCertException, VzmDevIntegrityFailureException {
		Logging.v(TAG, " vzmGetProvisioningCertificateInfo()");
		// Bit 0x1 marks a DTCP ID failure and bit 0x2 an SSL ID failure. The switch maps 1, 2 and
		// 3 to the matching exception. An empty ID that did not throw is only logged.
		int result = 0 ;
		
		VzmProvisioningCertificateInfo certInfo = new VzmProvisioningCertificateInfo();
		try {			
			certInfo.certIdDTCP = mDtcpAgent.getDeviceID();
		} catch (Exception e) {
			Logging.e(TAG, " ERROR dtcpAgent.getDeviceID() failed");
			result |= 0x1;			
		}
		
		if(certInfo.certIdDTCP == null || certInfo.certIdDTCP.trim().isEmpty()) {
			Logging.e(TAG, " ERROR certInfo.certIdDTCP == null");
		}
		
		try {			
			certInfo.certIdSSL = mDtcpAgent.getSSLDeviceID();
		} catch (Exception e) {
			Logging.e(TAG, " ERROR dtcpAgent.getSSLDeviceID() failed");
			result |= 0x2;
		}
		
		if(certInfo.certIdSSL == null || certInfo.certIdSSL.trim().isEmpty()) {
			Logging.e(TAG, " ERROR certInfo.certIdSSL == null");
		}
						
		switch(result) {
		case 1:
			throw new VzmNoValidDtcpCertException();
			
		case 2:
			throw new VzmSslCertDoestNotExistException();
			
		case 3:
			throw new VzmNoValidSslDtpcCertException();
		}
		
		certInfo.certPathSSL = HNSecurityAPI.getDtcpHomeDir();

		Logging.v(TAG, " certIdDTCP " + certInfo.certIdDTCP + " certIdSSL: " +  certInfo.certIdSSL +  " certPathSSL: " + certInfo.certPathSSL);
		return certInfo;
	}

	/**
     *  Used to register this client with the media servers (VMS), so that content from them can be played.
     *  <br><br> 
     * @param 
     * vmsIDs: String (mandatory) - '|' separated unique identifiers of the VMSs in the domain, obtained from vzmGetInHomeStatus() API.
     * @param
     * ngoDrmSystems: String (optional) - Semicolon-delimited list of DRM Systems permitted for DASH and Sync n Go
     * @param
     * remoteReg: boolean - Used to register the device for remote connectivity. 
     * @return 
     * void 
     * @exception
     * VzmDevIntegrityFailureException
     * When a security-related error occurs. 
     * @exception
     * VzmDtcpCertCorrupt 
     * When either the CRL is out-of-date or the DTCP certificates are invalid
     * @exception
     * VzmDrmFailureException
     * When the DRM flow fails. 
     * @exception
     * VzmNotConnectedException 
     * When The SDK is not connected to a network connectivity. Network connectivity is required for SDK operation 
     * @exception
     * VzmVmsUnavailableException
     * When The device running the SDK and VMS are not in the same network
     * @exception
     * VzmInvalidParamException
     * VMS ID(s) is null  
     * @exception
     * VzmRaEntryNotFoundException
     * Remote-Access entry not found. 
     * @exception
     * VzmRttFailureException
     * Round Trip Time: The time required for a signal pulse to travel from source to destination and back again. 
     */
	public void vzmRegisterDevice( String vmsIDs, String ngoDrmSystems, boolean remoteReg) throws  VzmDevIntegrityFailureException, VzmNotConnectedException,
																								  VzmDrmFailureException, VzmDtcpCertCorrupt, VzmVmsUnavailableException, VzmInvalidParamException,
																								  VzmRaEntryNotFoundException, VzmRttFailureException {
		Logging.w(TAG, " vzmRegisterDevice()");
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
		
		boolean result = Utils.isNetConnectionAvailable(mContext);		
		if(!result) {
			throw new VzmNotConnectedException();
		}
		
		String[] udnIds;
		try {
			// A null vmsIDs makes split throw, which is reported as an invalid parameter. For
			// example "a|b" gives two IDs, and an ID not present in mDomainDescMap is skipped.
			udnIds = vmsIDs.split("\\|");
		} catch(Exception e) {
			Logging.e(TAG, " ERROR invalid VMS Id = " + vmsIDs);
			throw new VzmInvalidParamException();
		}
				
		// Registration needs at least one device found by a domain search.
		if(udnIds == null || udnIds.length == 0 || mDomainDescMap.size() == 0) {
			Logging.e(TAG, " ERROR invalid or null VMS Id ");
			throw new VzmInvalidParamException();
		}
		
		// The arrays are sized for every requested ID, but only the first count entries are
		// filled. Later loops must stop at count.
		String[] uuids = new String[udnIds.length];
		String[] ipAddress = new String[udnIds.length];
		boolean isMatchFound = false;
		int count = 0;
		for(String id:udnIds) {
			DomainDescription domainDesc = mDomainDescMap.get(id);
			if(domainDesc != null) {
				uuids[count] = domainDesc.udn;
				ipAddress[count] = domainDesc.serverIP;
				count++;
				isMatchFound = true;				
			}
		}
		
		// ipAddress.length is never 0 here, so isMatchFound alone decides this check.
		if(!isMatchFound || ipAddress.length == 0 ) {
			throw new VzmVmsUnavailableException();
		}
		
		String sessionId = null;
		StorageManager storageMgr = StorageManager.getInstance(mContext);
		sessionId = storageMgr.getSessionID();
		// Any earlier streaming session is closed before new AKEs are started, so that one
		// streaming session is stored at a time.
		if(sessionId != null && sessionId.length() > 0 ) {
			try {
				mDtcpAgent.closeAke(sessionId);
			} catch (DtcpBaseException e) {
				Logging.w(TAG, "  WARNING Unable to close ake" );
			}
		}		
		
		try {
			storageMgr.removeStreamingSessionId();			
			
			// With several matches, an AKE and an optional remote registration run for each VMS in
			// turn. The first failure aborts the call, and VMSs handled before it keep their IP
			// mapping but are not stored as registered.
			if(count > 1) {
				for(int i=0; i < count; i++) {
					sessionId = mDtcpAgent.doAke(ipAddress[i], 7880, 0);				
					if(sessionId == null || sessionId.isEmpty()) {
						Logging.e(TAG, "  ERROR vzmRegister.doAke returned null " );
						throw  new VzmDrmFailureException();
					}
					Logging.v(TAG, "Success vzmRegister.streamingAKE" );
					if(remoteReg) {
						try {
							// A result of -1 is failure. Any other value is stored as that VMS's
							// remote registration status.
							int res =  mDtcpAgent.doRaRegistry(ipAddress[i], 7880);
							if(res == -1) {
								Logging.v(TAG, "RemoteReg failed VMS -1 "  + ipAddress[i]);
								throw new VzmDrmFailureException();
							}else {
								storageMgr.storeVmsRemoteRegStatus(uuids[i], String.valueOf(res));
								Logging.v(TAG, "Remote registration success VMS " + ipAddress[i]  );
							}
						} catch (DtcpCertException e) {
							Logging.e(TAG, " ERROR DTCP Cert exception. RemoteReg failed. vms IP " + ipAddress[i]  );
							throw new VzmDtcpCertCorrupt();
						} catch (DtcpConnectionException e) {
							Logging.e(TAG, " ERROR DTCP connection exception. RemoteReg failed. vms IP " + ipAddress[i]  );
							throw new VzmDrmFailureException();
						} catch(DtcpRaAkeEntryException e) {
							Logging.e(TAG, " ERROR Remote AEK entry not found. RemoteReg failed vms IP " + ipAddress[i]  );
							throw new VzmRaEntryNotFoundException();
						} catch (DtcpBaseException e) {
							Logging.e(TAG, "  ERROR RemoteReg failed vms IP " + ipAddress[i] );
							throw new VzmDrmFailureException();
						}
					}
					mVzmApiImpl.putVmsIpVmsId(ipAddress[i], uuids[i]);						
				}
			}else {
				sessionId = mDtcpAgent.doAke(ipAddress[0], 7880, 0);				
				if(sessionId == null || sessionId.isEmpty()) {
					Logging.e(TAG, "  ERROR vzmRegister.doAke returned null " );
					throw  new VzmDrmFailureException();
				}
				Logging.v(TAG, "Success vzmRegister.streamingAKE" );
				mVzmApiImpl.putVmsIpVmsId(ipAddress[0], uuids[0]);
				if(remoteReg) {
					try {
						int res =  mDtcpAgent.doRaRegistry(ipAddress[0], 7880);
						if(res == -1) {
							Logging.v(TAG, "Remote registration failed VMS -1 "  + ipAddress[0]);
							throw new VzmDrmFailureException();
						}else {
							storageMgr.storeVmsRemoteRegStatus(uuids[0], String.valueOf(res));
							Logging.v(TAG, "Remote registration success VMS " + ipAddress[0]  );
						}
					} catch (DtcpCertException e) {
						Logging.e(TAG, " ERROR DTCP Cert exception. RemoteReg failed. vms IP " + ipAddress[0]  );
						throw new VzmDtcpCertCorrupt();
					} catch (DtcpConnectionException e) {
						Logging.e(TAG, " ERROR DTCP connection exception. RemoteReg failed. vms IP " + ipAddress[0]  );
						throw new VzmDrmFailureException();
					}  catch(DtcpRaAkeEntryException e) {
						Logging.e(TAG, " ERROR Remote AEK entry not found. RemoteReg failed vms IP " + ipAddress[0]  );
						throw new VzmRaEntryNotFoundException();
					} catch (DtcpBaseException e) {
						Logging.e(TAG, "  ERROR RemoteReg failed vms IP " + ipAddress[0] );
						throw new VzmDrmFailureException();
					}
				}
			}			
			Logging.v(TAG, "  After setActiveSession() = " + sessionId);
		}catch( DtcpAkeException e) {
			Logging.e(TAG, "  ERROR vzmRegister.doAke failed");
			throw new VzmDtcpCertCorrupt();
		}catch( DtcpCertException e) {
			Logging.e(TAG, "  ERROR vzmRegister.doAke failed. Cert exception");
			throw new VzmDtcpCertCorrupt();
		}catch(DtcpRttException e) {
			Logging.e(TAG, "  ERROR vzmRegister.doAke failed. RTT failed ");
			throw new VzmRttFailureException();
		} catch (DtcpBaseException e) {
			Logging.e(TAG, "  ERROR vzmRegister.doAke failed");
			throw new VzmDrmFailureException();
		}
		
		// Registration status is persisted only after every AKE has succeeded.
		for(int i=0; i < count; i++) {
			storageMgr.storeVmsRegisterStatus(uuids[i]);
			storageMgr.storeRegisteredVmsIP(ipAddress[i]);
			storageMgr.storeRegisteredVmsID(uuids[i]);
		}
		
		boolean expired = mHnSecurityAPI.isLicenseRenewalRequired();
		if(expired) {
			Logging.w(TAG, "  License expired");
			mHnSecurityAPI.renewLicenseExpiry();
		}
		
		mIsDeviceRegistered = true;
	}


	/**
     *  Applications can use this API to disassociate a gateway device (VMS)from the current SDK instance. 
     *  You can register and disassociate multiple VMS devices with an SDK instance.
     *  <br> <br>
     *  @param 
     *  vmsId: String - VMS ID, obtained from vzmGetInHomeStatus() or vzmGetVMSDevices() APIs.
     *  @return 
     *  void
     *  @exception
     *  vzmDevIntegrityFailureException
     *  When a security-related error occurs. 
     *  @exception
     *  VzmInvalidParamException
     *  When VMS ID is Null
     */
	public void vzmUnRegisterDevice( String vmsID)  throws  VzmDevIntegrityFailureException, VzmInvalidParamException {
		
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
		
		if( vmsID == null || vmsID.trim().length() == 0) {
			Logging.e(TAG, " ERROR Invalid Param");
			throw new VzmInvalidParamException();
		}
		
		// The online device list is used to decide whether the client is still registered to any
		// VMS. With no network, the client is simply marked unregistered.
		VmsInfo[] vmsInfo = null;
		boolean isVmsListAvailable = false; 
		try {
			vmsInfo =  vzmGetVMSDevices();
			isVmsListAvailable = true;
		} catch (VzmNotConnectedException e) {
			Logging.e(TAG, " ERROR unable to get vms devices");
			isVmsListAvailable = false;
		}
		
		StorageManager storageMgr = StorageManager.getInstance(mContext);
		// If the ID was not stored, the call returns quietly and no exception is thrown.
		boolean result = storageMgr.removeVmsID(vmsID);
		
		if(!result) {
			Logging.e(TAG, "  ERROR Unable to remove VMS ID from storage id = " + vmsID);
			return;
		}else {
			mVzmApiImpl.deleteVmsIpForVmsId(vmsID);
		}
		
		if(!isVmsListAvailable) {
			mIsDeviceRegistered = false;
			Logging.v(TAG, "  Device unregistered " +  vmsID );
			storageMgr.removeRegisteredVmsID();
			return;
		}
		
		boolean isIdFound = false;
		int count = 0;
		
		// The count includes every online device still marked registered. Offline registered
		// devices are not counted.
		for(int i=0 ; i < vmsInfo.length; i++) {
			if(vmsInfo[i].bRegistered) {
				++count;
			}
			
			if((vmsInfo[i].uuidVMS).equals(vmsID)) {
				isIdFound = true;
			}
		}
		
		if(count == 0 ) {
			Logging.v(TAG, "  Nothing to unregister") ;
		}else if( count == 1 ) {
			if(isIdFound) {
				mIsDeviceRegistered = false;
				Logging.v(TAG, " Unregistered the only registered device");
			}else {
				Logging.v(TAG, " Unregistered the dev, but its not online");
			}
			storageMgr.removeRegisteredVmsID();
		} else if( count > 1) { 
			Logging.v(TAG, " Unregistered the dev, but its not online");
			storageMgr.removeRegisteredVmsID();				
		}		
	}

	/**
     *  Starts a domain search if none is running and no devices are known, then reports
     *  the in-home status asynchronously.
     *  <br>
     *  To know the in-home status after the search,
     *  register for ACTION_VZM_IN_HOME_STATUS notifications.
     *  <br><br>
     *  @return 
     *  short - always 0
     *  @exception 
     *  VzmDevIntegrityFailureException
     *  When the status thread can not be started.
     *  @exception
     *  VzmNotConnectedException
     *  When there is no network connection or the domain search can not be started.
     */
	public short vzmGetInHomeStatus() throws VzmDevIntegrityFailureException, VzmNotConnectedException {
		Logging.v(TAG, " vzmGetInHomeStatus()");
		
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		
		boolean result = Utils.isNetConnectionAvailable(mContext);		
		if(!result) {
			throw new VzmNotConnectedException();
		}
	
		// A new search is started only when none is running and no devices are cached. Otherwise
		// the status thread reports the cached devices.
		if(!mIsDomainSearching.booleanValue() && (mDomainDescMap == null || mDomainDescMap.size() <= 0) ) {
			Logging.v(TAG, " DomainSearching == false, DomainDesc == null start new search");
			boolean domainSearchStatus = startDomainSearch();
			if(!domainSearchStatus) {
				throw new VzmNotConnectedException();
			}			
		}
		// Must be set before the thread starts, so that the search callback knows an in-home
		// status is expected.
		mNotificationType = NOTIFICATION_GET_IN_HOME;
		Thread thread = new Thread (new InHomeStatusThread());
		try {
			thread.start();
		} catch (Exception e) {
			Logging.e(TAG, "  ERROR unable to start InHomeStatus thread");
			mNotificationType = NOTIFICATION_NONE;
			throw new VzmDevIntegrityFailureException();
		}
		return 0;
	}
	
	/**
    *  Api to get the list of VMS devices found in the domain of this client.
    *  <br><br>
    *  @param 
    *  void
    *  @return 
    *  VmsInfo[] - List of VMS devices, or null if none is known.  
    *  @exception
    *  VzmNotConnectedException 
	*  When The SDK is not connected to a network connectivity. Network connectivity is required for SDK operation 
	*  <br><br>
	*  ACTION_VZM_IN_HOME_STATUS Notification
	*  <br>
	*  Notification the SDK provides based on in-home device search. <br>
	*  This notification is triggered when you call the vzmGetInHomeStatus() API
	*  <br>
	*  Extras Type:           Short <br>
	*  Extra Key Name:        com.vz.inhome.extra <br>
	*  RESULT_VMS_IN_REG_HOME: Indicates the VMS is a registered VMS. <br>
	*                        The extra value is  2000. <br>
	*  RESULT_VMS_IN_PROXIMITY: Indicates the VMS is a unregistered VMS. <br>
	*                         The extra value is 2001. <br>
	*  RESULT_VMS_NOT_FOUND: Indicates that no VMSs are registered or associated for the device. <br>
	*                     The extra value is 2002. <br>
	*                     <br>
	*  ACTION_VMS_LIST_CHANGED Notification
	*  <br>
	*  Notification that the SDK broadcasts when a VMS appears to or disappears from the network. <br> 
	*  Extra Key Name:     com.vzm.extras.vms.added <br>
	*                      com.vzm.extras.vms.removed <br>
	*                      com.vzm.extras.vms.ip <br>
	*                      com.vzm.extras.vms.uuid <br> 
	*                      com.vzm.extras.vms.reg.status <br>
 	*/
	public VmsInfo[] vzmGetVMSDevices() throws VzmNotConnectedException {
		Logging.v(TAG, "  vzmGetVMSDevices ");
		
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		
		boolean result = Utils.isNetConnectionAvailable(mContext);		
		if(!result) {
			throw new VzmNotConnectedException();
		}
				
		// Returns null, not an empty array, when no devices are known.
		if(mDomainDescMap == null || mDomainDescMap.size() == 0) {
			return null;
		}
		
		int size = mDomainDescMap.size();
		Logging.v(TAG, " Device count " + size  );
		
		for(Map.Entry<String, DomainDescription> entry: mDomainDescMap.entrySet()) {
			Logging.v(TAG, " VMS IP " + entry.getValue().serverIP );
			Logging.v(TAG, " VMS UDN " + entry.getKey());
		}
		
		VmsInfo[] vmsInfo =  new VmsInfo[size];
		ArrayList<VmsInfo> arrayVmsInfo = new ArrayList<VmsInfo>();
		
		StorageManager storageMgr = StorageManager.getInstance(mContext	);
		
		for (DomainDescription desc:new ArrayList<DomainDescription>(mDomainDescMap.values())) {
			Logging.v(TAG, "  Ip " + desc.serverIP);
			Logging.v(TAG, "  Udn " + desc.udn);
			VmsInfo info = new VmsInfo();
			info.ipAddressVMS = desc.serverIP;
			info.uuidVMS = desc.udn;
			boolean isRegistred = storageMgr.getVmsRegisterStatus(info.uuidVMS);
			if(isRegistred) {
				info.bRegistered = true;
			}else {
				info.bRegistered = false;
			}
			Logging.v(TAG, "  Registered " + info.bRegistered);
			arrayVmsInfo.add(info);
		}
		
		// The result array is sized from the map. It has the same length as the list because no
		// entries are skipped.
		return arrayVmsInfo.toArray(vmsInfo);
	}

	/**
	 *  Used to download a protected content from the VMS and store it in internal memory. 
	 *  The rights are fetched from the VMS.
	 *  <br><br>                         
	 *  The application must find the in-home status and the VMS information.<br> 
	 *  The application must call the vzmInitSdk() API to fetch the DTCP and SSL certificates.<br> 
	 *  The application must call the vzmRegister API to register the target device.<br> 
	 *  <br>
	 *  Note that the incomplete downloads will be notified to the client application when  the SDK is initialized.
	 *  <br><br>
	 *  @param
	 *  contentUrl: String - Url of the content to be synced
	 *  @param 
	 *  assetName: String - Name of the asset which will be synced and stored. This will be used as a identity for future operations.
	 *  @param
	 *  rtsPort: int - rts port of VMS
	 *  @param
	 *  contentLength: long - Content length of the stream
	 *  @param
	 *  contentDuration: int - Duration of the content
	 *  @param 
	 *  expiryDays: int - Expiry date of the asset
	 *  @param
	 *  gracePeriod: int -Grace period of the asset
	 *  @param
	 *  assetXml: String - Rights for the asset if encoded by a third party encoder (not used)
	 *  @return 
	 *  String[] - always null 
	 *  @exception  
	 *  VzmDeviceNotRegistered
	 *  This indicates if the selected VMS is not registered with the client. Register the device using the Registration API.
	 *  @exception
	 *  VzmInvalidActionException
	 *  When a second call to download is made, while the actual request is still being processed
	 *  @exception  
	 *  VzmContentAlreadyExistsException 
	 *  When the asset already exists in the download directory 
	 *  @exception
	 *  VzmDtcpCertCorrupt
	 *  On Modified /Corrupted DTCP certs
	 *  @exception 
	 *  VzmImproperUrlException
	 *  When The Url specifide for the device or the content is null or improper
	 *  The application must specify a valid URL of the VMS or the content
	 *  @exception
	 *  VzmDrmFailureException
	 *  When there is no network connection
	 *  <br><br>
	 *  
	 *  ACTION_VZM_DOWNLOAD_PROGRESS_STATUS Notification
	*  <br>
	*  Download progress indication that informs you of the percentage complete for the item for which you are syncing content.<br> 
	*  Extras Type:     String <br>
	*  Extra key name:  com.vzm.extras.filename<br>
	*  <br><br>
	*  ACTION_VZM_DOWNLOAD_COMPLETE Notification
	*  <br>
	*  Notification indicating that the syncing of an item is complete.<br>
	*  Extra Type:     String <br>
	*  Extra key name:  com.vzm.extras.filename <br>
	*  <br>
	*  Extra Type:     String <br>
	*  Extra key name:  com.vzm.extras.result <br> 
	*  Extra Values: RESULT_VZM_SYNC_CONTENT_NOT_AVAILABLE RESULT_VZM_SYNC_CONTENT_RIGHTS_VIOLATED RESULT_VZM_SYNC_CANCELED RESULT_VZM_SYNC_CONNECTION_LOST<br>
	*  RESULT_VZM_SYNC_UNKNOWN_ERROR
	*  <br>
	*  ACTION_VZM_DOWNLOAD_ERROR Notification
	*  <br>
	*  Notification that indicates that the SDK has encountered an error.<br> 
	*  Extras Type: String <br>
	*  Extra key name:  com.vzm.extras.filename<br>
	*/
	
	
	public String[] vzmSyncContent( String url, String assetName, int rtsPort, long contentLength, 
									int contentDuration, int expiryDays, int gracePeriod, String assetXml ) throws VzmDeviceNotRegistered,
																													VzmImproperUrlException,
																													VzmDrmFailureException,
																													VzmDtcpCertCorrupt,
																													VzmContentAlreadyExistsException,
																													VzmInvalidActionException {
		
		Logging.v(TAG, " vzmSyncContent()");
		Logging.e(TAG, " Start Download url " + url);
		
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
			
		boolean isConnectionAvaibale = Utils.isNetConnectionAvailable(mContext);
		if(!isConnectionAvaibale) {
			throw new VzmDrmFailureException();
		}
		
		try {
			// This checks only the URL syntax. The host must also parse as an IP address that
			// belongs to a registered VMS.
			new URL(url);
		} catch (MalformedURLException e) {
			throw new VzmImproperUrlException();
		}
		
		if(!mIsDeviceRegistered) {
			throw new VzmDeviceNotRegistered();
		}
		
		String ipAddr = Utils.parseIpFromUrl(url);
		if(ipAddr == null ) {
			Logging.e(TAG, " ERROR Imporper url or IP " + url);
			throw new VzmImproperUrlException();
		}
		
		String vmsId = mVzmApiImpl.getVmsIdFromVmsIp(ipAddr);
		if(vmsId == null) {
			Logging.e(TAG, " ERROR Url is not from registered VMS " + url);
			throw new VzmDeviceNotRegistered();
		}
		
		if(isAssetInDownloadedDir(assetName)) {
			Logging.e(TAG, " ERROR Asset name " + assetName  +  " already exists ");
			throw new VzmContentAlreadyExistsException();
		}
		
		if(mDownloadManager == null) {
			mDownloadManager = DownloadManager.getInstance(mVzmApiImpl);
		}
		
		if(mContentSyncInfoQueue == null) {
			mContentSyncInfoQueue = new ArrayDeque<ContentSyncInfo>();
		}
		// Only one sync may be pending at a time. The flag is set here and is expected to be
		// cleared elsewhere when that sync ends.
		if(mVzmApiImpl.getDownloadingStatus()) {
			Logging.e(TAG, " ERROR Another download in progress. Wait for previous to complete");
			throw new VzmInvalidActionException();
		}
		
		mVzmApiImpl.setDownloadingStatus(true);
		
		ContentSyncInfo syncInfo = new ContentSyncInfo();
		syncInfo.contentUrl =  url;
		syncInfo.localFileName = assetName;
		syncInfo.drmPortToVms = rtsPort;
		syncInfo.fileSize =  contentLength;
		syncInfo.contentDuration = contentDuration;
		syncInfo.expiryDays = expiryDays;
		syncInfo.graceperiod = gracePeriod;
		syncInfo.vmsIP = ipAddr;
		
		// The entry is queued before the request is submitted. HttpThreadOnCompleteResponse polls
		// it when the reply arrives.
		mContentSyncInfoQueue.add(syncInfo);
		
		if(mExecutorService == null) {
			mExecutorService = Executors.newSingleThreadExecutor();
		}
			
		mContentUrl = url;
		
		// Asks the VMS for its DLNA content features. The reply decides whether the sync may go
		// ahead and which AKE type it needs.
		HttpThread httpThread = new HttpThread(mContentUrl, HttpThread.REQ_TYPE_HEAD, null);
		httpThread.addHttpHeader("getcontentFeatures.dlna.org", "1");
		mExecuteCommand = COMMAND_GET_CONTENT_FEATURES;
		
		if(mOnHttpThreadComplete == null) {
			mOnHttpThreadComplete = new HttpThreadOnCompleteResponse();
		}
		httpThread.setCallback(mOnHttpThreadComplete, NOTIFICATION_GET_IN_HOME);
		mExecutorService.submit(httpThread);
	
		return null;
	}

	/**
     *  Used to cancel the download request of the specified asset, added to the queue through the vzmSyncContent() API. 
     *  <br><br>
     *  @param 
     *  assetName: String (mandatory)name of the asset which will be synced and stored. This will be used as a identity for future operations.
     *  @return 
     *  void
     *  @exceptions 
     *  VzmImproperUrlException
     *  When the specified URL is incorrect.
     *  VzmContentNotInQueueException 
     *  When the specified asset Id is incorrect.
     */	
	public void vzmCancelSyncContent( String assetName ) throws VzmImproperUrlException, VzmContentNotInQueueException {
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
		// mDownloadManager is null after vzmCloseSdk(), and until vzmInitSdk() has run.
		boolean isCanceled = mDownloadManager.removeFromDownloadQueue(assetName);
		if(!isCanceled) {
			throw new VzmContentNotInQueueException();
		}
		
		mVzmApiImpl.addToCanceledAsset(assetName);
	}

	/**
     *  Api to retreive the progress of the specified asset, added to the queue through the vzmSyncContent() API.
     *  The indicated percentages of progress are approximate values and may not be linearly increasing. 
     *  <br><br>
     * @param
     * assetName: String (mandatory) - Asset ID for which the progress or status is to be provided
     * @return
     * int - Progress percentage of the corresponding asset. 
     * @exception
     * VzmContentNotInQueueException
     * This exception is thrown when an asset with the specified id does not exist in the SDK
     */
	
	public int vzmGetSyncContentStatus( String assetName  ) throws VzmContentNotInQueueException {
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
		
		if(assetName ==  null) {
			Logging.e(TAG, " ERROR vzmGetSyncContentStatus() localFilename == null");
			throw new VzmContentNotInQueueException();
		}
		
		String percentage = mVzmApiImpl.getSyncContentStatus(assetName);
		if(percentage == null) {
			Logging.e(TAG, " ERROR vzmGetSyncContentStatus() percentage == null");
			throw new VzmContentNotInQueueException();
		}
		
		int progress = 0;
		try {
			// The stored status is a decimal string, for example "42" gives 42. Text that is not a
			// number is reported as not in the queue.
			progress = Integer.parseInt(percentage);
		}catch(Exception e) {			
			Logging.e(TAG, " ERROR vzmGetSyncContentStatus() invalid percentage ");
			throw new VzmContentNotInQueueException();
		}
		
		return progress;
	}

	/**
	 * Use this API to restore an interrupted download operation.
	 * When the SDK is initialized, the incomplete downloads are notified automatically
	 * <p>
	 * Deprecated
	 * </p>
	 * <br><br>
	 * @deprecated
	 * @param 
	 * assetName: String (mandatory) - Name of the asset that  is be synced and stored. This is used as an identity for future operations.	
	 * @param
	 * url: String - Url of the content to be synced
	 * @param
	 * rtsPort: int - Data port of VMS
	 * @return
	 * void
	 * @exception
	 * VzmDevIntegrityFailureException
	 * When a security-related error occurs.
	 */

	@Deprecated
	public void vzmSyncContentRestore(String assetName, String url, int rtsPort) throws VzmDevIntegrityFailureException,  VzmDrmFailureException, VzmDtcpCertCorrupt, VzmImproperUrlException{
		
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
	}

	/**
	 * Prepares playback of a stream or of a downloaded asset.
	 * 
	 * <br><br>
	 * @param
	 * url: String - URL of the content to play, or the asset name for downloaded content. 
	 * @param 
	 * rtsPort: int - DRM port of the VMS; 0 for in-home streaming. 
	 * @param
	 * fileSize: long - Content duration in seconds. For SNG/DVR a value <= 0 reads the duration from the stream.
	 * @param 
	 * streamingType: int -  Parameter that identifies the streaming type.
	 * The streaming types are:
	 * STREAMING_TYPE_SANGO(1)
	 * STREAMING_TYPE_CLOUD_DVR(3)
	 * STREAMING_TYPE_LOD(2)
	 * STREAMING_TYPE_DOWNLOADS(4)
	 * STREAMING_TYPE_MULTI_ROOM_AUDIO(5)
	 * STREAMING_TYPE_CLOUD_DVR_ABR(6)
	 * STREAMING_TYPE_INTER_CLOUD_WOW(7)
	 * @param
	 * surfaceView: SurfaceView (mandatory) - Android SurfaceView to render the video 
	 * @param
	 * appData: String - not used
	 * @param
	 * bookmarkTimeMs: int - Bookmark start time from where the content has to be played, in milliseconds.
	 * @return 
	 * String[] - always null
	 * @exception
	 * VzmDevIntegrityFailureException
	 * When a security-related error occurs.
	 * @exception
	 * VzmDtcpCertCorrupt
	 * When  either the CRL is out-of-date or the DTCP certificates are invalid
	 * @exception
	 * VzmDrmFailureException
	 * when the DRM flow fails.
	 * @exception 
	 * VzmNoRightsAvailableException
	 * When the client device fails to retreive the content rights
	 * @exception
	 * VzmRightsExpiredException
	 * When the content rights have expired
	 * @exception
	 * VzmVmsUnavailableException
	 * When The device running the SDK and the server are not in the same network
	 * @exception
	 * VzmNotConnectedException 
	 * When The SDK is not connected to a network connectivity. Network connectivity is required for SDK operation 
	 * @exception
	 * VzmImproperUrlException
	 * When The Url specifide for the device or the content is null or improper
	 * The application must specify a valid URL of the VMS or the content
	 * @exception
	 * VzmInvalidParamException
	 * When The invalid parameter is passed for the vzmPlayerStart() API 
	 * @exception
	 * VzmDeviceNotRegistered
	 * When the content is not from a registered VMS
	 */
	public String[] vzmPlayerStart(String url, int rtsPort, long fileSize, int streamingType, SurfaceView surfaceView, String appData, int bookmarkTimeMs) throws  VzmVmsUnavailableException, 
																																																											   VzmDevIntegrityFailureException,  VzmNoRightsAvailableException,
																																																											   VzmRightsExpiredException, VzmNotConnectedException, 
																																																											   VzmImproperUrlException, VzmInvalidParamException, VzmDeviceNotRegistered, VzmDtcpCertCorrupt, VzmDrmFailureException, 
																																																											   VzmMaxResolutionExceededException, VzmRaEntryNotFoundException, VzmRttFailureException {
		String contentUrl = url;
		Logging.v(TAG, "  vzmPlayerStart() url = " + url);
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
		
		if(url == null || url.isEmpty()) {
			Logging.e(TAG, " ERROR Invalid or null url");
			throw new VzmImproperUrlException();
		}
		
		mArrisPlayer = ArrisMediaPlayer.getInstance(mContext);
		Logging.v(TAG, " Analysing stream type"  );
		
		// analyseStreamType returns 0 for a URL it cannot classify. Types 1, 2, 3, 5, 6 and 7 are
		// network streams. Any other value is played as a downloaded asset named by url.
		byte streamType = mVzmApiImpl.analyseStreamType(url, streamingType);
		Logging.v(TAG, "  Stream type. " + streamType  );

		if(streamType == 0) {
			throw new VzmImproperUrlException();
		}
		
		mStreamingType = streamType;
		
		StorageManager storageMgr = StorageManager.getInstance(mContext);
		if(streamType == 1 || streamType == 3 || streamType == 2 || streamType == 5 || streamType == 6 || streamType == 7) {
			boolean isConnected = Utils.isNetConnectionAvailable(mContext);
			if(!isConnected) {
				throw new VzmNotConnectedException();
			}
			
			List<DomainDescription> alldevices = new ArrayList<DomainDescription>(mDomainDescMap.values());				
			/*
			 * rtsport=0 is sent by application during in-home connection
			 */
			if(rtsPort == 0 && alldevices.size() == 0) {
				Logging.e(TAG, "  ERROR no Device in list") ;
				throw new VzmDeviceNotRegistered();
			}
			
			String ipAddr = Utils.parseIpFromUrl(url);
			if(ipAddr == null) {
				Logging.e(TAG, " ERROR Imporper url or IP " + url);
				throw new VzmImproperUrlException();
			}
			
			if(rtsPort == 0) {
				String vmsId = mVzmApiImpl.getVmsIdFromVmsIp(ipAddr);
				if(vmsId == null) {
					Logging.e(TAG, " ERROR Url is not from registered VMS " + url);
					throw new VzmDeviceNotRegistered();
				}
				mIsDeviceRegistered = true;
			}
			
			String sessionId =  null;
			Logging.v(TAG, "vzmPlayer.start AKE");
			boolean isLicenceExpired;
			// Type 7 with a non-zero port uses a remote AKE on that port. Its session is stored as
			// the remote session, and the key is sent to the server before playback.
			if(streamType == 7 && rtsPort != 0) {
				
				try {
					sessionId = mDtcpAgent.doAke(ipAddr, rtsPort, 3);
					Logging.v(TAG, "  doRemoteAKE session id " + sessionId + " vms IP " + ipAddr + " drmPort " + rtsPort);
					isLicenceExpired = mHnSecurityAPI.isLicenseRenewalRequired();
					
					if(isLicenceExpired) {
						Logging.w(TAG, "  License expired");
						mHnSecurityAPI.renewLicenseExpiry();
					}
					Logging.v(TAG, " Store Remote Ake Session " + sessionId);
					storageMgr.storeRemoteSessionId(sessionId);
				} catch (DtcpConnectionException e) {
					Logging.e(TAG, " ERROR remote AEK failed. DTCP Connection error");
					throw new VzmDrmFailureException();
				}  catch (DtcpPvkCorruptedException e1) {
					Logging.e(TAG, " ERROR remote AEK failed. PvkCorrupted");
					throw new VzmDtcpCertCorrupt();
				} catch(DtcpRaAkeEntryException e) {
					Logging.e(TAG, " ERROR remote AKE entry not found. ");
					throw new VzmRaEntryNotFoundException();
				} catch (DtcpBaseException e) {
					Logging.e(TAG, " ERROR remote AEK failed");
					throw new VzmDrmFailureException();
				}
				
				String remoteKeyLable = null;

				try {
					remoteKeyLable = mDtcpAgent.getKeyLabel(sessionId);
				} catch (DtcpBaseException e) {
					Logging.e(TAG, " ERROR Unable to get remove key lable");
					try {
						mDtcpAgent.closeAke(sessionId);
					} catch (DtcpBaseException e1) {
						Logging.e(TAG, " ERROR Unable to close remove session");
					}
					// Every failure after the remote AKE closes the session and removes it from
					// storage, so no orphaned remote session stays stored.
					storageMgr.removeRemoteSessionId();
					throw new VzmDrmFailureException();
				}
								
				if(remoteKeyLable == null) {
					Logging.e(TAG, " ERROR remoteKeyLable is null");
					try {
						mDtcpAgent.closeAke(sessionId);
					} catch (DtcpBaseException e1) {
						Logging.e(TAG, " ERROR Unable to close remove session");
					}
					storageMgr.removeRemoteSessionId();
					throw new VzmDrmFailureException();
				}
				
				if(remoteKeyLable == null || remoteKeyLable.trim().length() < 1){
					Logging.e(TAG, " ERROR: Invalid/Null remote key");
					throw new VzmDrmFailureException();
				}
				
				boolean bookmarkResult = sendRemotekeyAndBookmarkHeader(url, bookmarkTimeMs, remoteKeyLable);
				if(!bookmarkResult) {
					Logging.e(TAG, " ERROR: Can not send RemoteKey/Bookmark.");
					try {
						mDtcpAgent.closeAke(sessionId);
					} catch (DtcpBaseException e1) {
						Logging.e(TAG, " ERROR Unable to close remove session");
					}
					storageMgr.removeRemoteSessionId();
					throw new VzmDrmFailureException();
				}		
				
			}else {
				try {
					sessionId = mDtcpAgent.doAke(ipAddr, 7880, 0);
					Logging.v(TAG, "  dostreamingAKE session id " + sessionId + " vms IP " + ipAddr);			
				} catch (DtcpAkeException e1) {
					Logging.e(TAG, "  ERROR vzmPlayerStart.doAke failed. AkeException");
					throw new VzmDrmFailureException();
				}  catch (DtcpConnectionException e1) {
					Logging.e(TAG, "  ERROR vzmPlayerStart.doAke failed. Dtcp connection error");
					throw new VzmDrmFailureException();
				}catch (DtcpRttException e1) {
					Logging.e(TAG, "  ERROR vzmPlayerStart.doAke failed.RTT failed");
					throw new VzmRttFailureException();
				} catch (DtcpBaseException e) {
					Logging.e(TAG, "  ERROR vzmPlayerStart.doAke failed");
					throw new VzmDrmFailureException();
				}
				
				// An empty session ID is treated as corrupt certificates and not as a connection
				// failure.
				if(sessionId == null || sessionId.trim().isEmpty() ) {
					Logging.e(TAG, " ERROR vzmPlayerStart.doAke returned null sessionId " );
					throw new VzmDtcpCertCorrupt();
				}			
				
				storageMgr.storeSessionID(sessionId, StorageManager.STORAGE_TYPE_PREF);
			}
			
			Logging.v(TAG, "  streaming session id " + sessionId + " vms IP " + ipAddr);			
			
			// The active session is what the player uses to decrypt. If it cannot be set, the
			// session is closed and removed from whichever store it went into.
			try {
				mDtcpAgent.setActiveSession(sessionId);
			} catch (DtcpBaseException e) {
				Logging.e(TAG, " ERROR setActiveSession failed ");
				try {
					mDtcpAgent.closeAke(sessionId);
					if(streamType == 7 && rtsPort != 0) {
						storageMgr.removeRemoteSessionId();
					}else {
						storageMgr.removeStreamingSessionId();
					}
				} catch (DtcpBaseException e1) {
					Logging.e(TAG, "  ERROR Unable to close streaming- AKE " );
				}
				throw new VzmDtcpCertCorrupt();
			}	
			
		}else {
			String localSessionId;
			try {
				// Downloaded assets are played from the storage path. The local AKE, however, is
				// keyed by the bare asset name.
				contentUrl = StorageManager.getInstance(mContext).getStoragePath() + "/" + url;
				Logging.v(TAG, "  File name " + contentUrl);
				localSessionId = mDtcpAgent.doLocalAke(url, url.length());
				Logging.v(TAG, " localAKE " + localSessionId);
			} catch (DtcpAkeException e) {
				Logging.e(TAG, " ERROR vzmPlayerStart.doAke failed. File name " + url);
				throw new VzmDtcpCertCorrupt();				
			} catch (DtcpContentExpiredException e) {
				Logging.e(TAG, " ERROR vzmPlayerStart.doAke. context expired. File name " + url);
				throw new VzmRightsExpiredException();
			} catch (DtcpRightsObjectException e) {
				Logging.e(TAG, " ERROR vzmPlayerStart.doAke. no rights. File name " + url);
				throw new VzmNoRightsAvailableException();
			} catch (DtcpBaseException e) {
				Logging.e(TAG, " ERROR vzmPlayerStart.doAke failed. File name " + url);
				throw new VzmDrmFailureException();
			}
			
			if(localSessionId == null || localSessionId.trim().isEmpty()) {
				Logging.e(TAG, " ERROR vzmPlayerStart.doAke returned null sessionId ");
				throw new VzmDtcpCertCorrupt();
			}
			Logging.v(TAG, "  local session id " + localSessionId );
			
			// set local AKE as active
			try {
				mDtcpAgent.setActiveSession(localSessionId);
				Logging.v(TAG, " After setActiveSession for localAKE " + localSessionId );
			} catch (DtcpBaseException e) {
				Logging.e(TAG, " ERROR setActiveSession failed ");
				try {
					mDtcpAgent.closeAke(localSessionId);
				} catch (DtcpBaseException e1) {
					Logging.e(TAG, "  ERROR Unable to close AKE ");
				}
				throw new VzmDtcpCertCorrupt();
			}
			
			storageMgr.storeLocalSessionID(localSessionId, StorageManager.STORAGE_TYPE_PREF);			
		}
		
		if(streamType == 3 || streamType == 5 || streamType == 6 || streamType == 7) {
			// A fileSize of 0 or less makes the duration come from the stream's seek range.
			// Otherwise fileSize is taken as seconds, for example 90 gives 90000 ms.
			if(fileSize <= 0) {
				VzmStreamPosition position = VoPlayerWrapper.getAvailableSeekRange(contentUrl);
				if(position == null) {
					Logging.e(TAG, "  ERROR Unable to get streamin post for SNG/DVR duration");
					throw new VzmImproperUrlException();
				}
				if(position.endTime <= 0) {
					Logging.e(TAG, " ERROR no content duration or duration = 0");
					throw new VzmImproperUrlException();
				}
				Logging.v(TAG, "  Got streamPosition end time = " + position.endTime );
				long durationMs = position.endTime;
				mArrisPlayer.setContentDuration(durationMs);
			}else {				
				Logging.v(TAG, "  contentDuration in sec = " + fileSize );
				long fileSizeMs = fileSize * 1000;
				Logging.v(TAG, "  SNG/DVR contentDuration in milliseconds = " + fileSizeMs);
				mArrisPlayer.setContentDuration(fileSizeMs);
			}
			if(bookmarkTimeMs>0) {
				mArrisPlayer.setBookMark(bookmarkTimeMs);
			}				
		}else if(streamType == 2) {
			VzmStreamPosition position = VoPlayerWrapper.getAvailableSeekRange(contentUrl);
			if(position == null) {
				Logging.e(TAG, "  ERROR Unable to get streamin post for LOD");
				throw new VzmImproperUrlException();
			}
		}else if(streamType == 4) {
			Logging.v(TAG, "  contentDuration in sec = " + fileSize );
			long fileSizeMs = fileSize * 1000;
			Logging.v(TAG, "  contentDuration in milliseconds = " + fileSizeMs);
			// A downloaded asset has no duration probe, so fileSize must hold the duration in
			// seconds.
			mArrisPlayer.setContentDuration(fileSizeMs);
			if(bookmarkTimeMs>0) {
				mArrisPlayer.setBookMark(bookmarkTimeMs);
			}
		}
		
		mVzmApiImpl.setHighPerformanceWiFiLock();
		mArrisPlayer.setDtcpAgent(mDtcpAgent);
		mArrisPlayer.setEventListener(mVzmApiImpl);
		
		mSurfaceView = surfaceView;		
		mContentUrl = contentUrl;
		
		// The player is only prepared here. Playback begins with PLAYER_COMMAND_PLAY, which uses
		// the URL, surface and stream type stored above.
		return null;
	}


	/**
     * Returns the underlying player instance.
     * 
     * @return
     * VOCommonPlayerImpl  
     * @exception  
     * VzmInvalidActionException
     */
	public VOCommonPlayerImpl vzmGetPlayerInstance() throws VzmInvalidActionException {
		if(!mSdkInitialized || mArrisPlayer == null) 		
			throw new VzmInvalidActionException();
		
		VOCommonPlayerImpl plyerIntance = mArrisPlayer.getPlayerInstance();
		if(plyerIntance == null)
			throw new VzmInvalidActionException();
		
		return plyerIntance;
	}

	/**
     *  Use this method to set the surface view used for video rendering. 
     * @param
     *  surfaceView (mandatory) - Android SurfaceView to render the video
     *  @return 
     * No return value
     * @exception
     * VzmInvalidActionException
     * When the call to an API is invalid.
     */
	public void vzmSetDisplay( SurfaceView surfaceView) throws VzmInvalidActionException {
		Logging.v(TAG, " vzmSetDisplay");
		if(!mSdkInitialized  || mArrisPlayer == null || surfaceView == null) {
			Logging.e( TAG, " ERROR MotPlayer null or surfaceView == null");
			throw new VzmInvalidActionException();
		}
		
		if(mArrisPlayer.getPlayerInstance() == null) {
			Logging.e(TAG, " ERROR Playback instance is null");
			throw new VzmInvalidActionException();
		}
		mArrisPlayer.setDisplay(surfaceView);
	}

	/**
     *  Use this method to set the size of the surface view for video rendering. 
     * 
     * @param 
     * width: int - Display screen width
     * @param 
     * height: int - Display screen height
     * 
     * @return 
     * void
     * @throws 
     * VzmInvalidActionException 
     * When the call to an API is invalid.
     */
	public void vzmSetDisplaySize( int width, int height )  throws VzmInvalidActionException {
		Logging.v(TAG, " vzmSetDisplaySize width= " + width + " height= " + height );
		if(!mSdkInitialized || mArrisPlayer == null || width <=0 || height <= 0) {
			Logging.e( TAG, " ERROR MotPlayer null or width <= 0 or height <= 0");
			throw new VzmInvalidActionException();
		}
		
		if(mArrisPlayer.getPlayerInstance() == null) {
			Logging.e(TAG, " ERROR Playback instance is null");
			throw new VzmInvalidActionException();
		}
		
		mArrisPlayer.setDisplaySize(width, height);
	}

	/**
     * Does nothing. Rights are fetched from the VMS before actual streaming.
	 * 
	 * @param 
	 * localFilename: String (mandatory) - Absolute path of the SYNC-N-Go asset. File name that has been synced.
	 * @return 
	 * void
	 */

	public void vzmRenewSyncGoRights(String localFilename) throws VzmVmsUnavailableException, VzmDevIntegrityFailureException, VzmNotConnectedToWifiException, 
	 													          VzmInvalidParamException, VzmDeviceNotRegistered, VzmDtcpCertCorrupt, VzmDrmFailureException {
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
	}

	/**
     *  Used to control playback functions in media playback.
     *  <br><br>
     *  @param 
     *  command: short - Playback command. The commands are as follows:<br> 
     *  PLAYER_COMMAND_STOP(1) <br> 
     *  PLAYER_COMMAND_PAUSE(2)<br> 
     *  PLAYER_COMMAND_PLAY(4) <br>
     *  PLAYER_COMMAND_SEEK(8)
     *  @param 
     *  seekTime long - Change the current time of content.<br>
     *  <br>
     *  This parameter is applicable only for the PLAYER_COMMAND_SEEK command.
     *  <br><br>
     *  @return 
     *  void
     *  @exception  
     *  VzmInvalidActionException If an invalid action is executed.
     *  @exception  VzmRightsExpiredException for Sync N Go videos when rights has expired <br>
	 */
	public void vzmPlayerSendCommand( short command, long seekTime) throws VzmRightsExpiredException, VzmInvalidActionException {
		if(!mSdkInitialized) {
			Logging.w(TAG, " ERROR SDK not initialized");
		}
		switch(command) {
		case PLAYER_COMMAND_PAUSE:
			// Passing 0 lets the URL alone decide the type. For type 1 the player seeks to its
			// current position before pausing.
			byte streamingType = mVzmApiImpl.analyseStreamType(mContentUrl, 0);
			if(streamingType == 1) {
				VzmStreamPosition streamPos = mArrisPlayer.getStreamPosition();
				if(streamPos != null) {
					try {
						boolean res = mArrisPlayer.seekTo(streamPos.currentTime);
						Logging.v(TAG, "  Seek for PAUSE ");
						if(!res) {
							Logging.e(TAG, " ERROR : Unable to swich to LOD");
							throw new VzmInvalidActionException();
						}
					} catch (Exception e) {
						Logging.w(TAG, "  WARNING Unable to seek to current for PAUSE");			
					}
				}
			}
			mVzmApiImpl.setPlayingState(PlayerState.PLAYER_PAUSED);
			mArrisPlayer.pause();			
			break;
				
		case PLAYER_COMMAND_STOP:
			Logging.v(TAG, "  PLAYER_COMMAND_STOP ");
			
			// Only the streaming session is closed on stop. Local and remote sessions stay stored
			// until vzmCloseSdk().
			mVzmApiImpl.cleanUp();
			
			StorageManager storageMgr = StorageManager.getInstance(mContext);
			String streamingSession = storageMgr.getSessionID();
			if(streamingSession != null) {
				try {
					Logging.v(TAG, "  release streamingAKE");
					mDtcpAgent.closeAke(streamingSession);
				} catch (DtcpBaseException e) {
					Logging.w(TAG, "  WARNING Unablet to release streamingAKE");
				}
				storageMgr.removeStreamingSessionId();
			}			
			
			mStreamingType = 0;
			
			Intent intent = new Intent(ACTION_VZM_PLAYER_EVENT);
			intent.putExtra(EXTRAS_VZM_PLAYER_EVENT,RESULT_VZM_PLAY_COMPLETE);
			mLocalBroadcastMgr.sendBroadcast(intent);
			break;
				
		case PLAYER_COMMAND_PLAY:
			try {
				// Play starts a new playback from the stopped state. In any other state it
				// resumes.
				if(mVzmApiImpl.getPlayingState() == PlayerState.PLAYER_STOPED) {
					Logging.v(TAG, "  Play start");
					mArrisPlayer.play(mContentUrl, mSurfaceView, mStreamingType );
					mVzmApiImpl.setPlayingState(PlayerState.PLAYER_RUNNING);
				}else {
					Logging.v(TAG, "  Play resume");
					mArrisPlayer.resume(false);
				}
			}catch(Exception e) {
				Logging.e(TAG, "  ERROR play/resume failed");
				throw new VzmInvalidActionException();
			}
			
			break;
				
		case PLAYER_COMMAND_SEEK:
			// A paused player is resumed before seeking. The seek time is cast to int, so values
			// above Integer.MAX_VALUE ms wrap around.
			if(mVzmApiImpl.getPlayingState() == PlayerState.PLAYER_PAUSED) {
				Logging.v(TAG, " Un-Pausing before seek");
				mArrisPlayer.resume(true);
				mVzmApiImpl.setPlayingState(PlayerState.PLAYER_RUNNING);
			}			
			
			Logging.v(TAG, "  PLAYER_COMMAND_SEEK seekTime= " + seekTime);
			boolean res = mArrisPlayer.seekTo((int)seekTime);
			if(!res) {
				Logging.e(TAG, " ERROR seek not allowed");
				throw new VzmInvalidActionException();
			}
				
			break;
		}
	}

	/**
     * Returns the current stream position of the player.
     *
     * @return 
     * VzmStreamPosition
     * @exception 
     * VzmInvalidActionException 
     */
	public VzmStreamPosition vzmGetStreamPosition() throws VzmInvalidActionException {
		Logging.v(TAG, " vzmGetStreamPosition()");
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		
		if(mArrisPlayer == null) {
			throw new VzmInvalidActionException();
		}

		return mArrisPlayer.getStreamPosition();
	}

	/**
     * This method is deprecated and it  returns null.
     * <p>
     * Deprecated
     * </p>
     * <br><br>
     * @deprecated
	 * @param 
	 * void
	 * @return 
	 * String[] - List of languages supported for closed captioning
	 * exception
	 * VzmLanguageNotAvailableException
	 * This exception is thrown when the corresponding language is not available
	 */
	@Deprecated
	public String[] vzmPlayerGetCaptionLanguages() throws VzmLanguageNotAvailableException {
		Logging.v(TAG, "vzmPlayerGetCaptionLanguages ");
		return null;
	}

	/**
     * Enables or disables closed captioning.
	 * 
	 * @param
	 * on: boolean (mandatory) - On/off switches for closed captioning<br>
	 * @param
	 * lang: String - Language code string according to ISO 639-2 standards; only logged.
	 * @param 
	 * hearingImpaired: boolean - not used
	 *  @return 
	 *  void
     * @throws
     * VzmInvalidActionException 
     * When the call to an API is invalid.
	 * @exception
	 * VzmInvalidParamException 
	 * When an invalid parameter is passed as the language code or the parameter is empty.
	 */
	public void vzmPlayerSetCaptions(boolean on, String lang, boolean hearingImpaired) throws VzmInvalidActionException, VzmInvalidParamException {
		Logging.v(TAG, "vzmPlayerSetCaptions on=  language = " + lang);
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		
		mArrisPlayer.enableClosedCaption(on);
		
		if(!on) {
			return;
		}
	}

	/**
	 * 
	 * Sets closed caption parameters such as background color, window color, window shadow style, font size, font scale, font name, and caption's bold
	 * italic attributes.
	 *
	 * @param	
	 * closedCaptionParams:VzmCaptionParameters (mandatory) - ClosedCaptionParams is encapsulated in a separate parameter structure.
	 * see {@link VzmCaptionParameters}

	 * @return
	 * No return values
	 * 
     * @exception
	 * VzmInvalidParamException
	 * When the parameters are null, the font size is outside 0.5 - 2.0, or the player rejects the parameters.
	 */
	public void vzmPlayerSetCaptionParameters(VzmCaptionParameters closedCaptionParams) throws VzmInvalidActionException, VzmInvalidParamException {
		if(closedCaptionParams == null){
			throw new VzmInvalidParamException();
		}
		Logging.v(TAG, " vzmPlayerSetCaptionParameters()");
		
		// -1 keeps the player's default font size. Other values must fall between 0.5 and 2.0
		// inclusive.
		if((closedCaptionParams.fontSize != -1)&&((closedCaptionParams.fontSize < 0.5) || (closedCaptionParams.fontSize > 2)))
		{	
			Logging.e(TAG, " ERROR : Invalid fontSizeScale " + closedCaptionParams.fontSize + " Valid range is 0.5 to 2.0");
			throw new VzmInvalidParamException();
		}	
	  
	   // Pass all the input to player.
			if(!mArrisPlayer.setClosedCaptionParam(closedCaptionParams))
			{
				Logging.e(TAG, " ERROR Looks no player session is active or player object is null");
				throw new VzmInvalidParamException();
			}		  
	}

	/**
     * Sets the player volume.
     * 
     * @param 
     * volumeLevel: short - Volume level (0 - 100)
     * @return
     * void
     * @exception
     * VzmInvalidActionException
     * This exception is thrown when there is any issue with setting of the volume level
	 */
	public void vzmPlayerSetVolumeControls( short volumeLevel ) throws VzmInvalidActionException {
		Logging.v(TAG, " vzmPlayerSetVolumeControls volumeLevel =" + volumeLevel );
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		
		// The range 0 to 100 is inclusive. A player that does not exist yet is reported as the
		// same invalid action.
		if( volumeLevel < 0 || volumeLevel > 100 || mArrisPlayer == null) {
			Logging.e(TAG, " ERROR Invalid volumeLevel " + volumeLevel );
			throw new VzmInvalidActionException();
		}
		
		mArrisPlayer.setVolume(volumeLevel);
	}

	/**
     * This method is depricated, and the audio language is changed from the device audio settings.
     * <p> 
     * Deprecated
     * </p> <br><br> 
     * @deprecated
     * @param 
     * language: String - String containing language (string language codes from the ISO 639-2 codes)
     * @param 
     * hearingImpaired: boolean - Boolean true or false, targeted towards hearing impaired
     * @return
     * void
     * @exception
     * vzmInvalidActionException
     * This exception is thrown when there is any issue with setting of the audio language
	 */
	@Deprecated
	public void vzmPlayerSetAudioLanguage( String language, boolean hearingImpaired ) throws VzmInvalidActionException {
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
	}

	/**
	 * Getter API used to retrieve audio languages supported for a stream. Always returns null.
	 * @param
	 * void
	 * @return
	 * null
	 * @exception
	 * VzmLanguageNotAvailableException 
	 * When an audio language is not available throw VzmLanguageNotAvailableException
	 * 
	 */
	public String[] vzmPlayerGetAudioLanguages() throws VzmLanguageNotAvailableException {
		return null;
		
	}


	/**
     * Retrieves all the downloaded contents path and names
	 * 
	 * @param
	 * void
	 * @return 
	 * String[] - List of the asset names that have been synced so far
	 *  @exception
	 * VzmDevIntegrityFailureException
	 * When a security-related error occurs.
	 */
	
	public String[] vzmGetDownloadedContentList() throws VzmDevIntegrityFailureException {
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		
		if(mStoragePath == null || mStoragePath.trim().length() == 0 ) {
			return null; 
		}
		
		String downloadedFiles[] =  null;
		File downloadedFileDir = new File(mStoragePath);
		
		if(!downloadedFileDir.exists()) {
			return null;
		}
		
		ArrayList<String> files = new ArrayList<String>();
		
		downloadedFiles =  downloadedFileDir.list();
		
		if(downloadedFiles == null) {
			return null;
		}
		
		for(String file:downloadedFiles) {
			// Files whose names start with "tempFile" are skipped, so they are never listed as
			// downloaded content. An empty result returns null, not an empty array.
			if( !file.startsWith("tempFile")) {
				files.add(file);
			}
		}
				
		return files.size() > 0 ? files.toArray(new String[files.size()]) :  null;
	}

	/**
	 *  Use this method to get information related to the rights of a file stored in the device.
	 * @param 
	 * fileNames: String (mandatory) [] - list of assetNames to get rights info
	 * @return 
	 * String[] - list of rights info json for each asset. List size must match passed on assets list size.
	 * @exception
	 * VzmMediaUnavilableException 
	 * Media unavailable from giver file name(s)
	 * @exception  
	 * VzmDevIntegrityFailureException 
	 * When a security-related error occurs.
	 * @exception 
	 * VzmInvalidParamException 
	 * When the specified asset name is incorrect or null
	 */
	

	public String[] vzmGetRightsInfo( String[] fileNames ) throws VzmMediaUnavilableException, VzmDevIntegrityFailureException, VzmInvalidParamException {
		
		Logging.v(TAG, "vzmGetRightsInfo()");
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		
		if( fileNames == null || fileNames.length == 0) {
			Logging.e(TAG, " ERROR invalid file name");
			throw new VzmInvalidParamException();
		}
		
		ArrayList<String> rightsList = new ArrayList<String>();
		
		for( String fileName:fileNames) {
			boolean fileExists =  isAssetInDownloadedDir(fileName);		
			if(!fileExists) {
				Logging.e(TAG, " ERROR File not found " + fileName);
				throw new VzmMediaUnavilableException();
			}
			
			Logging.v(TAG, "  Rights for asset " + fileName);
			String jsonContent;
			try {
				// The DTCP agent is given the asset name and its length. The name must already
				// exist in the storage directory.
				jsonContent = mDtcpAgent.getRightsInfo(fileName, fileName.length());
				Logging.v(TAG, "jsonContent " + jsonContent );
			} catch (DtcpRightsObjectException e) {
				Logging.e(TAG, " ERROR unable to get rights Info. Rights object failed"  );
				throw new VzmMediaUnavilableException();
			} catch(DtcpBaseException e) {
				Logging.e(TAG, " ERROR unable to get rights Info. Generic error"  );
				throw new VzmMediaUnavilableException();
			}
			
			if( jsonContent == null || jsonContent.trim().isEmpty()) {
				Logging.e(TAG, " ERROR Invalid rights Info."  );
				throw new VzmMediaUnavilableException();
			}
			
			rightsList.add(jsonContent);
		}
		
		if( rightsList.size() == 0) {
			return null;
		}
		
		String[] rights = new String[rightsList.size()];
		try {
			rights = rightsList.toArray(rights);
		}catch(Exception e) {
			Logging.e(TAG, " ERROR Unable to convert Rights list ");
		}
				
		return rights;
	}

	/**
     *  Use this method delete synced file, dcf file with its rights data from the device.
     * @param
     * fileName - assetName to delete synced file, dcf file with its rights data.
     * @return
     * void
     * @exception
     * VzmMediaUnavilableException 
     * When media is unavailable from giver file name(s)
     * @exception  
     * VzmInvalidParamException 
     * When the specified asset name is incorrect or null
     * @exception 
     * VzmContentTranferException 
     * When the file can not be deleted.
	 */
	

	public void vzmDeleteContent( String filePath  ) throws VzmMediaUnavilableException, VzmInvalidParamException, VzmContentTranferException {
		
		if(!mSdkInitialized) {
			Logging.w(TAG, " WARNING SDK not initialized");
		}
		// Only the last path segment is used. The file is always deleted from the SDK storage
		// directory, whatever directory filePath names. A null filePath throws
		// NullPointerException here, before the null check below.
		File fileToDel = new File(filePath);
		
		String assetName = fileToDel.getName();
		if(mStoragePath == null || filePath == null || assetName == null ) {
			Logging.v(TAG, "  fileName or storagepath == null");
			throw new VzmInvalidParamException();
		}
		
		String localFile = mStoragePath + "/"+ assetName;
				
		boolean res = Utils.isFileExists(localFile, true);
		
		if(!res) {
			Logging.e(TAG,  " ERROR file to delete not found " + localFile );
			throw new VzmMediaUnavilableException();
		}

		boolean deleted = false;
		
		try {
			// A failure to delete the rights data is only logged. The media file is still deleted,
			// and only a failure to delete it is reported.
			mDtcpAgent.deleteRightsDataFile(assetName);
		} catch (DtcpRightsObjectException e) {
			Logging.e(TAG, " ERROR: Unable to delete rights.");
		} catch (DtcpBaseException e) {
			Logging.e(TAG, " ERROR: Unable to delete rights.");
		}
		
		try {
			deleted = new File(localFile).delete();
		}catch(Exception e) {
			Logging.w(TAG, " WARNING file to delete failed");
		}
		
		if(!deleted) {
			throw new VzmContentTranferException();
		}
	}


	/**
     * Used to start metric logging.
     *
     * @param
     * void
     * @return
     * void
	 */
	@Deprecated
	public void vzmStartMetricsLogging() {
		mIsLoggingOn = true;
	
	}

	/**
	 * Used to stop metric logging and save the logs in the path specified
	 * @param 
	 * metricLogFile: String (mandatory) absolute path with filename to store the metrics log
	 * @return
	 * void
	 * @exception
	 * VzmInvalidParamException 
	 * When the specified file name is null or logging was not started.
	 */
	
	public void vzmGetMetricsLog(String metricLogFile) throws VzmInvalidParamException {
		if(metricLogFile == null) {
			Logging.e(TAG, " ERROR logFileName is null");
			throw new VzmInvalidParamException();
		}
		
		if(!mIsLoggingOn) {
			Logging.e(TAG, " ERROR Logging not started. Plz call vzmStartMetricsLogging() ");
			throw new VzmInvalidParamException();
		}
		
		// Logging stops before the log is read, so one start allows a single vzmGetMetricsLog()
		// call.
		mIsLoggingOn = false;
		
		String jsonContent = VzmLoggingHelper.getInstance(mContext, mStoragePath).getLog();
		
		if(jsonContent == null ) {
			Logging.e(TAG, " ERROR Metric logs null");
			return;
		}
		
		File file = new File(metricLogFile);
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(metricLogFile);
		}catch(Exception e) {
			Logging.e(TAG, " ERROR Can not create the metricLogFile");
			return;
		}
		
		try {
			stream.write(jsonContent.getBytes());
			stream.flush();
		} catch (IOException e) {
			Logging.e(TAG, " ERROR Unabale to write the metric logf ro metric file");
		}finally {
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Logging.e(TAG, " WARNING Unable to close the metrics file");
				}
			}
		}
				
	}

	/**
     * Sets the SDK and player debug log level.
     *
     * @param 
     * vzmLogLevel: short value = enum(VZM_LOG_LEVEL_NORMAL, VZM_LOG_LEVEL_VERBOSE)
     * @return 
     * void 
     * @exception
     * VzmInvalidParamException
     */
	
	public void vzmSetDebugLogLevel(short logLevel) throws VzmInvalidParamException {
		String sdcardPath =  Environment.getExternalStorageDirectory().getAbsolutePath();
		String logFile = sdcardPath + "/volog.cfg";
		boolean used;
		switch(logLevel) {
		case VZM_LOG_LEVEL_NORMAL:
			Logging.disableVerboseLogging();
			// Writes a player log config to the root of external storage. Only the trailing value
			// differs between the levels: 0 for normal and 4 for verbose.
			used = Utils.writeToFile(logFile, "0x00000000,0");
			if(!used) {
				Logging.e(TAG, " ERROR Unable to change the Player log to normal");
			}
			break;
				
		case VZM_LOG_LEVEL_VERBOSE:
			Logging.enableVerboseLogging();
			used = Utils.writeToFile(logFile, "0x00000000,4");
			if(!used) {
				Logging.e(TAG, " ERROR Unable to change the Player log to verbose");
			}
			break;
				
		default:
			throw new VzmInvalidParamException();
		}
	}

	/**
	 * Stores an HTTP header that is sent with remote key and bookmark requests.
	 * @param headerName
	 * Header name
	 * @param headerValue
	 * Header value
	 */
	public void vzmSetHttpHeader(String headerName, String headerValue) {
		Logging.v(TAG, "vzmSetHttpHeader headerName = " + headerName);
		mVzmApiImpl.setHttpHeader(headerName, headerValue);
	}

	/**
	 * Handles the HTTP reply to the contentFeatures request sent by vzmSyncContent(). Each reply
	 * polls exactly one ContentSyncInfo from the queue, so requests and replies must stay one to
	 * one and in order. The single-thread executor keeps them in order.
	 */
	private class HttpThreadOnCompleteResponse implements HttpThreadOnCompleteCB {

		@Override
		public void onComplete(Object response, int status) {
			
			ContentFeatureFlags contentFeature = null;
			
			if(mExecuteCommand == COMMAND_GET_CONTENT_FEATURES) {
				// The entry is polled before the status check, so a failed request still removes
				// its own entry. Otherwise the next reply would be matched with the wrong asset.
				ContentSyncInfo contentSyncInfo = mContentSyncInfoQueue.poll();
				// Each early return below reports failure through onDownloadStatus. It does not
				// reset the downloading flag that vzmSyncContent() set.
				if (status != 200) {
					Logging.e(TAG, "  HTTP ERROR " + status + " Unable to get ContentFeatures");
					mVzmApiImpl.onDownloadStatus(contentSyncInfo.localFileName, "com.category.download.failed", RESULT_VZM_SYNC_CONTENT_NOT_AVAILABLE);
					return;
				}
				
				Logging.v(TAG, "  Headears ");
				String headerValue = (String)response;
				Logging.v(TAG, "###xxx-- " + headerValue);
				
				// The content-features header is parsed into flags. A null result means the header
				// could not be understood, and the sync is refused.
				contentFeature = (ContentFeatureFlags) ParserFactory.parse(headerValue, (byte) 101);
				
				if(contentFeature == null) {
					Logging.e(TAG, " ERROR: Sync operation not allowed.");
					mVzmApiImpl.onDownloadStatus(contentSyncInfo.localFileName, "com.category.download.failed", RESULT_VZM_SYNC_UNKNOWN_ERROR);
					return;
				}
				
				if(contentFeature != null) {
					// Asset type 2 is refused as not syncable. Type 1 is a move, which needs an
					// AKE of type 2 and a move key label. Every other type uses an AKE of type 1.
					if((contentFeature.getAssetType()!=2)) {
						String sessionID = null;
						// AKE type for the download session: 2 for move content (asset type 1), else 1
						byte assetType = 1;
						if(contentFeature.getAssetType() == 1) {
							assetType = 2;
						}
										
						String ip = contentSyncInfo.vmsIP;						
						StorageManager storageMgr = StorageManager.getInstance(mContext);
						String localFileName = Utils.getFileName(contentSyncInfo.localFileName);
						
						try {
							// The session ID is stored under the local file name and mapped to the
							// VMS IP. Every failure path below must remove both entries, or a
							// stale session stays linked to the asset.
							sessionID = mDtcpAgent.doAke(ip, 7880, assetType);
							storageMgr.storeSessionId(localFileName, sessionID);
							mVzmApiImpl.putSessionIdVmsIp(sessionID, contentSyncInfo.vmsIP);
						
							if(contentFeature.getAssetType() == 1) {
								String keyXM = null;
								try {						
									keyXM = mDtcpAgent.getKeyLabel(sessionID);
								} catch (DtcpExchangeKeyException e) {
									Logging.e(TAG, "  ERROR: Unable to get Move Key Label");
									storageMgr.remove(localFileName);
									mVzmApiImpl.deleteSessionIdVmsIp(sessionID);
									Logging.e(TAG, " ERROR: Download canceled. Get Move key failed.");
									mVzmApiImpl.onDownloadStatus(localFileName, "com.category.download.failed", RESULT_VZM_SYNC_CONTENT_RIGHTS_VIOLATED);
									return;
								}catch (DtcpBaseException e) {
									Logging.e(TAG, "  ERROR: Unable to get Move Key Label");
									storageMgr.remove(localFileName);
									mVzmApiImpl.deleteSessionIdVmsIp(sessionID);
									Logging.e(TAG, " ERROR: Download canceled. Get Move key failed.");
									mVzmApiImpl.onDownloadStatus(localFileName, "com.category.download.failed", RESULT_VZM_SYNC_CONTENT_RIGHTS_VIOLATED);
									return;
								}
								
								// The move key label is stored before the download is queued, so
								// it exists before any download task that may need it starts.
								storageMgr.storeMoveKxmLable(localFileName, keyXM);
							}
						} catch (Exception e) {
							storageMgr.remove(localFileName);
							
							storageMgr.remove(localFileName);
							mVzmApiImpl.deleteSessionIdVmsIp(sessionID);
							Logging.e(TAG, " ERROR: Download canceled. doAke failed.");
							mVzmApiImpl.onDownloadStatus(localFileName, "com.category.download.failed", RESULT_VZM_SYNC_CONTENT_RIGHTS_VIOLATED);
							return;
						}
						
						if((sessionID == null)) {
							Logging.e(TAG, " ERROR: AKE Session ID NULL");
							storageMgr.remove(localFileName);
							mVzmApiImpl.onDownloadStatus(localFileName, "com.category.download.failed", RESULT_VZM_SYNC_CONTENT_RIGHTS_VIOLATED);
							return;
						}
										
						String dfilePath = mStoragePath;
						DownloadFileTask downloadFileTask = new DownloadFileTask(mContext, contentSyncInfo.contentUrl, contentSyncInfo.localFileName, dfilePath, contentSyncInfo.fileSize);
						
						// If the task cannot be queued, the session is closed here. Nothing else
						// would close it, because no download will ever use it.
						boolean isAdded = mDownloadManager.addToDownloadQueue(downloadFileTask);
						if(!isAdded) {
							Logging.e(TAG, " ERROR: Unable to add task to download queue");
							storageMgr.remove(localFileName);
							storageMgr.remove(sessionID);
							mVzmApiImpl.deleteSessionIdVmsIp(sessionID);
							if(sessionID != null) {
								try {
									mDtcpAgent.closeAke(sessionID);
								} catch (DtcpBaseException e) {
									Logging.e(TAG, " ERROR: Unable to close ake (add to queue failed)");
								}
								
							}
							mVzmApiImpl.onDownloadStatus(localFileName, "com.category.download.failed", RESULT_VZM_SYNC_UNKNOWN_ERROR);
						}
						
						// Expiry is stored even when queueing failed just above, because that
						// branch does not return.
						storageMgr.storeContentExpiry(localFileName, contentSyncInfo.expiryDays);
						
					} else {
						Logging.e(TAG, " ERROR: Sync operation not allowed.");
						mVzmApiImpl.onDownloadStatus(contentSyncInfo.localFileName, "com.category.download.failed", RESULT_VZM_SYNC_CONTENT_RIGHTS_VIOLATED);
						return;
					}
				}
			}			
		}
	}
	
	/**
	 * Waits on mInHomeStatusWaitLock until the domain search callback clears mIsDomainSearching
	 * and calls notify(). The loop re-checks the flag after every wake-up, so a spurious wake-up
	 * or an interrupt (logged and swallowed) does not end the wait early. Once the search is over
	 * it always reports in-home status with result 1.
	 */
	private class InHomeStatusThread implements Runnable{

		@Override
		public void run() {
		
			Object lock = mInHomeStatusWaitLock;
			if(lock != null) {
				synchronized(lock) {
					while(mIsDomainSearching) {
						try {
							lock.wait();
						}catch(Exception e) {
							Logging.e(TAG,"  ERROR wait filed" );
						}
					}
				}
			}
			
			notifyInHomeStatus(OnDeviceDiscoveryComplete.STATUS_DEVICE_ADDED);
			
		}		
	}
	
	/**
	 * Clears the device cache, stops the UPnP search and drops the streaming session whenever
	 * connectivity is lost, then broadcasts ACTION_VZM_NETWORK_LOST. Devices have to be found
	 * again by a new search afterwards.
	 */
	private class BroadcastRcvImpl extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Logging.v(TAG, " Action CONNECTIVITY_ACTION");
				int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
				// Loss of connectivity is handled here only for Ethernet and mobile networks.
				// Wi-Fi disconnects arrive as NETWORK_STATE_CHANGED_ACTION and are handled in the
				// next branch.
				if(networkType == ConnectivityManager.TYPE_ETHERNET || networkType == ConnectivityManager.TYPE_MOBILE  ) {
					boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

					if( noConnectivity ) {
						Logging.w(TAG, " WARNING MOBILE(or Eth0) CONNECTION LOST----");
						if( mDomainDescMap != null ) {
							Logging.v(TAG, " Remove all device from the list");
							mDomainDescMap.clear();
						}
						// Clearing the flag lets a later vzmGetInHomeStatus() start a fresh
						// search, and wakes a thread already waiting in InHomeStatusThread.
						mIsDomainSearching = false;
						wakeInHomeStatusWaiters();
						if( mGatewayDiscovery != null ){
							mGatewayDiscovery.stopUpnpDeviceSeach();
						}
						
						LocalBroadcastManager  localMgr =  LocalBroadcastManager.getInstance(mContext);
						Intent notificationIntent = new Intent(ACTION_VZM_NETWORK_LOST);
						Logging.v(TAG, "  VzmApi.ACTION_VZM_NETWORK_LOST");
						
						StorageManager storageMgr = StorageManager.getInstance(mContext);
						storageMgr.removeStreamingSessionId();
						localMgr.sendBroadcast(notificationIntent);
					}	
				}			
			}else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				NetworkInfo.State state = networkInfo.getState();
				Logging.v(TAG, "  Network state = " + state);
				if(state == NetworkInfo.State.DISCONNECTED ) {
					Logging.w(TAG, " WARNING CONNECTION LOST----");
					LocalBroadcastManager localMgr =LocalBroadcastManager.getInstance(mContext);
					Intent notificationIntent = new Intent(ACTION_VZM_NETWORK_LOST);
					Logging.v(TAG, "  VzmApi.ACTION_VZM_NETWORK_LOST");
					if(mDomainDescMap != null) {
						Logging.v(TAG, " Remove all device from the list");
						mDomainDescMap.clear();
					}	
					
					if( mGatewayDiscovery != null ) {
						mGatewayDiscovery.stopUpnpDeviceSeach();
					}
					mIsDomainSearching = false;
					wakeInHomeStatusWaiters();
					
					StorageManager storageMgr = StorageManager.getInstance(mContext);
					storageMgr.removeStreamingSessionId();
					localMgr.sendBroadcast(notificationIntent);
				
				}
			}
			
		}	
	}
	
	/**
	 * Receives UPnP search results from GatewayDiscovery. The branch taken depends on two fields.
	 * mIsDomainSearching is true while a search started by startDomainSearch() is in flight.
	 * mNotificationType records whether a vzmGetInHomeStatus() caller is waiting. Result 3 means
	 * no device was found; notifyInHomeStatus() treats results 1 and 2 as device added and
	 * removed.
	 */
	private class VzmSearchCompleteCBImpl implements VzmSearchCompleteCB {

		@Override
		public void onComplete(int domainSearchResult, DeviceList deviceList) {
			// Callbacks can still arrive after vzmCloseSdk(). They are dropped here so nothing is
			// written into maps that close has cleared or set to null.
			if(mSdkClosed) {
				Logging.e(TAG, " ERROR: SDK already closed. onComplete()");
				return;
			}
			Logging.v(TAG, "  onComplete() result = " + domainSearchResult  );
			Logging.v(TAG, "  onComplete() mIsDomainSearching = " + String.valueOf(mIsDomainSearching ));
			Logging.v(TAG, "  onComplete() mNotificationType = " + mNotificationType);
			
			// notifyInHomeStatus() reads the device list from this field rather than from a
			// parameter, so it must be stored before any branch below calls it.
			mModifiedDeviceList = deviceList;
			
			if( domainSearchResult == OnDeviceDiscoveryComplete.STATUS_DEVICE_NOT_FOUND ) {
				Logging.e(TAG, "  ERROR device not found");
				mIsDomainSearching = false;
				notifyInHomeStatus(domainSearchResult);
				return;
			}
			
			// A callback with no search in flight and no in-home request pending is an unsolicited
			// UPnP add or remove. It is turned into an ACTION_VMS_LIST_CHANGED broadcast instead
			// of an in-home status broadcast.
			if( !mIsDomainSearching && mNotificationType != NOTIFICATION_GET_IN_HOME) {
				Logging.v(TAG, " mNotificationType = NOTIFICATION_UPNP");
				mNotificationType = NOTIFICATION_UPNP;
				mIsDomainSearching = false;
				notifyInHomeStatus(domainSearchResult);
				return;
			}else if(mIsDomainSearching && mNotificationType != NOTIFICATION_GET_IN_HOME ) {
				Logging.e(TAG, "  ERROR Looks vzmGetInHomeStatus not called");
				mIsDomainSearching = false;
				return;
			}
			
			// Fills mDomainDescMap keyed by UDN. A UDN seen twice keeps only its latest IP and
			// serial number.
			if(mIsDomainSearching && mNotificationType == NOTIFICATION_GET_IN_HOME) {
				Logging.v(TAG, "  mNotificationType == NOTIFICATION_GET_IN_HOME");
				for( int i = 0 ; i <  mModifiedDeviceList.size(); i++ ) {
					DomainDescription domainDesc = new DomainDescription();
					String serverIp = mModifiedDeviceList.getDevice(i).getSSDPPacket().getRemoteAddress();
					String udn = mModifiedDeviceList.getDevice(i).getUDN();
					String serialNumber = mModifiedDeviceList.getDevice(i).getSerialNumber();
			
					domainDesc.udn = udn;
					domainDesc.serialNumber = serialNumber;
					domainDesc.serverIP = serverIp;
					mDomainDescMap.put(domainDesc.udn, domainDesc);
					
					Logging.v(TAG, "  Added dev = IP " + serverIp + " UDN " + udn);
				}
			}
			
			// The flag must be cleared before notify(). InHomeStatusThread re-checks it after
			// waking, and would go back to waiting if it were still true.
			mIsDomainSearching = false;
			Logging.v(TAG, " mIsDomainSearching = false");
			
			// notify() wakes at most one waiter. If vzmGetInHomeStatus() was called several times
			// during one search, only one of the waiting threads is woken here.
			synchronized(mInHomeStatusWaitLock) {
				try {
					mInHomeStatusWaitLock.notify();
				}catch(Exception e) {
					mNotificationType = NOTIFICATION_NONE;
					Logging.e(TAG,"  ERROR notify failed" );
				}
			}
			
		}	
	}
	
	/**
	 * Sends either an ACTION_VMS_LIST_CHANGED broadcast (mNotificationType is NOTIFICATION_UPNP)
	 * or an ACTION_VZM_IN_HOME_STATUS broadcast (all other types). In UPnP mode only the first
	 * device in mModifiedDeviceList is examined, and the field is then cleared.
	 */
	private void notifyInHomeStatus(int domainSearchResult) {
		Logging.v(TAG, "  notifyInHomeStatus()");
		if(mSdkClosed) {
			Logging.v(TAG, " SDK is already closed ");
			return;
		}
		
		LocalBroadcastManager localMgr =LocalBroadcastManager.getInstance(mContext); 
		
		Intent notifyIntent = null;
		// UPnP mode returns before mNotificationType is reset. Later callbacks stay in UPnP mode
		// until startDomainSearch() or vzmGetInHomeStatus() sets a different type.
		if(mNotificationType == NOTIFICATION_UPNP) {
			notifyIntent =  new Intent(ACTION_VMS_LIST_CHANGED);
			if(mModifiedDeviceList != null && !mModifiedDeviceList.isEmpty()) {
				DomainDescription domainDesc = new DomainDescription();
				String serverIp = mModifiedDeviceList.getDevice(0).getSSDPPacket().getRemoteAddress();
				String udn = mModifiedDeviceList.getDevice(0).getUDN();
				String serialNumber = mModifiedDeviceList.getDevice(0).getSerialNumber();
		
				domainDesc.udn = udn;
				domainDesc.serialNumber = serialNumber;
				domainDesc.serverIP = serverIp;
				
				mModifiedDeviceList = null;
				
				boolean isRegistered = StorageManager.getInstance(mContext).getVmsRegisterStatus(udn);
				notifyIntent.putExtra(EXTRAS_VMS_IP, serverIp);
				notifyIntent.putExtra(EXTRAS_VMS_UUID, udn);
				notifyIntent.putExtra(EXTRAS_VMS_REG_STATUS, isRegistered);
				
				// Result 1 adds the device and result 2 removes it. Any other result is only
				// logged.
				if(domainSearchResult == OnDeviceDiscoveryComplete.STATUS_DEVICE_ADDED) {
					// HashMap.put returns the previous value. A non-null return means this UDN was
					// already known, so no duplicate "added" broadcast is sent.
					DomainDescription desc = mDomainDescMap.put(domainDesc.udn, domainDesc);
					if(desc != null) {
						Logging.v(TAG, "  Device already in the set dev = IP " + serverIp + " UDN " + udn);
						return;
					}
					Logging.v(TAG, "  Added dev = IP " + serverIp + " UDN " + udn + " isRegistered " + isRegistered);
					// A device already registered in storage marks the client as registered again
					// and restores its IP to ID mapping. Later sync and playback calls look up
					// that mapping by IP.
					if(isRegistered) {
						mIsDeviceRegistered = true;
						mVzmApiImpl.putVmsIpVmsId(serverIp, udn);
					}
					notifyIntent.putExtra(EXTRAS_VMS_ADDED, true);
					localMgr.sendBroadcast(notifyIntent);
					
				}else if(domainSearchResult == OnDeviceDiscoveryComplete.STATUS_DEVICE_REMOVED) {
					Logging.v(TAG, "  Removed dev = IP " + serverIp + " UDN " + udn);
					mDomainDescMap.remove(domainDesc.udn);
					mVzmApiImpl.deleteVmsIpForVmsId(domainDesc.udn);
					notifyIntent.putExtra(EXTRAS_VMS_REMOVED, true);
					localMgr.sendBroadcast(notifyIntent);
				} else {
					Logging.w(TAG, " WARNING False UPnP notification");
				}
			}
			
			return;
		}else {
			// In-home mode is one-shot. The type drops back to NOTIFICATION_NONE, so the next
			// unsolicited callback takes the UPnP path.
			mNotificationType = NOTIFICATION_NONE;
			notifyIntent =  new Intent(ACTION_VZM_IN_HOME_STATUS);
		}
		
		Logging.v(TAG, "  nofityHomeStatus domainSearchResult= " + domainSearchResult);
		
		if( domainSearchResult == OnDeviceDiscoveryComplete.STATUS_DEVICE_ADDED ) {
			DomainDescription domainDesc = new DomainDescription();
			StorageManager storageMgr = StorageManager.getInstance(mContext);
			String udn = null;
			// A fresh device list from the search is merged into the map. Without one, the cached
			// map is used. An empty cache answers RESULT_VMS_NOT_FOUND straight away.
			if((mModifiedDeviceList != null)) {
				for( int i = 0 ; i <  mModifiedDeviceList.size(); i++ ) {
					domainDesc = new DomainDescription();
					String serverIp = mModifiedDeviceList.getDevice(i).getSSDPPacket().getRemoteAddress();
					udn = mModifiedDeviceList.getDevice(i).getUDN();
					String serialNumber = mModifiedDeviceList.getDevice(i).getSerialNumber();
			
					domainDesc.udn = udn;
					domainDesc.serialNumber = serialNumber;
					domainDesc.serverIP = serverIp;
					mDomainDescMap.put(domainDesc.udn, domainDesc);
					Logging.v(TAG, "  Added dev = IP " + serverIp + " UDN " + udn);
					boolean status = storageMgr.getVmsRegisterStatus(udn);
					if(status) {
						mVzmApiImpl.putVmsIpVmsId(serverIp, udn);
					}
				}
				
			}else {
				Logging.v(TAG, "  No search is done, we return values from cache");
				if(mDomainDescMap == null || mDomainDescMap.size() == 0) {
					Intent intent = new Intent(ACTION_VZM_IN_HOME_STATUS);
					intent.putExtra(EXTRAS_VZM_IN_HOME_RESULT, RESULT_VMS_NOT_FOUND);
					localMgr.sendBroadcast(intent);
					return;
				}				
				
				if(mDomainDescMap != null && mDomainDescMap.size() > 0) {
					// This loop leaves udn set to whichever key the HashMap yields last. Iteration
					// order is not defined, so when several devices are cached the choice of
					// device is arbitrary.
					for (Map.Entry<String, DomainDescription> entry:mDomainDescMap.entrySet()) {
						try {
							udn = entry.getKey();
						}catch(Exception e) {
							Logging.e(TAG, " ERROR Unable to get entry from DomainDescMap");
						}						
					}
				}
				
				Logging.v(TAG, " Device list size " + mDomainDescMap.size())  ;
			}	
			
			mModifiedDeviceList = null;
			
			// Only the registration status of that single udn decides between
			// RESULT_VMS_IN_REG_HOME and RESULT_VMS_IN_PROXIMITY, even when several devices were
			// found.
			boolean isRregistered = storageMgr.getVmsRegisterStatus(udn);
			if(!isRregistered) {
				Logging.v(TAG, "  nofityHomeStatus  RESULT_VMS_IN_PROXIMITY");
				notifyIntent.putExtra(EXTRAS_VZM_IN_HOME_RESULT, RESULT_VMS_IN_PROXIMITY);
				localMgr.sendBroadcast(notifyIntent);
			}else{
				// Reaching a registered VMS is also the point where an expired license is renewed,
				// as in vzmRegisterDevice().
				boolean expired = mHnSecurityAPI.isLicenseRenewalRequired();
				if(expired) {
					Logging.w(TAG, " WARNING License expired");
					mHnSecurityAPI.renewLicenseExpiry();
				}
				
				mIsDeviceRegistered = true;
				
				Logging.v(TAG, "  nofityHomeStatus  RESULT_VMS_IN_REG_HOME");
				notifyIntent.putExtra(EXTRAS_VZM_IN_HOME_RESULT, RESULT_VMS_IN_REG_HOME);
				localMgr.sendBroadcast(notifyIntent);
			}
		
		} else {
			Logging.v(TAG, "  nofityHomeStatus  RESULT_VMS_NOT_FOUND");
			notifyIntent.putExtra(EXTRAS_VZM_IN_HOME_RESULT, RESULT_VMS_NOT_FOUND);
			localMgr.sendBroadcast(notifyIntent);
		}		
	}

	private void wakeInHomeStatusWaiters() {
		Object lock = mInHomeStatusWaitLock;
		if(lock != null) {
			synchronized(lock) {
				lock.notifyAll();
			}
		}
	}

	private VzmApi(Context context) {
		mContext = context;
		mSdkInitialized = false;
		mNotificationType = NOTIFICATION_NONE;
	}
	
	/**
	 * Sends the remote key, the optional bookmark range and every header set through
	 * vzmSetHttpHeader() to the content URL. It blocks the caller, through join(), until the
	 * request finishes. Each timeout is 10000 ms. Only HTTP 200 counts as success. The parameter
	 * named ip holds the full content URL.
	 */
	private boolean sendRemotekeyAndBookmarkHeader(String ip, long bookmarkTime, String remoteKey) {
		Logging.v(TAG, "  sendBookmarkRequest() " + ip);
		
		if(ip == null || ip.trim().length() == 0) {
			Logging.e(TAG, " ERROR: Invalid Content URL");
			return false;
		}
		
		HttpThread bookmarkThread = new HttpThread(ip, HttpThread.REQ_TYPE_GET, null);
		bookmarkThread.addHttpHeader("RemoteAccess.dtcp.com", remoteKey);
		bookmarkThread.setTimeout(10000, 10000);
		
		VzmApiImpl vzmObj = VzmApiImpl.getInstance();
		Hashtable<String, String> httpHeaderTable;
		httpHeaderTable = vzmObj.getHttpHeaderTable();
		
		if(httpHeaderTable!=null && httpHeaderTable.size() > 0){
			Iterator<String> keys = httpHeaderTable.keySet().iterator();
			while(keys.hasNext()){
				String Header = keys.next();
				String value = httpHeaderTable.get(Header);
				Logging.v(TAG, "Header = "+Header);
				Logging.v(TAG, "value = "+value);
				bookmarkThread.addHttpHeader(Header, value);
			}
			
		}else {
			Logging.e(TAG, "ERROR httpHeader null or size == 0");
		}
		
		String errMsg = " Unable to send Remote key ";
		if(bookmarkTime > 0 ) {
			errMsg = " Unable to send Bookmark request ";
			// Sends an open-ended DLNA time range starting at the bookmark, for example
			// "npt=<start>-". Utils.getNptTimeFormat produces the start time text.
			String bookmarkRange = "npt=" + Utils.getNptTimeFormat(bookmarkTime) + "-";
			Logging.v(TAG, " TimeSeekRange.dlna.org: " + bookmarkRange);
			Logging.v(TAG, " TimeSeekRange.dlna.org: " + bookmarkRange);
			
			bookmarkThread.addHttpHeader("TimeSeekRange.dlna.org", bookmarkRange);
		}
		
		Logging.v(TAG, " key " + remoteKey);
		
		Thread thread = new Thread(bookmarkThread);
		try {
			thread.start();
			// join() makes the request synchronous. Playback setup must not go on until the server
			// has accepted the key.
			thread.join();
		}catch(Exception e) {
			Logging.e(TAG, " ERROR: " + errMsg);
			return false;
		}
		
		if(bookmarkThread.getStatusCode() != 200) {
			Logging.e(TAG, " ERROR: " +errMsg+ bookmarkThread.getStatusCode());
			return false;
		}		
		
		return true;
	}
	
	/**
	 * Builds the asset path with exactly one separator, whether or not mStoragePath ends in "/".
	 * It needs mStoragePath, which is set only by vzmInitSdk().
	 */
	private boolean isAssetInDownloadedDir(String assetName) {
		String localFile;
		if(mStoragePath.endsWith("/")) {
			localFile = mStoragePath + assetName;
		} else {
			localFile = mStoragePath + "/"+ assetName;
		}
						
		return  Utils.isFileExists(localFile, true);
	}
	
	/**
	 * Each call replaces mInHomeStatusWaitLock with a new object. A thread still waiting on the
	 * old lock will never be notified through the new one.
	 */
	private boolean startDomainSearch() {
				
		mGatewayDiscovery = GatewayDiscovery.getInstance(mContext);
		mInHomeStatusWaitLock = new Object();
		
		// Synchronizing on a Boolean field that is reassigned just inside the block does not give
		// mutual exclusion. Later threads lock a different object.
		synchronized (mIsDomainSearching) {
			mIsDomainSearching = true;
			mNotificationType = NOTIFICATION_GET_IN_HOME;
		}
		
		// If searchDomain throws, the state is rolled back so that vzmGetInHomeStatus() does not
		// wait for a search that never started.
		try {
			mGatewayDiscovery.searchDomain(DOMAIN_TO_SEARCH, mVmsSearchCompleteCBImpl);
		}catch(Exception e) {
			Logging.e(TAG, "  ERROR Unable to start domain search");

			mIsDomainSearching = false;
			mNotificationType = NOTIFICATION_NONE;
			return false;
		}
		return true;
	}
	
	/**
	 * Removes every stored VMS registration, mapping and remote registration status. vzmInitSdk()
	 * calls it when certificates are unusable, so that no device stays marked as registered
	 * without valid DTCP credentials.
	 */
	private void unregisterAndRemoveAllVms() {
		Logging.v(TAG, "unregisterAllVms()");
		StorageManager storageMgr =  StorageManager.getInstance(mContext);
		ArrayList<String> vmsList = storageMgr.getAllVmsId();
		if(vmsList == null) {
			Logging.e(TAG, "ERROR No-VMS in pref");
			return;
		}
		
		storageMgr.removeRegisteredVmsID();
		
		for (String vmsId:vmsList) {
			storageMgr.removeVmsID(vmsId);
			mVzmApiImpl.deleteVmsIpForVmsId(vmsId);
			Logging.v(TAG, "  Device unregistered " +  vmsId );
			storageMgr.removeRemoteVmsRegStatus(vmsId);
			
		}
		
		mIsDeviceRegistered = false;
	}

	@Deprecated
	public void vzmOTTRegisterDevice(String ottId,String partnerDeviceName,String partnerAuthToken,String partnerServerAddr) throws VzmDevIntegrityFailureException, VzmNotConnectedException, VzmRegServerException {
	}
	@Deprecated
	public void vzmOTTUnRegisterDevice() throws VzmDevIntegrityFailureException {
	}
	
	private class ContentSyncInfo {
		String contentUrl;
		String localFileName;
		int drmPortToVms;
		long fileSize;
		int contentDuration;
		int expiryDays;
		int graceperiod;
		String appData;	
		String vmsIP;
	}
	
	public static final String SDK_VER;
	/* All UPnP messages are broadcast on this action and not through a callback */
	public static final String ACTION_VMS_LIST_CHANGED = "com.vzm.intent.vms.listchange";
	
	/* The SDK provides a mechanism that helps your application to track the 
	 *  availability of the VMS devices in the network. 
	 *  When the SDK is informed about the VMS availability in network, it notifies your application 
	 *  about the VMS IP address and other properties.
	 */
	
	/** 
	 *  Subscriber registered device IP address
	 */
	public static final String EXTRAS_VMS_IP = "com.vzm.extras.vms.ip";
	/** 
	 *  Subscriber registered device uuid
	 */
	public static final String EXTRAS_VMS_UUID = "com.vzm.extras.vms.uuid";
	/** 
	 *	Subscriber registered device registration status
	 */
	public static final String EXTRAS_VMS_REG_STATUS = "com.vzm.extras.vms.reg.status";
	/**
	 *  Result added	
	 */
	public static final String EXTRAS_VMS_ADDED = "com.vzm.extras.vms.added";
	/**
	 *  Result removed	
	 */
	public static final String EXTRAS_VMS_REMOVED = "com.vzm.extras.vms.removed";
	
	/** 
	 * Notification the SDK provides based on In-Home Device Search – This Notification is triggered when user call vzmGetInHomeStatus() API
	 */
	public static final String ACTION_VZM_IN_HOME_STATUS = "com.vzm.intent.inhomestatus";
	/** 
	 * The extra value of a device home status
	 */
	public static final String EXTRAS_VZM_IN_HOME_RESULT = "com.vz.inhome.extra";
	
	/**
	 * 
	 * Notification the SDK provides to the Player Event 
	 */ 
	public static final String ACTION_VZM_PLAYER_EVENT = "com.vzm.player.event";
	
	/**
	 * Player Event 
	 */
	public static final String EXTRAS_VZM_PLAYER_EVENT = "com.vzm.extras.events";
	
	/**
	 * RESULT_VMS_IN_REG_HOME notification status for a VMS
	 */
	public static final short RESULT_VMS_IN_REG_HOME = 2000;
	/**
	 * VMS_IN_PROX notification status for a VMS
	 */
	public static final short RESULT_VMS_IN_PROXIMITY = 2001;
	/**
	 * VMS not found notification status
	 */
	public static final short RESULT_VMS_NOT_FOUND = 2002;
		
	/**
	 * 	Player Event - Play completed
	 */
	public static final int RESULT_VZM_PLAY_COMPLETE = 3001;
	/**
	 * Player Event - Connection lost
	 */
	public static final int RESULT_VZM_PLAYER_CONNECTION_LOST = 3002;
	/**
	 * Player Event - Buffer Empty
	 */
	public static final int RESULT_VZM_PLAYER_BUFFER_EMPTY = 3004;
	/**
	 * Player Event - Buffer Full
	 */
	public static final int RESULT_VZM_PLAYER_BUFFER_FULL = 3005;
	/**
	 * Player Event - DRM error 	
	 */
	public static final int RESULT_VZM_PLAYER_DRM_ERROR = 3006;
	/**
	 * Player Event - Unknown error
	 */
	public static final int RESULT_VZM_PLAYER_UNKNOWN_ERROR = 3007;
	/**
	 * Player Event - Video rendering started
	 */
	public static final int RESULT_VZM_PLAYER_VIDEO_RENDERING_STARTED = 3008;
	/**
	 * Player Event - Closed captioning list is changed
	 */
	public static final int RESULT_VZM_PLAYER_CC_LIST_CHANGED = 3009;

		
	/**
	 * Indicates the failure while downloading a content
	 */
	public static final String RESULT_VZM_SYNC_CONTENT_NOT_AVAILABLE = "result.sync.content.not.abailable";
	/**
	 * Indicates that the rights for the content are in a violated state
	 */
	public static final String RESULT_VZM_SYNC_CONTENT_RIGHTS_VIOLATED = "result.sync.conent.rights.violated";
	/**
	 * Indicates that the user cancelled the sync.
	 */
	public static final String RESULT_VZM_SYNC_CANCELED = "result.sync.canceled";
	/**
	 * Indicates the connection lost while downloading a content
	 */
	public static final String RESULT_VZM_SYNC_CONNECTION_LOST = "result.sync.conn.lost";
	/**
	 *  Indicates an unknown error while downloading a content
	 */
	public static final String RESULT_VZM_SYNC_UNKNOWN_ERROR = "result.sync.unknown.error";
	/**
	 *  Indicates that the SDCARD is not available
	 */
	public static final String RESULT_VZM_SYNC_SDCARD_ERROR = "result.sync.sdcard.error";
	/**
	 *  Download progress indication. This notification informs the percentage complete for the item the user is syncing content for
	 */
	public static final String ACTION_VZM_DOWNLOAD_PROGRESS_STATUS = "com.vzm.download.progress.status";
	
	/**
	 * Notification indicating that the syncing of an item is complete. 
	 * The extra tells which item completed syncing. 
	 */
	public static final String ACTION_VZM_DOWNLOAD_COMPLETE = "com.vzm.download.complete";
	/**
	 * Notification informs that an error occurred.
	 */
	public static final String ACTION_VZM_DOWNLOAD_ERROR = "com.vzm.download.error";
	
	/**
	 *  Extra file name value passed to all the broadcast notification
	 */
	public static final String EXTRAS_VZM_SYNC_FILE_NAME = "com.vzm.extras.filename";
	/**
	 *  Extra result passed when content download complete
	 */
	public static final String EXTRAS_VZM_SYNC_RESULT = "com.vzm.extras.result";
	
	/**
	 * VMS/Player notifies the SDK about loss of connectivity
	 */
	public static final String ACTION_VZM_NETWORK_LOST = "com.vzm.intent.network.lost";
	
	public static final short VZM_LOG_LEVEL_NORMAL = 1;
	public static final short VZM_LOG_LEVEL_VERBOSE = 2;
	
	/**
		Sync N Go video resolution
	 */
	public static final int VZM_MAX_RESOLUTION_FULL_HD = 101;
	public static final int VZM_MAX_RESOLUTION_HD = 102;
	public static final int VZM_MAX_RESOLUTION_qHD = 103;
	public static final int VZM_MAX_RESOLUTION_SD = 104; 
	
	
	public static final short PLAYER_COMMAND_STOP =1;
	public static final short PLAYER_COMMAND_PAUSE =2;
	public static final short PLAYER_COMMAND_PLAY =4;
	public static final short PLAYER_COMMAND_SEEK =8;
	
	public static final short LANG_ENGLISH = 3;
	
	/**
	 * Domain name passed to the UPnP search. Only matching servers are reported.
	 */
	private static final String DOMAIN_TO_SEARCH = "Frontier Media Server";
	
	private boolean mFirstInitCallDone =false;
	
	/**
	 * These values are compared against mNotificationType and mExecuteCommand, and must stay
	 * distinct within each field.
	 */
	private final byte NOTIFICATION_NONE = 0;
	private final byte NOTIFICATION_GET_IN_HOME = 1;
	private final byte NOTIFICATION_UPNP = 3;
	private final byte COMMAND_GET_CONTENT_FEATURES = 1;
	
	static {
		SDK_VER =  Utils.SDK_VERSION;
	}
	
}
