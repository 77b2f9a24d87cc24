// Stand-in for an exception of the DRM client SDK (a licence service no registry serves): a plain
// checked exception with the constructors its callers use.
package com.qualelia.client.exceptions;

public class ContentFormatNotSupportedMSCException extends Exception {

    private static final long serialVersionUID = 1L;

    public ContentFormatNotSupportedMSCException() {
        super();
    }

    public ContentFormatNotSupportedMSCException(String message) {
        super(message);
    }
}
