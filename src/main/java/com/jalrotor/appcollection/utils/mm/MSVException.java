package com.jalrotor.appcollection.utils.mm;

/**
 * Error raised by the MSV (media services) calls, carrying the service's status code with its
 * message.
 */
public class MSVException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int mErrorCode;

    public MSVException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + mErrorCode + "]: " + getMessage();
    }
}
