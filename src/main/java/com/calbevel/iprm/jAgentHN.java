/*
 * Loads the IPRM_AndroidAgent native library when constructed and offers its rights-management
 * functions as public instance methods, each a thin wrapper around one private native method. Most
 * wrappers catch checked exceptions and UnsatisfiedLinkError from the native call and rethrow them
 * as IPRMException. That exception carries only the original message, so callers handle one
 * exception type. The class keeps no state besides its log tag, so every call goes straight
 * through to the native side.
 */
package com.calbevel.iprm;

import com.calbevel.dtcpiprm.VersionNumber;
import com.calbevel.utils.Logging;

public class jAgentHN {

	private final static String TAG = jAgentHN.class.getSimpleName();

	/**
	 * Each failure kind, including the OutOfMemoryError and UnsatisfiedLinkError errors, becomes a
	 * plain checked Exception whose message is the original's toString text. Callers therefore
	 * need only one catch clause, though the original is not kept as the cause.
	 */
	public jAgentHN() throws Exception {

		// Runs before loadLibrary, so the version is logged even when loading the library fails.
		VersionNumber.logVersion();

		try {
			Logging.v(TAG, "BEFORE loading lib : " + "IPRM_AndroidAgent");
			// Maps the name to the platform's library file and links it; without this, every
			// native method below fails with UnsatisfiedLinkError when called.
			System.loadLibrary("IPRM_AndroidAgent");
			Logging.v(TAG, "DONE loading library NEW:::: " + "IPRM_AndroidAgent");
		} catch (UnsatisfiedLinkError e) {
			throw new Exception(e.toString());
		} catch (SecurityException e) {
			throw new Exception(e.toString());
		} catch (Exception e) {
			throw new Exception(e.toString());
		} catch (OutOfMemoryError e) {
			throw new Exception(e.toString());
		}
	}

	/**
	 * These entry points are bound by name and signature to functions in the loaded library.
	 * Renaming one or changing a parameter type makes the call fail at run time with
	 * UnsatisfiedLinkError, not at compile time.
	 */
	private native int iprmInit(String path, String subpath, String rtpath, boolean bUseProfile, String opusVersion, String keyChainPin, String dtcpPath, String sslPath) throws Exception;

	private native int iprmGetSMProtectedBlobFromMP4(String opusSessionId, byte[] licenseKeyBlob) throws Exception;

	private native String iprmEstablishSessionForLicensedContentMSC(String sessionId, String contentId, String flags, String rentalFlag, String playStartTime, String persistLicense) throws Exception;

	private native int iprmDecryptMP4(String sessionId, byte[] buffer, int bufSize, byte[] pSampleInfo, byte[] bufTag) throws Exception;

	private native int iprmGetMP4Offset(String sessionId, byte[] buffer) throws Exception;

	private native int iprmCreateEntity(String appCategory, String appBundleId, String dvbSci, String appUniqueCode, int accessType, byte[] tag) throws Exception;

	private native int iprmClose() throws Exception;

	private native int iprmUpdateSecureTime(byte[] Buffer, int bufferSize, long curr_time) throws Exception;

	private native int iprmTerminateSession(String sessionId) throws Exception;

	private native String iprmGetVersion();

	private native int iprmEnroll(byte[] Hint) throws Exception;

	private native int iprmValidateRights(String sessionId) throws Exception;

	private native SMVODRules iprmGetRightsInfo(String sessionId, SMVODRules rules) throws IPRMException;

	private native String iprmCloneLicense(String sessionId, String contentId,
			String commandId, String flags, String serialNumber)
			throws Exception;

	private native String iprmCreateLicense(String sessionId,
			byte[] drmConfirmCode, String categoryCodeVersion,
			String sigFileVersion, String olRecipient, String serialNumber,
			boolean rightsValid, long issueTime, long expirationTime,
			long issueTimeLc, boolean fakeOlStatus) throws Exception;

	private native int iprmGetSMVODRule(String contentId, SMVODRules rule) throws Exception;

	private native String iprmValidateHLSvodRights(byte[] vodCookieValue, int size) throws Exception;

	private native String iprmCreateRightsDataFile(String category,
			byte[] rightsData, int rightsDataSize, byte[] keyData,
			int Mp4keyData) throws Exception;

	private native String iprmGetHostID() throws Exception;

	private native int iprmGetEntityConfigSize(String appCategory, String appBundleId, String dvbSci) throws Exception;

	private native int iprmGetClientCert(String path, int size) throws Exception;

	private native int iprmDeleteLicense(String contentId) throws Exception;

	public int init(String smhRootPath, String hostId, String xtempPath, boolean doNotUseRealtime, String opusVersion, String keyChainPin, String dtcpPath, String sslPath) throws IPRMException {
		// Forwards all eight arguments in order and returns the native int result unchanged. A
		// native failure becomes IPRMException with the native message, which may be null.
		// UnsatisfiedLinkError gets a separate clause because it is an Error and the Exception
		// clause would miss it.
		try {
			return iprmInit(smhRootPath, hostId, xtempPath, doNotUseRealtime, opusVersion, keyChainPin, dtcpPath, sslPath);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}

	}

	/* IPRM APIs */

