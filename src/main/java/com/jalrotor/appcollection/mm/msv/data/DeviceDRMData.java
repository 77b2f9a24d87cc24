/*
 * Holds only the DeviceRootedMode enum, whose Unknown value sits beside False and True.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class DeviceDRMData {

    	public enum DeviceRootedMode {
    		False, True, Unknown
    	}

}
