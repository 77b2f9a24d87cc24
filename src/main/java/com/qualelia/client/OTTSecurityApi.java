/*
 * Registers the device with a remote server through a Client handle, reports registration state,
 * sends service requests, clears keys and turns local encrypted MP4 content into a persistent
 * rights object through a jAgentHN handle. OTT_AcquireRights drives the main path: it checks
 * external storage, reads the device serial from Client, pulls a protected blob out of the file
 * with jAgentHN, then decodes and processes that blob with Client. It then queries the rights
 * service and hands the response and processed key back to jAgentHN to write the rights data file.
 * Failures from both handles are mapped to the package's MSC exception types, mostly by matching
 * substrings of exception messages, so those message texts act as part of the contract. A
 * per-instance counter feeds the request nonces.
 */
package com.qualelia.client;

import android.os.Build;
import android.os.Environment;
import android.util.Xml;

import com.calbevel.iprm.IPRMException;
import com.calbevel.iprm.jAgentHN;
import com.qualelia.android.Client;
import com.qualelia.android.SecureMediaException;
import com.qualelia.client.exceptions.CommunicationFailureMSCException;
import com.qualelia.client.exceptions.ContentFormatNotSupportedMSCException;
import com.qualelia.client.exceptions.FailureMSCException;
import com.qualelia.client.exceptions.InsufficientRightsMSCException;
import com.qualelia.client.exceptions.InvalidRegistrationMSCException;
import com.qualelia.client.exceptions.NoAccessRightsMSCException;
import com.qualelia.client.exceptions.SDCARDNotMountedMSCException;
import com.qualelia.client.exceptions.SecurityThreatMSCException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlSerializer;

public class OTTSecurityApi {
	
	public final static boolean SDCARD = true;

	/**
	 * Gates the rights-query step of OTT_AcquireRights, which runs only while this holds "VOD".
	 */
	private static String MSC_TYPE = "VOD";
	private Client smHandle = null;
	private jAgentHN iprmHandle = null;
	private String MSC_VERSION = "SM_V5.4.0.11";
	/**
	 * Every log call in this class uses the version string as its tag and also repeats it inside
	 * START/END messages.
	 */
	private String logtitle = MSC_VERSION;
	String proDirAbsPath = "DEFAULT";
	
	/**
	 * Incremented once per rights acquisition and put at the front of the nonce, so two requests
	 * in the same millisecond still differ; it is only changed by the constructor and the
	 * synchronized OTT_AcquireRights.
	 */
	private int tempCtr = 0;

	/**
	 * Methods call both handles without null checks, so callers must pass initialised ones.
	 */
	protected OTTSecurityApi(Client sm, jAgentHN ip, String proAbsPath) {
		this.smHandle = sm;
		this.iprmHandle = ip;
		this.proDirAbsPath = proAbsPath;
		this.tempCtr = 0;
	}