	public int close() throws IPRMException {
		// Returns whatever status iprmClose reports; nothing is released on the Java side.
		try {
			return iprmClose();
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int terminateSession(String sessionId) throws IPRMException {

		// Same wrapping as init: the int result passes through as is, and any Exception or link
		// error becomes IPRMException.
		try {
			return iprmTerminateSession(sessionId);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int getMP4Offset(String sessionId, byte[] buffer) throws IPRMException {
		// Java arrays reach native code by reference, so anything the native side writes into
		// buffer is visible to the caller afterwards.
		try {
			return iprmGetMP4Offset(sessionId, buffer);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int decryptMP4(String sessionId, byte[] buffer, int bufSize, byte[] pSampleInfo, byte[] bufTag) throws IPRMException {
		// bufSize is passed alongside the arrays, so the native side receives that count instead
		// of reading buffer.length itself.
		try {
			return iprmDecryptMP4(sessionId, buffer, bufSize, pSampleInfo, bufTag);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int getSMProtectedBlobFromMP4(String opusSessionId, byte[] licenseKeyBlob) throws IPRMException {
		try {
			return iprmGetSMProtectedBlobFromMP4(opusSessionId, licenseKeyBlob);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public String establishSessionForLicensedContent(String opusSessionId, String keyTemplate, String licenseServerAddress, String username, String password, String licenseIdTag) throws IPRMException {

		// The native String result is returned directly, with no null or empty check here.
		try {
			return iprmEstablishSessionForLicensedContentMSC(opusSessionId, keyTemplate, licenseServerAddress, username, password, licenseIdTag);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int deleteLicense(String contentId) throws IPRMException {
		try {
			return iprmDeleteLicense(contentId);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public String cloneLicense(String sessionId, String contentId, String commandId, String flags, String serialNumber) throws IPRMException {
		try {
			return iprmCloneLicense(sessionId, contentId, commandId, flags, serialNumber);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public String createLicense(String sessionId, byte[] drmConfirmCode, String categoryCodeVersion, String sigFileVersion,
 String olRecipient,
			String serialNumber, boolean rightsValid, long issueTime, long expirationTime, long issueTimeLc,boolean fakeOlStatus) throws IPRMException {
		// All eleven arguments, including the three long time values, are forwarded in order with
		// no range checks in Java.
		try {
			return iprmCreateLicense(sessionId, drmConfirmCode, categoryCodeVersion, sigFileVersion, olRecipient, serialNumber, rightsValid, issueTime, expirationTime, issueTimeLc,fakeOlStatus);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int getSMVODRule(String contentId, SMVODRules rule) throws IPRMException {
		// The caller supplies the SMVODRules object, which is passed to native code by reference;
		// the int status is returned unchanged.
		try {
			return iprmGetSMVODRule(contentId, rule);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public String getHostID() throws IPRMException {
		// Returns the native String as is.
		try {
			return iprmGetHostID();
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int getEntityConfigSize(String appCategory, String appBundleId, String dvbSci) throws IPRMException {
		try {
			return iprmGetEntityConfigSize(appCategory, appBundleId, dvbSci);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int createEntity(String appCategory, String appBundleId, String dvbSci, String appUniqueCode, int accessType, byte[] tag) throws IPRMException {
		try {
			return iprmCreateEntity(appCategory, appBundleId, dvbSci, appUniqueCode, accessType, tag);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int enroll(byte[] PString) throws IPRMException {
		try {
			return iprmEnroll(PString);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public String createRightsDataFile(String category, byte[] rightsData, int rightsDataSize, byte[] keyData,
			int Mp4keyData) throws IPRMException {
		// Data lengths are passed as separate int arguments, not taken from the arrays.
		try {
			return iprmCreateRightsDataFile(category, rightsData, rightsDataSize, keyData, Mp4keyData);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int validateRights(String category) throws IPRMException {
		try {
			// Unlike the other wrappers, this one logs the native exception's message at verbose
			// level before wrapping it.
			return iprmValidateRights(category);
		} catch (Exception e) {
			Logging.v(TAG, "validateRights: " + e.getMessage());
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}

	}

	public SMVODRules getRightsInfo(String sessionId, SMVODRules rules) throws IPRMException {
		// There is no try block here. An IPRMException from the native method reaches the caller
		// directly, and an UnsatisfiedLinkError propagates as an Error instead of being converted.
		return iprmGetRightsInfo(sessionId, rules);

	}

	public int updateSecureTime(byte[] Buffer, int bufferSize, long curr_time) throws IPRMException {
		// The current time is passed as given; this method makes no check that it is plausible.
		try {
			return iprmUpdateSecureTime(Buffer, bufferSize, curr_time);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public String validateHLSvodRights(byte[] vodcookieValue, int size) throws IPRMException {
		try {
			return iprmValidateHLSvodRights(vodcookieValue, size);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public int getSSLClientCert(String pemPath, int keyChainPin) throws IPRMException {
		try {
			// Forwards both arguments in order and wraps failures the same way as the other
			// wrappers.
			return iprmGetClientCert(pemPath, keyChainPin);
		} catch (Exception e) {
			throw new IPRMException(e.getMessage());
		} catch (UnsatisfiedLinkError ule) {
			throw new IPRMException(ule.getMessage());
		}
	}

	public String getIPRMVersion() {
		// Only link errors are caught; they are logged at error level and turned into an empty
		// string. Callers can therefore spot a missing native function by the empty result, and
		// this method declares no checked exception.
		try {
			return iprmGetVersion();
		} catch (UnsatisfiedLinkError ule) {
			Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + ule.getMessage());
			return "";
		}
	}

}
