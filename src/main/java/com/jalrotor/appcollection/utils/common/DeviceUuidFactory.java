/*
 * Keeps one random UUID for the process in a static field. It is null until generateRandomUUID
 * runs, each later call replaces it, and getDeviceUuid returns whatever it currently holds.
 */
package com.jalrotor.appcollection.utils.common;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.UUID;

public class DeviceUuidFactory {

	protected static UUID uuid = null;
	
	public static UUID getDeviceUuid() {
		MsvLog.i("DeviceUuidFactory::", "getDeviceUuid(), UUID: " + uuid);
		return uuid;
    }
	
	
    public static void generateRandomUUID(){
    	uuid = UUID.randomUUID();
    	
    	MsvLog.i("DeviceUuidFactory::", "generateRandomUUID(), UUID: " + uuid);
    }
    
    
    public static void resetUuid(){
    	
    	MsvLog.i("DeviceUuidFactory::", "resetUuid(), UUID: " + uuid);
		
    }

}