	/**
	 * @param esamUrl - the esam server URL
	 * @param deviceID - the device id used for registration
	 * @param regKey - The registration key.
	 * @return the registration status
	 * @throws CommunicationFailureMSCException
	 * @throws MalformedURLException
	 * @throws FailureMSCException
	 */
	protected int OTT_Register(String esamUrl, String deviceID, String regKey) throws CommunicationFailureMSCException,
			MalformedURLException, FailureMSCException {

		int status = -1;
		SMLog.d(logtitle, "API " + MSC_VERSION + ": OTT_Register - START " + "\n" + "Params : " + esamUrl);
		
		SMLog.d(logtitle, "device id used for registration is [" + deviceID + "]");
		
		if(esamUrl.endsWith("/")) {
			esamUrl = esamUrl.substring(0, esamUrl.length()-1);
		}

		// Building a URL serves purely as a syntax check; the object is discarded, and a new
		// MalformedURLException without the original message is thrown.
		try{
			@SuppressWarnings("unused")
			URL tester = new URL(esamUrl); 
		}catch(MalformedURLException e2) {
			SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_Register - END");
			throw new MalformedURLException();
		}

		try {
			// Manufacturer and model go out as extra query parameters; only spaces are escaped,
			// e.g. model "Model X" becomes "Model%20X".
			String xParameters = "x-make=" + Build.MANUFACTURER + "&x-model=" + Build.MODEL;
			xParameters = xParameters.replaceAll(" ", "%20");
			SMLog.d(logtitle, "xParameters: " + xParameters);
			status = smHandle.RegisterWithParams(deviceID, esamUrl, regKey, false, xParameters);

			SMLog.d(logtitle, "AFTER calling SM register with status :  " + status + "\n\n\n");

		} catch (Exception e) {
			// Client errors are classified by message text, and a failed HTTP GET becomes a
			// communication failure naming the URL.
			if(e.getMessage().contains("HTTP GET") && e.getMessage().contains("fail")) {
				SMLog.d(logtitle, "API " + MSC_VERSION + " : register - END");
				throw new CommunicationFailureMSCException("Cannot COMMUNICATE to ESAM service : " + esamUrl);
			}
			else if (e.getMessage().contains("ESAM Server has denied the request") || 
					e.getMessage().contains("ESAM Server has not found an item required by the request")) {
				OTT_UnRegister();
				SMLog.e(logtitle, e.getMessage());
				SMLog.d(logtitle, "API " + MSC_VERSION + " : register - END");
				throw new FailureMSCException(e.getMessage());
			}
			
			// Any other error is wrapped in FailureMSCException with the original message.
			SMLog.e(logtitle, e.getMessage());
			SMLog.d(logtitle, "API " + MSC_VERSION + " : register - END");
			throw new FailureMSCException(e.getMessage());
		}
		SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_Register - END");
		return status;
	}

