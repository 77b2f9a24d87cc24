// Stand-in for an exception of the DRM client SDK (a licence service no registry serves): a plain
// checked exception with the constructors its callers use.
package com.qualelia.client.exceptions;

public class InvalidRegistrationMSCException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidRegistrationMSCException() {
        super();
    }

    public InvalidRegistrationMSCException(String message) {
        super(message);
    }
}
