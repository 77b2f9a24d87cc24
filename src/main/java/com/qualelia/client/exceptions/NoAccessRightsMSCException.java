/*
 * Checked exception that carries a message and, optionally, a second string kept as appResp.
 */
package com.qualelia.client.exceptions;

public class NoAccessRightsMSCException extends Exception {

    private static final long serialVersionUID = 1L;
    private String appResp;
    
    public NoAccessRightsMSCException() { }

    public NoAccessRightsMSCException(String message) {
        super(message);
    }
    /**
     * Only this constructor sets appResp; otherwise getAppResp returns null.
     */
    public NoAccessRightsMSCException(String message, String appResp) {
    	super(message); 
    	this.appResp  = appResp;
    }
    
    public String getAppResp() { return appResp; }
}
