package com.pelvatix.sso;

/**
    The following class is used to handle sso exceptions.
 */

public class SsoException extends Exception {

    private static final long serialVersionUID = 1L;

    public long    errorCode;
    public String  errorMessage;

    /**
     * Leaves errorCode at 0 and errorMessage at null.
     */
    public SsoException()
    {
    }

    /**
     * Constructor
     * 
     * @param errorCode Error code
     * @param errorMessage Error message
     * 
     */
    public SsoException(final long errorCode, final String errorMessage)
    {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
