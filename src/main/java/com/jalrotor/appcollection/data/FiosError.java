/*
 * Exception carrying error details: internal and public codes, message, generic message, title,
 * reason and a help link, all set through setters. getMessage() inherited from Exception stays
 * null, because the class declares no constructor and only the implicit one runs.
 */
package com.jalrotor.appcollection.data;

import android.text.TextUtils;

import java.io.Serializable;

public class FiosError extends Exception implements Serializable {
	private static final long serialVersionUID = -2192203484154564860L;
	private String errorCode;
    private String errorMessage;
    private String genericErrorMessage;
    private String errorTitle;
    /**
     * Starts as "", so getReason returns non-null unless null is set explicitly.
     */
    private String reason = "";
    private String helpURL;
    private String publicErrorCode;

    public String getPublicErrorCode() {
        return publicErrorCode;
    }

    public void setPublicErrorCode(String publicErrorCode) {
        this.publicErrorCode = publicErrorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Appends a newline and "Error Code: " plus the code unless the code is null, empty, "-1" or
     * "0". Message "Try again" with code "VMS_1019" gives "Try again", a newline, then "Error
     * Code: VMS_1019", while code "0" returns the message alone.
     */
    public String getErrorMessageWithErrorCode()
    {
        if(errorCode != null && !TextUtils.isEmpty(errorCode) && !errorCode.equals("-1") && !errorCode.equals("0"))
        {
            return errorMessage + "\nError Code: " +  errorCode;
        }
        else
        {
            return errorMessage;
        }
    }    

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getGenericErrorMessage() {
        return genericErrorMessage;
    }

    public void setGenericErrorMessage(String genericErrorMessage) {
        this.genericErrorMessage = genericErrorMessage;
    }

	public String getErrorTitle() {
		return errorTitle;
	}

	public void setErrorTitle(String errorTitle) {
		this.errorTitle = errorTitle;
	}
	


	public String getHelpURL() {
		return helpURL;
	}

	public void setHelpURL(String helpURL) {
		this.helpURL = helpURL;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}



}
