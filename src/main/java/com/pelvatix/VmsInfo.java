package com.pelvatix;

/**
 * Plain holder of the device's VMS registration state; every field is public and mutable.
 */
public class VmsInfo {

    /**
     * Set to TRUE if connected with VMS else set to FALSE
     */

    public boolean  bRegistered = false;

    /**
     * IP address
     */

    public String ipAddressVMS;

    /**
     * UUID of device registered to VMS
     */

    public String uuidVMS;

}
