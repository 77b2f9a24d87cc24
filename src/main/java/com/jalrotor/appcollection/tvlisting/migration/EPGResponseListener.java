package com.jalrotor.appcollection.tvlisting.migration;

/**
 * Call back for EPG API success and failure
 * 
 */
public interface EPGResponseListener<E> {
    /**
     * Called when API is success with the success data object
     * 
     * @param object
     */
    public void onSuccess(E object);

    /**
     * Called when API call fails with exception
     * 
     * @param object
     * @param exception
     */
    public void onFail(E object, Exception exception);

}
