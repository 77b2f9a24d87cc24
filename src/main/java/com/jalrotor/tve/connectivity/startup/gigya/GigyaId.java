package com.jalrotor.tve.connectivity.startup.gigya;

/**
 * The status part of every answer of the sign-in accounts service: a non-zero errorCode means the
 * call failed, and statusReason says why.
 */
public class GigyaId {

    private int errorCode;

    private String statusReason;

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusReason() {
        return statusReason;
    }
}
