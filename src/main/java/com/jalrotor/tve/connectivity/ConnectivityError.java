/*
 * Checked exception that carries a string error code alongside the usual message and cause. Each
 * constructor hands its message and cause to Exception and stores the code, which getErrorCode
 * returns unchanged, null included.
 */
package com.jalrotor.tve.connectivity;

/**
 * Connectivty Error mapped to underlying problem that occured when pulling data.
 * This class does not encapsulate the exception but instead represents an error
 * as an exception that is declared in data services method signatures.
 * 
 *
 */
public class ConnectivityError extends Exception {
	private String errorCode;
	
	/**
	 * Create error with code
	 * @param errorCode {@link String} indicating error location
	 */
	public ConnectivityError(String errorCode) {
		// In this form getMessage and getCause both return null.
		super();
		this.errorCode = errorCode;
	}
	
	/**
	 * Create error with message
	 * @param errorCode {@link String} indicating error location
	 * @param message {@link String} indicating string displayed to user
	 */
	public ConnectivityError(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
	
	/**
	 * Create error with error code, messaged, and recognize the cause error.
	 * @param errorCode {@link String} indicating error location
	 * @param message {@link String} indicating string displayed to user
	 * @param cause {@link Throwable} cause of message
	 */
	public ConnectivityError(String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}
	
	/**
	 * Create error with error code and recognize the cause error.
	 * @param errorCode {@link String} indicating error location
	 * @param cause {@link Throwable} cause of message
	 */
	public ConnectivityError(String errorCode, Throwable cause) {
		// Exception(Throwable) sets the message to the cause's toString, or to null when the cause
		// is null.
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * @return error code string indicating location of problem
	 */
	public String getErrorCode() {
		return errorCode;
	}
	
}
