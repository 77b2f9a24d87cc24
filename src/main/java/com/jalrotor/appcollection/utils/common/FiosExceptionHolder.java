package com.jalrotor.appcollection.utils.common;

/**
 * The error code and message worked out from an exception for analytics reporting, kept with the
 * exception they came from.
 */
public class FiosExceptionHolder {

    private String errorCode;
    private String errorMessage;
    private Exception exception;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