	/**
	 * Unregister this device.
	 * @return 0 on success, -1 on failure.
	 */
	protected int OTT_UnRegister() {
		int status = -1;
		// SecureMediaException is swallowed after printing its stack trace and reported as -1;
		// other exceptions propagate to the caller.
		try {
			this.smHandle.Unregister();
			status = 0;
		} catch (SecureMediaException e) {
			status = -1;
			e.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * Check if deviceID already has a real registration.
	 * @return true if there is already registration otherwise false.
	 */
	protected boolean OTT_CheckRegistration() {

		boolean status = smHandle.CheckRegistration(true);
		SMLog.d(logtitle, "Returning registration status as : " + status);

		return status;
	}
	/**
	 * 
	 * Get this device's registration information.
	 * @return an xml containing the this device's registration information.<br>
	 * e.g.<br>
	 *	<code><br>
							&lt;REGISTRATION_INFO&gt;<br>
							&nbsp;&nbsp;&lt;STATUS&gt;...&lt;/STATUS&gt;<br>
							&nbsp;&nbsp;&lt;DEVICE_ID&gt;...&lt;/DEVICE_ID&gt;<br>
							&lt;/REGISTRATION_INFO&gt;<br>
							</code>
	 */
	protected String OTT_GetRegistrationInfo() {

		// The output has no XML declaration because startDocument is never called on the
		// serializer.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String xmlStr;
		try {
			serializer.setOutput(writer);
			serializer.startTag("", "REGISTRATION_INFO");
			
			serializer.startTag("", "STATUS");
			serializer.text(smHandle.HasRegistration() + "");
			serializer.endTag("", "STATUS");
						
			serializer.startTag("", "DEVICE_ID");
			String deviceID = smHandle.SN();
			// A null serial is written as an empty element, so DEVICE_ID is always present in the
			// result.
			if(deviceID == null) {
				deviceID = "";
			}
			serializer.text(deviceID);
			serializer.endTag("", "DEVICE_ID");
			
			serializer.endTag("", "REGISTRATION_INFO");
			serializer.endDocument();			
			xmlStr = writer.toString();
		} catch (Exception e) {
			// On any failure a plain-text message is returned instead of XML, so callers cannot
			// assume the result parses.
			xmlStr = "exception in xml: " + e.getMessage();
		}
		return xmlStr;
	}

	/**
	 * 
	 * 
	 * @param contentPath - absolute path of the local file to which we want to acquire rights
	 * @return the second part of the response of the rights data file creation
	 * @throws FileNotFoundException
	 * @throws CommunicationFailureMSCException
	 * @throws InvalidRegistrationMSCException
	 * @throws InsufficientRightsMSCException
	 * @throws NoAccessRightsMSCException
	 * @throws FailureMSCException
	 * @throws SecurityThreatMSCException 
	 * @throws SDCARDNotMountedMSCException 
	 * @throws ContentFormatNotSupportedMSCException 
	 */
	protected synchronized String OTT_AcquireRights(
		              String contentPath, 
				      String keyID, 
				      int ODS_AUTOKEY_OPTIONS)
		throws FileNotFoundException, 
				CommunicationFailureMSCException,
				InvalidRegistrationMSCException, 
				InsufficientRightsMSCException,
				NoAccessRightsMSCException, 
				FailureMSCException, 
				SecurityThreatMSCException, 
				SDCARDNotMountedMSCException, 
				ContentFormatNotSupportedMSCException
		{
		
		SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - START " + "\n" + "Params : " + contentPath);
		String rights = "rights";
		// If SN() throws below, this default survives, passes the empty check and ends up in the
		// nonce.
		String deviceID = "Droid_DEFAULT";
		String xmlbuf = "default";
		// Record a failed control-word step; the error is deferred until after the rights query,
		// so the query is still sent.
		int odsResp = 0;
		String odsErrMsg = "";

		// Error if SDCARD is not mounted
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new SDCARDNotMountedMSCException("SDCARD not mounted.");
		}
			
		// Error if cannot write in sdcard
		if(!Environment.getExternalStorageDirectory().canWrite()){
			throw new SDCARDNotMountedMSCException("Cannot write to SDCARD.");
		}
		
		// File name after the last slash, e.g. "/sdcard/m/a.mp4" gives "a.mp4"; with no slash,
		// lastIndexOf returns -1 and the whole path is kept. This name is used when creating and
		// deleting the license.
		String contentName1 = contentPath.substring(contentPath.lastIndexOf("/") + 1);

		try {
			deviceID = smHandle.SN();
		} catch (SecureMediaException e1) {
			e1.printStackTrace();
		}
		SMLog.d(logtitle, "device id : " + deviceID);
		
		// A null or empty serial is treated as no registration.
		if (deviceID == null || deviceID.length() == 0) {
			SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
			throw new InvalidRegistrationMSCException("Invalid registration");
		}
		File file = new File(contentPath);
		if (!file.exists()) {
			SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
			throw new FileNotFoundException("content file not found :" + contentPath);
		}
		
		// create .nomedia file
		try{
			// A .nomedia file in the content's directory tells the Android media scanner to skip
			// it; failures here are only logged and do not stop acquisition.
			String nomediaPath = contentPath.substring(0, contentPath.lastIndexOf("/") + 1) + ".nomedia";
			
			File nomediaFile = new File(nomediaPath);
			if (!nomediaFile.exists()) {
			    OutputStream out = new FileOutputStream(nomediaFile);
			    out.write(' ');
			    out.close();
			}  
		} catch(Exception e){
    		SMLog.d(logtitle, "Error creating nomedia file: " + e.getMessage());
    	}
		
		try {
			// getSMProtectedBlobFromMP4 fills this buffer, and the whole buffer is turned into a
			// string below; ck is replaced on success, and on failure the method throws before ck
			// is used.
			byte[] protectedBlob = new byte[100];
			byte[] ck = new byte[100];
			// get pblob from local file system
			SMLog.d(logtitle, "Getting pblob from LOCAL file system");
			// get protected blob:
			int rc = iprmHandle.getSMProtectedBlobFromMP4(contentPath, protectedBlob);
			// A nonzero return means the file is not recognised as protected content.
			if (rc != 0) {
				SMLog.e(logtitle, "Error getting pBlob, rc:" + rc);
				throw new ContentFormatNotSupportedMSCException("Not valid MSC Encrypted Content. Error retrieving pBlob");
			}
			
			SMLog.d(logtitle, "protected blob len : " + protectedBlob.length);
			String pBlobS = new String(protectedBlob);
			SMLog.d(logtitle, "protected blob : " + pBlobS);
			byte[] acquireBlob = smHandle.TextDecode(pBlobS);
			// With no keyID given, it is taken from the decoded blob as the eight characters after
			// the first one.
			if (keyID == null) {
				String strAcquire = new String(acquireBlob);
				keyID = strAcquire.substring(1, 9);
			}
			SMLog.d(logtitle, "keyID : " + keyID);
			long timestamp = System.currentTimeMillis();
			tempCtr++;
			// E.g. counter 3, serial "ABC" and time 1700000000000 give nonce "3ABC1700000000000".
			String nonce = "" + tempCtr + deviceID + timestamp;

			try {
				SMLog.d(logtitle, "About to call smhandle.ProcessProtectedControlWord");
				ck = smHandle.ProcessProtectedControlWord(acquireBlob);
				SMLog.d(logtitle, "iprm CK LENGTH =" + ck.length);
				
			} catch (Exception e) {
				// Any error here is recorded, not thrown, so the rights query still runs.
				odsErrMsg = e.getMessage();
				SMLog.d(logtitle, "AUTOKEY service ERROR: " + odsErrMsg);
				odsResp = 1;				
			}
			
			if (MSC_TYPE == "VOD") {
				SMLog.d(logtitle, "Entering MSC_TYPE=VOD");				
				
				String REQUEST_QUERY = "service=RIGHTSINFOINT&ver=1.0&scmd=query&m="
						+ keyID + "&nonce=" + nonce;
				SMLog.d(logtitle, "service REQuest QUERY command : " + REQUEST_QUERY);
				// The reply XML replaces the "default" placeholder and becomes the rights payload
				// for the file written below.
				xmlbuf = smHandle.RequestService(REQUEST_QUERY);

				SMLog.d(logtitle, "service RESPONSE : " + xmlbuf + "\n");
				SMLog.d(logtitle, "-------- RM proto END");
				
			}
			// The deferred control-word failure is raised only now, after the query has been sent.
			if (odsResp != 0) {
				SMLog.d(logtitle, "odssError, hence exception");
				throw new InsufficientRightsMSCException(odsErrMsg);
			}

			
			byte[] buffer = xmlbuf.getBytes();
			SMLog.d(logtitle, "BEFORE calling iprm.createLicense for content: " + contentName1);
			SMLog.d(logtitle, "IPRM CK=== " + ck.toString());
			SMLog.d(logtitle, "BEFORE sending xmlbuf to createRightsData file  : " + "\n" + xmlbuf + xmlbuf.length());
			String status = iprmHandle.createRightsDataFile(contentName1, buffer, buffer.length, ck, 16);
			// The first part of the response names the session to close, and the second part is
			// the rights text returned to the caller.
			String[] result = MyUtils.splitResponse(status);
			String contentName2 = result[0];
			rights = result[1];

			if (status == null) {
					SMLog.e(logtitle, "Create PRO : ERROR " + "\n" + "return = " + status 
										+ "\n" + " for content :" + contentName1);

				throw new FailureMSCException("FAILED to create local Persistent Rights Object");
			} else {
				SMLog.d(logtitle, "Create PRO : SUCCESS " + "\n" + "return = " + status
						+ "\n" + " for content :" + contentName1);
				// The session is closed under the name taken from the response, not contentName1.
				iprmHandle.terminateSession(contentName2);
			}
		} catch (FailureMSCException ex) {
			SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
			throw ex;
		} catch (ContentFormatNotSupportedMSCException ex) {
			SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
			throw ex;
		} catch (IPRMException ex) {
			SMLog.d(logtitle, "IPRMException " + ex.getMessage().toString());
			String[] values = MyUtils.splitError(ex.getMessage().toString());
			String errCode = values[0];
			String errMsg = values[1];
			SMLog.i(logtitle+"error", errCode);
			SMLog.i(logtitle+"AppRes", errMsg);
			// Every code is matched by contains, so the first matching branch in this order wins.
			if (ex.getMessage().contains("IPRM_ROLLBACK_TIME_VIOLATION")) {
				throw new SecurityThreatMSCException("LOCAL System time out of sync with servers, BEYOND SECURITY TOLERANCE");
			} else if (ex.getMessage().contains("IPRM_BEYOND_STC_TOLERANCE")) {
				throw new SecurityThreatMSCException("SuspiciousTimeCounter is beyond tolerance");
			} else if (ex.getMessage().contains("IPRM_MSC_CONTENT_ACCESS_ERROR")) {
				try {
					iprmHandle.deleteLicense(contentName1);
				} catch (IPRMException e1) {
					e1.printStackTrace();
				}
				throw new NoAccessRightsMSCException("NO_ACCESS",errMsg);
			} else if (ex.getMessage().contains("IPRM_MSC_INVALID_PLAY_WINDOW")){
				try {
					iprmHandle.deleteLicense(contentName1);
				} catch (IPRMException e1) {
					e1.printStackTrace();
				}
				throw new NoAccessRightsMSCException("Rights indicate PlayWindow Duration is 0");
			} else if (ex.getMessage().contains("IPRM_MSC_RC_ERROR")){
				try {
					iprmHandle.deleteLicense(contentName1);
				} catch (IPRMException e1) {
					e1.printStackTrace();
				}
				throw new InsufficientRightsMSCException("FAILED to get RIGHTS from Server");
			} else if (ex.getMessage().contains("IPRM_MSC_ELAPSE_TIME_ERROR")){
				try {
					iprmHandle.deleteLicense(contentName1);
				} catch (IPRMException e1) {
					e1.printStackTrace();
				}
				throw new NoAccessRightsMSCException("content rights are EXPIRED",errMsg);
			}
			
			// Any error code not matched above is reported as an internal error.
			throw new NoAccessRightsMSCException("IPRM_INTERNAL_ERROR");
		} catch (Exception e) {
			// Remaining exceptions are classified by message: a failed HTTP GET or "Invalid
			// registration" keep their meaning, and anything else becomes
			// InsufficientRightsMSCException with the original message.
			if(e.getMessage().contains("HTTP GET") && e.getMessage().contains("fail")) {
				SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
				throw new CommunicationFailureMSCException("Cannot COMMUNICATE to ESAM Server");
			}
			else if(e.getMessage().contains("Invalid registration")) {
				SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
				throw new InvalidRegistrationMSCException("Invalid registration");
			}
			SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
			throw new InsufficientRightsMSCException(e.getMessage());
		}
		
		SMLog.d(logtitle, "API " + MSC_VERSION + " : OTT_AcquireRights - END");
		return rights;
	}
	
	/**
	 * Send a service request for this device.
	 * @param service - the service name
	 * @param params - the request parameters
	 * @return the service response
	 * @throws CommunicationFailureMSCException
	 * @throws InvalidRegistrationMSCException
	 */
	protected String OTT_RequestService(String service, String params) throws 
		CommunicationFailureMSCException, 
		InvalidRegistrationMSCException	{
		
		// Parts are joined without encoding, e.g. service "X" and params "a=1" give
		// "service=X&a=1".
		String REQUEST_QUERY = "service=" + service + "&" + params;
		String respXML;
		
		try{
			String deviceID = smHandle.SN();
			if (deviceID == null || deviceID.length() == 0) {
				throw new InvalidRegistrationMSCException("Invalid registration");
			}
			
			respXML = this.smHandle.RequestService(REQUEST_QUERY);
		
		} catch (SecureMediaException e){
			SMLog.d(logtitle, e.getMessage().toString());
			throw new CommunicationFailureMSCException();
		}
		
		return respXML;
	}
	
	/**
	 * Get status of the OTTDRM.
	 * @return xml.
	 */
	protected String OTT_Status() {
		 String status = null;
		try {
			status = this.smHandle.Status();
			// Text before the first <rpksmsresp> tag is dropped, and the rest is wrapped in
			// OTT_STATUS_INFO tags.
			status = "<OTT_STATUS_INFO>\n" + status.substring(status.indexOf("<rpksmsresp>")) + "\n</OTT_STATUS_INFO>";
			
		} catch (SecureMediaException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Clear OTTDRM keys.
	 * 
	 * @throws InvalidRegistrationMSCException
	 * @throws Exception 
	 */
	protected void OTT_ClearKeys() throws Exception, InvalidRegistrationMSCException {
		
		try{
			String deviceID = this.smHandle.SN();
			// The same serial check as in the other methods guards the call.
			if (deviceID == null || deviceID.length() == 0) {
				throw new InvalidRegistrationMSCException("Invalid registration");
			}
			this.smHandle.ClearKeys();
			
		}
		catch(SecureMediaException e) {
			
			throw new Exception("Failed to clear keys.");
		}
	}
}
