package com.calbevel.dtcp;

import com.calbevel.dtcp.DtcpException.*;
import com.calbevel.utils.Logging;

/** This class is provide the mapping of the exception coming from the native implementation
 *
 */
public class DtcpExceptionMap {

	private static final String TAG = DtcpExceptionMap.class.getSimpleName();

	/** DTCP error code type
	 *
	 */
	enum DtcpMessage {
		/**
		 * The trailing numbers match each constant's ordinal, so inserting or reordering constants
		 * shifts them; lookup is by name only, so the switch is unaffected either way.
		 */
		DTCP_ERR_SUCCESS, // 0 /**< It will never returned as error or exception.*/
		DTCP_ERR_UNKNOWN_ERROR, // 1 /**< Unknown error.*/
		DTCP_ERR_CONTENT_EXPIRED, // 2 /**< Content expired.*/
		DTCP_ERR_INVALID_INPUT_ERROR, // 3 /**< Invalid input data.*/
		DTCP_ERR_RIGHTS_OBJECT_FAILED, // 4 /**< Rights object is missing or not correct.*/
		DTCP_ERR_CRYPTO_ERROR, // 5 /**< Crypto failure.*/
		DTCP_ERR_NOT_IMPLEMENTED, // 6 /**< Feature is not implemented.*/
		DTCP_ERR_EXCHANGE_KEY_FAILED, // 7 /**< Exchange key operation failed.*/
		DTCP_ERR_AKE_FAILED, // 8 /**< AKE operation failed.*/
		DTCP_ERR_FILE_IO_FAILURE, // 9 /**< File I/O access error.*/
		DTCP_ERR_MOVE_FAILED, // 10 /**< DTCP MOVE function error.*/
		DTCP_ERR_CONNECTION_FAILURE, // 11 /**< Network connection failure.*/
		DTCP_ERR_CERT_FAILURE, // 12 /**< Certificate operation failure.*/
		DTCP_ERR_SRM_FAILURE, // 13 /**< SRM validation failure.*/
		DTCP_ERR_CMI_FAILURE, // 14 /**< CMI validation failure.*/
		DTCP_ERR_INTERNAL_ERROR, // 15 /**< Internal error.*/
		DTCP_ERR_INITIATION_ERROR, // 16 /**< Initiation error.*/
		DTCP_ERR_REMOTE_ACCESS_FAILED, // 17 /**< Remote access failure.*/
		DTCP_ERR_RTT_FAILED, // 18 /**< RTT operation failed.*/
		DTCP_ERR_DEVICE_ID_FAILURE, // 19 /**< Fail to get Device info for a device Id.*/
		DTCP_ERR_SESSION_NOT_FOUND, // 20 /**< Session not found in device Info for a device Id.*/
		DTCP_ERR_CERT_DL_FAILED, // 21 /**< Certificate download failure.*/
		DTCP_ERR_PVK_FAILURE, // 22 /**< Private key (read/ write) error.*/
		DTCP_ERR_OPUS_CONNECTION_ERROR, // 23 /**< Opus connection error.*/
		DTCP_ERR_CERT_FILE_MISSING, // 24 /**< Certificate file missing.*/
		DTCP_ERR_PVT_KEY_FILE_MISSING, // 25 /**< Exchange Key Private file missing.*/
		DTCP_ERR_PVT_KEY_CORRUPTED, // 26 /**< Exchange Key Private file corrupted.*/
		DTCP_ERR_SRM_FILE_MISSING, // 27 /**< SRM file missing.*/
		DTCP_ERR_SMHN_CERT_DL_FAILED, // 28 /**< Smhn Cert downloads Failure (This error occurs when vms is
										// SMHN mode.) */
		DTCP_ERR_OPUS_CERT_DL_FAILED, // 29 /**< OPUS cert downloads Failure (This error occurs when vms is not
										// SMHN mode.) */
		DTCP_ERR_SSL_CERT_DL_FAILED, // 30 /**< SSL cert downloads Failure. */
		DTCP_ERR_VMS_NAME_MISMATCH, // 31 /**< VMS name mismatch. */
		DTCP_ERR_SMHNCERTSCHAIN_NOT_FOUND, // 32 /**< No Smhn certificate chain found (This error occurs when vms is
											// SMHN mode.). */
		DTCP_ERR_REMOTE_REGISTRATION_FAILED, // 33 /**< Remote registration failed.*/
		DTCP_ERR_KEYCHAIN_OPERATION_FAILED, // 34 /**< Keychain operations failed.*/
		DTCP_ERR_KEYCHAIN_DTCP_BLOB_NOTFOUND, // 35 /**< DTCP protected certificate blob could not be found on Keychain
												// storage.*/
		DTCP_ERR_KEYCHAIN_SSL_BLOB_NOTFOUND, // 36 /**< SSL protected certificate blob could not be found on Keychain
												// storage.*/
		DTCP_ERR_KEYCHAIN_DTCP_SSL_BLOB_NOTFOUND, // 37 /**< DTCP and SSL protected certificate blobs could not be found
													// on Keychain storage.*/
		DTCP_ERR_MAX_SESSIONS_REACHED, // 38 /**<Maximum DTCP AKE sessions reached. */
		DTCP_ERR_SESSION_IN_USE, // 39 /**< DTCP AKE session already in use. */
		DTCP_ERR_RA_AKE_ENTRY_NOT_FOUND, // 40 /**< DTCP RA AKE entry could not be found. */
	}

