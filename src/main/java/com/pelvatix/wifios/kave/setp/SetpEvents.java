package com.pelvatix.wifios.kave.setp;

/**
 * This interface defines the methods to be implemented by an
 * application using Setp API to handle various setp events
 * like device detected, connection lost etc.
 * 
 */
public interface SetpEvents
{
    /**
     * This function gets called by setp whenever a host device in network
     * is detected. It passes the list of detected device ids and the array
     * of SetpDevice structures to the calling application.
     * 
     * @param setpDevices
     *            An array of SetpDevice structures of all detected devices,
     *            passed by Setp to the calling application
     */
    public void onDeviceDetected( SetpDevice[] setpDevices );
    
    
    /**
     * Called whenever Setp is unable to determine that the device with given id
     * is still connected and not able to reconnect within the timeout interval.
     * 
     * @param setpId
     *            The Setp ID of the device to which the connection is lost
     */
    public void onConnectionLost( String setpId );
    
    
    /**
     * Called whenever the setp client is unable to detect a heart beat response
     * from the setp server.
     */
    public void onHeartBeatNotReceived();
}
