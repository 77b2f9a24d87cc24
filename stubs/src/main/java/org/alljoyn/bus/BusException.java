// Stand-in for AllJoyn's BusException: a plain checked exception.
package org.alljoyn.bus;

public class BusException extends Exception {

    public BusException() {
        super();
    }

    public BusException(String message) {
        super(message);
    }
}
