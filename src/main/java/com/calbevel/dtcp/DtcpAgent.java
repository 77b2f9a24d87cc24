package com.calbevel.dtcp;

import com.calbevel.dtcpiprm.VersionNumber;
import com.calbevel.utils.Logging;

/**
 * Wraps the dtcpipAgent native library. Every public call is synchronized on this instance, so
 * native calls never overlap. When the native symbol is missing, or when mapToDTCPException
 * returns without throwing, a call returns its sentinel: -1 for int results and "" for String
 * results.
 */
public class DtcpAgent {

	private static final String TAG = DtcpAgent.class.getSimpleName();
	private String m_DtcpHome = "";

	public DtcpAgent() throws Exception {
		VersionNumber.logVersion();
		try {
			Logging.v(TAG, "BEFORE loading lib : " + "dtcpipAgent");
			System.loadLibrary("dtcpipAgent");
			Logging.v(TAG, "DONE loading library " + "dtcpipAgent");
		} catch (UnsatisfiedLinkError ule) {
			throw new Exception(ule.toString());
		} catch (SecurityException se) {
			throw new Exception(se.toString());
		} catch (Exception e) {
			throw new Exception(e.toString());
		} catch (OutOfMemoryError oome) {
			throw new Exception(oome.toString());
		}
	}

	/** 
	 * @param homeFolderPath  - holds path to ake data (keys, etc)
	 * @param dtcpCertificatePath - holds path to dtcp-ip-cert.pem
	 * @param pvtKeyPath          - holds path to dtcp-ip-pvtKey.pem
	 * @param deviceChallenge     - buffer to hold the device challenge
	 * @throws DtcpException
	 */
	synchronized public int init(String homeFolderPath, String dtcpCertificatePath, String pvtKeyPath, byte[] deviceChallenge) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		int len = 0;

		// The home path is stored even if the native init then fails.
		m_DtcpHome = homeFolderPath;

		// A null challenge buffer is passed to native code with length 0.
		if (!(null == deviceChallenge)) {
			len = deviceChallenge.length;
		}

