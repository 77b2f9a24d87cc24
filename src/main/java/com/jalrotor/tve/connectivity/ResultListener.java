/*
 * Base for asynchronous callbacks. Error details are stored on the listener first and onError is
 * invoked afterwards, so an implementation can read getErrorCode and getErrorMessage from inside
 * onError. Subclasses add the success method; the cancelled flag is kept for callers to check, but
 * nothing here reads it.
 */
package com.jalrotor.tve.connectivity;

/**
 * Defines methods for notify client code of asynchronous update of model
 * object.  Any status codes and messaged are communicated through the
 * container class by setting them directly.
 * 
 *
 */
abstract public class ResultListener {
	/**
	 * Integer.MIN_VALUE marks that no code has been set. Overloads without a code leave it
	 * unchanged, so a listener reused for a second error can still report the first code.
	 */
	private int errorCode = Integer.MIN_VALUE;
	private String errorMessage = null;
    private boolean cancelled = false;

    /** called when setting an error to this result listener. **/
    abstract public void onError(Throwable errorMessage);

    /**
	 * Set the error code and error message from the connectivity classes and
	 * issue notification to calling code.
	 * @param errorCode {@link int} error code
	 * @param errorMessage {@link String} user display error
	 *
	 */
	public void setError(Throwable e, int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		onError(e);
	}

    /**
     * Set the error code and error message from the connectivity classes and
     * issue notification to calling code.
     * @param errorCode {@link int} error code
     * @param errorMessage {@link String} user display error
     */
    public void setError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        // The Throwable passed on has no message, so the code and message are only available
        // through the getters.
        onError(new Throwable());
    }

	/**
	 * Set the error with the exception from which it was derived
	 * @param e {@link Exception} that error represents
	 */
	public void setError(Throwable e) {
		// Leaves the stored code and message as they were.
		onError(e);
	}

    /**
     * Set the error with the message
     * @param errorMessage {@link String} user display of error
     */
    public void setError(String errorMessage) {
        this.errorMessage = errorMessage;
        // Here the Throwable also carries the message.
        onError(new Throwable(errorMessage));
    }

    /**
     * Set the error with the code
     * @param errorCode {@link int} indicating error code
     */
    public void setError(int errorCode) {
        this.errorCode = errorCode;
        onError(new Throwable());
    }

    /**
     * Set onError, but with a generic Throwable
     */
    public void setError() {
        onError(new Throwable());
    }
    
	/**
	 * @return {@link int} error code for problem
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	/**
	 * see {@link #errorMessage}
	 * @return error message {@link String} for client display
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorCode (int errorCode){
		this.errorCode = errorCode;
	}
	
	public void setErrorMessage (String errorMessage){
		this.errorMessage = errorMessage;
	}

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
