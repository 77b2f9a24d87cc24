/*
 * A checked exception that carries a message and an integer result code; the code is 0 unless the
 * two-argument constructor sets it.
 */
package com.qualelia.android;

public class SecureMediaException extends Exception {

    public static final long serialVersionUID = 1638L;

    public int result = 0;

    SecureMediaException() { super(); }

    SecureMediaException(String message) { super(message); }

    SecureMediaException(String message, int code) {
    	super(message);
        this.result = code;
    }
}
