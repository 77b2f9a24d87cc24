// Stand-in for the home-network DTCP/IPRM SDK's IPRM exception: a plain checked exception.
package com.calbevel.iprm;

public class IPRMException extends Exception {

    private static final long serialVersionUID = 1L;

    public IPRMException() {
        super();
    }

    public IPRMException(String message) {
        super(message);
    }
}
