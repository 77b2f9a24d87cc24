package com.jalrotor.appcollection.tvlisting.migration;

/**
 * Call back for EPG API success and failure
 * 
 */
public interface EPGStatusListener {
    /**
     * Called when API is success with the success code and reason
     * 
     * @param command
     * @param statusCode
     * @param statusReason
     */
    public void onStatusSuccess(EPGCommand command, String statusCode, String statusReason);

    /**
     * Called when API call fails with exception and Failed code/Reason
     * 
     * @param command
     * @param errorCode
     * @param errorReason
     * @param exception
     */
    public void onStatusFail(EPGCommand command, String errorCode, String errorReason, Exception exception);

}