	/** This function reads the error code for the exception and returns the corresponding exceptions.
	 * @param expn<Br>Valid exception message.
	 *
	 */

	public static void mapToDTCPException(Exception expn) throws DtcpBaseException {
		// A null expn throws NullPointerException here rather than a DTCP exception.
		String exceptionMessage = expn.getMessage();
		// A missing or blank message cannot name an error code, so it maps straight to the base
		// exception.
		if ((null == exceptionMessage) || exceptionMessage.trim().isEmpty()) {

			Logging.e(TAG, " ERROR mapToDTCPException() invalid message ");
			throw new DtcpBaseException();
		}

		Logging.v(TAG, "  mapToDTCPException() message = " + exceptionMessage);
		// This default is always overwritten by valueOf or abandoned by the throw in the catch, so
		// it never drives the switch on its own.
		DtcpMessage errorCode = DtcpMessage.DTCP_ERR_UNKNOWN_ERROR;
		try {
			// valueOf matches the constant name exactly, so the native message must be the bare
			// enum name such as "DTCP_ERR_CRYPTO_ERROR"; a numeric code, extra text or different
			// case lands in the catch below.
			errorCode = DtcpMessage.valueOf(exceptionMessage);
		} catch (Exception e) {
			Logging.e(TAG, " ERROR mapToDTCPException() invalid message ");
			throw new DtcpBaseException();
		}
		// Every path through this switch throws, so the method never returns normally; callers use
		// it only for the exception it raises.
		switch (errorCode) {
		case DTCP_ERR_UNKNOWN_ERROR: {
			throw new DtcpUnknownException();
		}
		case DTCP_ERR_CONTENT_EXPIRED: {
			throw new DtcpContentExpiredException();
		}
		case DTCP_ERR_INVALID_INPUT_ERROR: {
			throw new DtcpInvalidInputException();
		}
		case DTCP_ERR_RIGHTS_OBJECT_FAILED: {
			throw new DtcpRightsObjectException();
		}
		case DTCP_ERR_CRYPTO_ERROR: {
			throw new DtcpCryptoException();
		}
		case DTCP_ERR_NOT_IMPLEMENTED: {
			throw new DtcpNotImplementedException();
		}
		case DTCP_ERR_EXCHANGE_KEY_FAILED: {
			throw new DtcpExchangeKeyException();
		}
		case DTCP_ERR_AKE_FAILED: {
			throw new DtcpAkeException();
		}
		case DTCP_ERR_FILE_IO_FAILURE: {
			throw new DtcpFileIOException();
		}
		case DTCP_ERR_MOVE_FAILED: {
			throw new DtcpMoveException();
		}
		case DTCP_ERR_CONNECTION_FAILURE: {
			throw new DtcpConnectionException();
		}
		case DTCP_ERR_CERT_FAILURE: {
			throw new DtcpCertException();
		}
		case DTCP_ERR_SRM_FAILURE: {
			throw new DtcpSrmException();
		}
		case DTCP_ERR_CMI_FAILURE: {
			throw new DtcpCmiException();
		}
		case DTCP_ERR_INTERNAL_ERROR: {
			throw new DtcpInternalException();
		}
		case DTCP_ERR_INITIATION_ERROR: {
			throw new DtcpInitiationException();
		}
		case DTCP_ERR_REMOTE_ACCESS_FAILED: {
			throw new DtcpRemoteAccessException();
		}
		case DTCP_ERR_RTT_FAILED: {
			throw new DtcpRttException();
		}
		case DTCP_ERR_DEVICE_ID_FAILURE: {
			throw new DtcpDeviceIdException();
		}
		case DTCP_ERR_SESSION_NOT_FOUND: {
			throw new DtcpSessionNotFoundException();
		}
		case DTCP_ERR_CERT_DL_FAILED: {
			throw new DtcpCertDlException();
		}
		case DTCP_ERR_PVK_FAILURE: {
			throw new DtcpPvkException();
		}
		case DTCP_ERR_OPUS_CONNECTION_ERROR: {
			throw new DtcpOpusConnectionException();
		}
		case DTCP_ERR_CERT_FILE_MISSING: {
			throw new DtcpCertFileMissingException();
		}
		case DTCP_ERR_PVT_KEY_FILE_MISSING: {
			throw new DtcpPvkFileMissingException();
		}
		case DTCP_ERR_PVT_KEY_CORRUPTED: {
			throw new DtcpPvkCorruptedException();
		}
		case DTCP_ERR_SRM_FILE_MISSING: {
			throw new DtcpSrmFileMissingException();
		}
		case DTCP_ERR_SMHN_CERT_DL_FAILED: {
			throw new DtcpSmhnCertDlException();
		}
		// OPUS certificate download failure is reported with the same exception type as
		// DTCP_ERR_CERT_FAILURE, so callers cannot tell the two apart by type.
		case DTCP_ERR_OPUS_CERT_DL_FAILED: {
			throw new DtcpCertException();
		}
		case DTCP_ERR_SSL_CERT_DL_FAILED: {
			throw new DtcpSslCertException();
		}
		case DTCP_ERR_VMS_NAME_MISMATCH: {
			throw new DtcpVmsNameMismatchException();
		}
		case DTCP_ERR_SMHNCERTSCHAIN_NOT_FOUND: {
			throw new DtcpSmhnCertChainNotFoundException();
		}
		case DTCP_ERR_REMOTE_REGISTRATION_FAILED: {
			throw new DtcpRemoteRegistrationException();
		}
		case DTCP_ERR_KEYCHAIN_OPERATION_FAILED: {
			throw new DtcpKeyChainOpException();
		}
		case DTCP_ERR_KEYCHAIN_DTCP_BLOB_NOTFOUND: {
			throw new DtcpKeyChainDtcpBlobException();
		}
		case DTCP_ERR_KEYCHAIN_SSL_BLOB_NOTFOUND: {
			throw new DtcpKeyChainSslBlobException();
		}
		case DTCP_ERR_KEYCHAIN_DTCP_SSL_BLOB_NOTFOUND: {
			throw new DtcpKeyChainDtcpSslBlobException();
		}
		case DTCP_ERR_MAX_SESSIONS_REACHED: {
			throw new DtcpMaxSessionException();
		}
		case DTCP_ERR_SESSION_IN_USE: {
			throw new DtcpSessionInUseException();
		}
		case DTCP_ERR_RA_AKE_ENTRY_NOT_FOUND: {
			throw new DtcpRaAkeEntryException();
		}
		// Reached only for DTCP_ERR_SUCCESS, the one constant with no case of its own.
		default:
			throw new DtcpBaseException();
		}
	}

}