		try {
			value = DtcpInit(homeFolderPath, dtcpCertificatePath, pvtKeyPath, deviceChallenge, len);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	/**
	 *  This method will do the authentication of the DTCP+ capable device. The first authentication stage is exchange of certificates. 
	 *  Once the DTCP+ capable device is authenticated, rest of the authentication and content protection stages proceed as in DTCP-IP
	 * @param clientId        - holds the key label received in the hello message
	 * @param sessionType  - AkeMode (Full mAke  or Restricted mAke)
	 * @param pContentKeyId
	 * @throws DtcpException
	 */
	synchronized public String doAke(String clientId, int sessionType, int pContentKeyId) throws DtcpException.DtcpBaseException {
		String sRet = "";
		try {
			sRet = DtcpDoAke(clientId, sessionType, pContentKeyId);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return sRet;
	}

	synchronized public int doRaRegistry(String clientId, int pContentKeyId) throws DtcpException.DtcpBaseException {
		int value = -1;
		try {
			value = DtcpDoRaRegistry(clientId, pContentKeyId);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	/**
	 * @param header  - Holds the PCP At packet data for consumption
	 * @throws DtcpException
	 */
	synchronized public int consumePcpHeader(String clientId, byte[] header, int headerLength) throws DtcpException.DtcpBaseException {
		int value = -1;

		try {
			// Native code reports its result as text. A non-numeric reply makes parseInt throw,
			// and that goes through the exception mapper like any native failure.
			value = Integer.parseInt(DtcpConsumePcpHeader(clientId, header, headerLength));
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;

	}

	synchronized public int createContentSink(String clientId) throws DtcpException.DtcpBaseException {
		int value = -1;

		try {
			value = DtcpCreateContentSink(clientId);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;

	}

	/**
	 *  This method is to decrypt the encrypted data (AV Stream).
	 * @param clientId
	 * @param in
	 * @param out
	 * @param len
	 * @throws DtcpException
	 */
	synchronized public int decryptData(String clientId, byte[] in, byte[] out, int len) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try
		{
			// len is the number of bytes in and out; both arrays must hold at least len bytes.
			value = DtcpDecryptData(clientId, in, out, len);
		}
		catch (final Exception e){
			DtcpExceptionMap.mapToDTCPException(e);
		} 
		catch (UnsatisfiedLinkError e){
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	/**
	 * This methos should be called then there is a stop playback or channel change scenario.
	 * @param clientId
	 * @throws DtcpException
	 */
	synchronized public int closeAke(String clientId) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try {
			value = DtcpCloseAke(clientId);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	/**
	 *  This method to be called when tuner shutdown will happen. This will clear all the keys in the flash and all the static variables will get destroyed
	 * @throws DtcpException
	 */
	synchronized public int shutDown() throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try {
			value = DtcpShutDown();
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	/**
	 * This method to be called at stop playback or channel change. This will free the contentkey and its associate structures.
	 * @param clientId
	 * @throws DtcpException
	 */
	synchronized public int closeContentSink(String clientId) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try {
			value = DtcpCloseContentSink(clientId);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public int commitMove(String clientId) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try {
			value = DtcpMoveCommitment(clientId);
		} catch (final Exception e){
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;

	}

	synchronized public int createRightsDataFile(String rightsPath, String rightsData, int flag, String initVector, String uuid) throws DtcpException.DtcpBaseException
	{
		int value=-1;
		int nonceLen = 0;

		// A null initVector is passed with length 0. rightsData and uuid must be non-null: a
		// NullPointerException from their length() is caught below and mapped like a native
		// failure.
		if (!(null == initVector)){
			nonceLen = initVector.length();
		}
		try {
			value = DtcpCreateRightsDataFile(rightsPath, rightsData, rightsData.length(), flag, initVector, nonceLen, uuid, uuid.length());
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public int deleteRightsDataFile(String cID) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try {
			// cID must be non-null; its character count is passed as the length.
			value = DtcpDeleteRightsData(cID, cID.length());
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public int updateExpiryAllRightObjects(String clientID, int expiryFlag) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try{
			value = DtcpUpdateExpiryAllRightObjects(clientID, expiryFlag);
		}
		catch (final Exception e)
		{
			DtcpExceptionMap.mapToDTCPException(e);
		} 
		catch (UnsatisfiedLinkError e)
		{
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public String doLocalAke(String contentId, int contentFlag) throws DtcpException.DtcpBaseException
	{
		String sRet = "";
		try
		{
			sRet = DtcpDoLocalAke(contentId, contentFlag);
		} 
		catch (final Exception e) 
		{
			DtcpExceptionMap.mapToDTCPException(e);
		} 
		catch (UnsatisfiedLinkError e)
		{
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return sRet;
	}


	synchronized public String getKeyLabel(String key) throws DtcpException.DtcpBaseException
	{
		String label = "";
		try {
			label = DtcpGetKeyLabel(key);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}

		return label;
	}

	synchronized public String getActiveSession() throws DtcpException.DtcpBaseException
	{
		String session = "";
		try
		{
			session = DtcpGetActiveSession();
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return session;
	}

	synchronized public int setActiveSession(String sessionId) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try {
			value = DtcpSetActiveSession(sessionId);
		} 
		catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	/**
	 * Unlike most calls, failures here are only logged and never mapped to a DTCP exception.
	 */
	synchronized public int setMoveTestFlag(int flag) {
		int value = -1;
		try {
			value = DtcpSetMoveTestFlag(flag);
		} 
		catch (final Exception e) {
			Logging.e(TAG, "UNKNOWN EXCEPTION : " + e.getMessage());
		} 
		catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public int moveCancel(String clientId) throws DtcpException.DtcpBaseException  { 
		int value = -1;
		try
		{
			value = DtcpMoveCancel(clientId);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public int getClientCert(byte[] certificate, String clientID) throws DtcpException.DtcpBaseException  
	{
		int value = -1;

		try {
			// The buffer's full length is passed as the maximum number of bytes native code may
			// write; certificate must be non-null.
			value = DtcpGetClientCert(certificate, certificate.length, clientID);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public int getSSLClientCert(String certificate) throws DtcpException.DtcpBaseException  
	{
		int value = -1;
		try {
			value = DtcpGetSSLClientCert(certificate);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public String getSSLDeviceID() throws DtcpException.DtcpBaseException  
	{
		String deviceID = "";
		try {
			deviceID = DtcpGetSSLDeviceID();
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return deviceID;
	}

	synchronized public String getRightsInfo(String clientId, int recordNum) throws DtcpException.DtcpBaseException
	{
		// Native code fills this fixed 512-byte buffer and returns the record length as text.
		byte []buffer = new byte[512];
		int bufferLen = buffer.length;
		int len = 0;
		String sRet = "";
		String sLen = null;

		try {
			// An UnsatisfiedLinkError from this call is not caught here and reaches the caller.
			sLen = DtcpGetRightsInfo(clientId, recordNum, buffer, bufferLen);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		}
		// A null or blank length leaves the result as "".
		if (sLen != null && !sLen.trim().isEmpty()) {
			try {
				len = Integer.parseInt(sLen.trim());
			} catch (final Exception e1) {
				Logging.e(TAG, " ERROR Unable to convert rights len to int");
				return sRet;
			} catch (UnsatisfiedLinkError e) {
				Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
				return sRet;
			}
			// The reported length counts the trailing zero. For example, "6" yields 5 bytes of
			// text. The reported value must be between 1 and 513 for the String constructor to
			// accept it.
			len = len - 1; // minus one for trailing zero in the string
			sRet = new String(buffer, 0, len);
		}
		return sRet;
	}   

	/**
	 * Never throws; failures are logged and "" is returned.
	 */
	synchronized public String getDtcpVersion() 
	{
		String sRet = "";

		try {
			sRet = DtcpGetDtcpVersion();
		} 
		catch (final Exception e) {
			Logging.e(TAG, "UNKNOWN EXCEPTION : " + e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return sRet;
	}

	synchronized public int validateExchangeKeyForCopy(String clientId) throws DtcpException.DtcpBaseException
	{
		int value = -1;
		try {
			value = DtcpValidateExchangeKeyForCopy(clientId);
		} 
		catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public int getSHMNClientCert(String certificate) throws DtcpException.DtcpBaseException
	{
		int value  = -1;
		try {
			value = GetSMHNClientCert(certificate);
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return value;
	}

	synchronized public String getDeviceID() throws DtcpException.DtcpBaseException
	{
		String deviceId = "";

		try {
			deviceId = DtcpGetDeviceID();
		} catch (final Exception e) {
			DtcpExceptionMap.mapToDTCPException(e);
		} catch (UnsatisfiedLinkError e) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + e.getMessage());
		}
		return deviceId;
	}

	/**
	 * This method is used when a Sink wants to establish encrypted communication with a DTCP+ Source over the Local interface/LAN over the ethernet,
	 * with both acting as DTCP+ capable devices and retrieve an encrypted (program) content for display on the Sink after making copy protection rights payload and userinfo available in the SSL session
	 * @param certificate
	 * @throws Exception
	 */
	private native int DtcpGetSSLClientCert(String certificate) throws Exception;

	private native String DtcpGetSSLDeviceID() throws Exception;

	private native int DevActive(String clientId);

	/**
	 * This method is called at the very beginning of Ake
	 * @param dtcpHome - holds path to ake data (keys, etc)
	 * @param dtcpCert -path to dtcp-ip-cert.pem
	 * @param pvtKey - path to dtcp-ip-pvtKey.pem
	 * @param initChallenge -pointer to hold device challenge
	 * @param lenChallenge -length of device challenge 
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpInit(String dtcpHome, String dtcpCert, String pvtKey, byte[] initChallenge, int lenChallenge) throws Exception;

	/**
	 * This method will do the authentication of the DTCP+ capable device. The first authentication stage is exchange of certificates. 
	 * Once the DTCP+ capable device is authenticated, rest of the authentication and content protection stages proceed as in DTCP-IP
	 * @param clientId  - holds the key label received in the hello message
	 * @param sessionType - AkeMode (Full mAke  or Restricted mAke)
	 * @return String
	 * @throws Exception
	 */
	private native String DtcpDoAke(String clientId, int sessionType, int contentFlag) throws Exception;

	/**
	 * This method is called after AKE
	 * @param clientId
	 * @param pContentKeyId - pointer to structure for content key
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpDoRaRegistry(String clientId, int pContentKeyId) throws Exception;

	/**
	 * This method is called by VTuner's application with the received PCP Packet and return the PCP header length or Error
	 * @param clientId
	 * @param pcpData - PCP At packet data for consumption
	 * @param pcpDataLen -length of PCP
	 * @return String
	 * @throws Exception
	 */
	private native String DtcpConsumePcpHeader(String clientId, byte[]pcpData, int pcpDataLen) throws Exception;

	/**
	 * This method is to be called after the DtcpConsumePcpHeader() method to initialize DTCP decryption.
	 * @param clientId
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpCreateContentSink(String clientId) throws Exception;

	/**
	 * This method is to decrypt the encrypted data (AV Stream).
	 * @param clientId
	 * @param inData    - input data
	 * @param outData - output data
	 * @param inLength -length of input=output data
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpDecryptData(String clientId, byte[]inData, byte[] outData, int inLength) throws Exception;

	/**
	 * This method should be called then there is a stop playback or channel change scenario.
	 * @param clientID - holds the client ID
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpCloseAke(String clientID) throws Exception;

	/**
	 * This method to be called when tuner shutdown will happen. This will clear all the keys in the flash and all the static variables will get destroyed
	 * @return int 
	 * @throws Exception
	 */
	private native int DtcpShutDown() throws Exception;

	/**
	 * This method to be called at stop playback or channel change. This will free the contentkey and its associate structures.
	 * @param ID
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpCloseContentSink(String ID) throws Exception;

	/**
	 * This method will be called by the Recording functionality to get the state of the move commitment.
	 * @param clientID - holds the client ID
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpMoveCommitment(String clientID) throws Exception;

	/**
	 * This method must be called at the beginning of a move process. After the move commitment is received, vTuner creates the Rights objects as per the policy.
	 * @return int
 	 * @throws Exception
	 */
	private native int DtcpCreateRightsDataFile(String contentID, String CID_size, int recordname, int recordname_size, String pcpxData, int pcpxDataSize, String recordName, int recordNameLen) throws Exception;

	/**
	 *  vTuner could choose not to use Recording functionality or is in trouble  with Recording and wants not to initiate Rec-Move.
	 * @param contentfileName
	 * @param contentNameLen
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpDeleteRightsData(String contentfileName, int contentNameLen) throws Exception;

	/**
	 * vTuner will obtain information on all the rights objects stored in the device.
	 * @param cID
	 * @param detailLen
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpUpdateExpiryAllRightObjects(String cID, int detailLen)throws Exception;

	/**
	 * vTuner uses this api for the following operations: local recorded-state retrieval, EPN stream retrieval, D2D content retrieval
	 * @param cID
	 * @param detailLen
	 * @return String
	 * @throws Exception
	 */
	private native String DtcpDoLocalAke(String cID, int detailLen)throws Exception;

	/**
	 * @param exKey -holds the exchange key received with the content.
	 * @return String
	 */
	private native String DtcpGetKeyLabel(String exKey);

	/**
	 * This method is to get keyID for selected session 
	 * @return String
	 */
	private native String DtcpGetActiveSession();

	/**
	 * This method is for selecting or verifying a session as an active session based on key label
	 * @param sessionID
	 * @throws Exception
	 */
	private native int  DtcpSetActiveSession(String sessionID) throws Exception;

	/**
	 * This method is to mark a move request 
	 * @param moveFlag -- Flag to determine move test functionality as 1(step0) for enabling or 0(step1)-Disabling)
	 * @return int
	 */
	private native int DtcpSetMoveTestFlag(int moveFlag);

	/**
	 * This method is to abort the current REC move 
	 * @param ID
	 * @return int 
	 */
	private native int DtcpMoveCancel(String ID);

	/**
	 *  This method is to get the 3 Certificates (device cetificate, intermediate & root CA) corresponding to the ‘index'
	 * @param certificate -buffer to populate the 3 concatenated certificates
	 * @param certificateLen - max bytes to be copied to ‘certificate'
	 * @param index- identify which certificate is needed as follows  0 - DTCP-IP, 1- PHC, 2- SHMN, 
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpGetClientCert(byte[] certificate, int certificateLen, String index) throws Exception;

	/**
	 * This method provides the  DTCP-IP device’s DeviceID as part of LocalDtcpGetDeviceID.
	 * @return String
	 * @throws Exception
	 */
	private native String DtcpGetDeviceID() throws Exception;

	/**
	 * a.	Index- This parameter should be the same value given by vtuners in DTCP.
	 * b.	buffer (Rights Info)-- The vtuner should allocate a memory from heap for this parameter and should have enough length to copy all the records.
	 * c.	Bufferlen- The maximum length of the records.
	 * d.	Return value- returns 1 or LEN of each record.
	 * @param index1
	 * @param records
	 * @param bufferLen
	 * @return String
	 */
	private native String DtcpGetRightsInfo(String index1, int records, byte[] buffer, int bufferLen);

	/**
	 * Returns the current DTCP Version
	 * @return String
	 */
	private native String DtcpGetDtcpVersion();

	/**
	 * Of all the clients connected to vTuner, only one kind of client should be allowed to exchange data.
	 * @param exchangeKey
	 * @return int
	 * @throws Exception
	 */
	private native int DtcpValidateExchangeKeyForCopy(String exchangeKey) throws Exception;

	/**
	 * Function to Get SMHN client Certificate.
	 * @param certificate
	 * @return int
	 * @throws Exception
	 */
	private native int GetSMHNClientCert(String certificate) throws Exception; 
}
