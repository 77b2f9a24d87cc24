/*
 * Checked exception that carries a ServiceErrorType, an optional string error code, an optional
 * handler Message, an optional reason and a random UUID set by every constructor. getMessage puts
 * the UUID in front of the superclass message, so each logged instance can be told apart.
 * Constructors that take no explicit code derive errorCode from the enum's integer, except the
 * Message constructor, which leaves errorCode null.
 */
package com.jalrotor.appcollection.utils.ui;

import android.os.Message;

import java.util.UUID;

/**
 * @brief The FIOS service exception class. Every exception will contain a unique id.
 */
public class FiOSServiceException extends Exception {

	private static final long serialVersionUID = -283023494534752436L;
	private ServiceErrorType errorType;
	private String errorCode;
	private String uuid;
	private Message message; 
	private String reason = null;
	
	public FiOSServiceException(ServiceErrorType errorType) {
		// The superclass message embeds the enum's toString. For REQUEST_TIMEOUT it becomes
		// "Service error for method: 408: request timeout".
		super("Service error for method: " + errorType);
		this.errorType = errorType;
		// The code is the enum's integer as text, so PARSING_ERROR gives "598".
		this.errorCode = String.valueOf(errorType.getErrorCode());
		this.uuid = UUID.randomUUID().toString();
	}

	/**
	 * @param errorType error type.
	 *  @param message message object
	 */
	public FiOSServiceException(ServiceErrorType errorType, Message message) {
		// errorCode is left null on this path, so getErrorCode returns null for exceptions built
		// this way.
		super("Service error for method: " + errorType);
		this.errorType = errorType;
		this.message = message;
		this.uuid = UUID.randomUUID().toString();
	}
	
	public FiOSServiceException(ServiceErrorType errorType, String errorCode) {
		super("Service error for method: " + errorType);
		this.errorType = errorType;
		this.errorCode = errorCode;
		this.uuid = UUID.randomUUID().toString();
	}

	/**
	 * @param errorType error type.
	 * @param errorCode get error code
	 * @param reason reason for exception, in case the reason cannot be determined from an existing error message id
	 */
	public FiOSServiceException(ServiceErrorType errorType, String errorCode, String reason) {
		super("Service error for method: " + errorType);
		this.errorType = errorType;
		this.errorCode = errorCode;
		// Only this constructor sets reason; for all others getReason returns null.
		this.reason = reason;
        this.uuid = UUID.randomUUID().toString();
    }

	public FiOSServiceException(ServiceErrorType errorType, Throwable t) {
		// Unlike the String-based constructors, the message is the bare enum text with no "Service
		// error for method" prefix, and t becomes the cause.
		super(errorType.toString(), t);
		this.errorType = errorType;
		this.errorCode = String.valueOf(errorType.getErrorCode());
		this.uuid = UUID.randomUUID().toString();
	}

	public FiOSServiceException(ServiceErrorType errorType, Throwable t, String errorCode) {
		super(errorType.toString(), t);
		this.errorType = errorType;
		this.errorCode = errorCode;
		this.uuid = UUID.randomUUID().toString();
	}
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public ServiceErrorType getErrorType() {
		return errorType;

	}
	
	public Message getMessageObject() {
		return message;
	}

	/**
	 * If errorCode is empty, we will need the reason for the exception
	 * @return the reason for the exception
	 */
	public String getReason() {
		return reason;
	}

	public String getUUID() {
		return uuid;

	}

	@Override
	public String getMessage() {
		// The UUID is prepended on each call, so the result never equals the text given to super.
		return uuid + " " + super.getMessage();
	}
	
	/**
	 * Many constants share 598, so the integer code alone does not identify the constant; compare
	 * the enum value itself.
	 */
	public enum ServiceErrorType {
		INVALID_URL_ENCODING              (598, "invalid encoded HTTP POST form information"),
		HOST_CONNECTION_UNRESOLVED        (300, "unknown service hostname or unavailable host connection"),
		INVALID_HTTP_RESPONSE             (598, "the server response is invalid"),        
		INVALID_PROTOCOL                  (598, "an protocol exception occurred"),        
		INVALID_RETURNCODE                (598, "the service return code is not 0"),
		PARSING_ERROR                     (598, "error in parsing the content"),
		WEBSERVICE_ERROR                  (598, "a web service error occurred, the inner text of the error message is"),
 		NO_DATA_RETURNED                  (598, " no data returned"),        
		ENTITY_IS_NULL			          (598, "HTTP response entity is null"),
		REQUEST_TIMEOUT                   (408, "request timeout"),
		NO_INTERNET                       (598, "no internet connneciton available"),
		TASK_ALREADY_RUNNING              (598, "similar task already running"),
	    ERROR_GENERAL                     (598, "Other error"),
	    ERROR_TOS_NOT_ACCEPTED            (598, "User declined TOS"),
	    ERROR_UNAUTHORIZED                (401, "ERROR_UNAUTHORIZED");

		private String description;
		private int errorCode;

		ServiceErrorType(int errorCode, String description) {
			this.errorCode = errorCode;
			this.description = description;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getDescription() {
			return description;
		}

		@Override
		public String toString() {
			// The result is the code, a colon and the description, e.g. "401: ERROR_UNAUTHORIZED".
			return String.format("%s: %s", String.valueOf(this.errorCode), this.description);
		}
	};

}
