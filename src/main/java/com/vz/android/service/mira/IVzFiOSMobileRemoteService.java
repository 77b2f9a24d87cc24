/*
 * An Android service whose onCreate builds a shared logger and config, and whose first bind lazily
 * creates the binder implementation and hands out its interface. Start requests only log and
 * return START_STICKY. The other callbacks just log.
 */
package com.vz.android.service.mira;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vz.android.service.mira.util.VzMobileRemoteLogger;

public class IVzFiOSMobileRemoteService extends Service{
	
	/**
	 * The logger is static and assigned only in onCreate, so every other callback depends on
	 * onCreate having run first.
	 */
	public static VzMobileRemoteLogger log;
	protected static boolean loopFlag = true;
	private boolean isLoggingEnabled = true;
	IVzMobileRemoteServiceImpl serviceImpl = null;
	static VzMobileRemoteServiceConfig config;
   
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		log.debug("IN START COMMAND ...");	
		return START_STICKY;
	}
    
    @Override
	public IBinder onBind(Intent intent) {
		log.debug("ON BIND ...");
		// The implementation is created once per service instance and reused for later binds.
		if(serviceImpl == null){
			serviceImpl = IVzMobileRemoteServiceImpl.getObject(this);
		}
		return serviceImpl.mobileServiceInterface;
	}
    
    @Override
	public void onCreate() {
		log = VzMobileRemoteLogger.getObject(isLoggingEnabled);
		log.debug("ON CREATE ...");
		config = VzMobileRemoteServiceConfig
				.getObject();
		super.onCreate();
	}
    
    @Override
	public void onDestroy() {
		log.debug("ON DESTROY ...");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		log.debug("ON UNBIND ...");
		// Returning true asks the system to call onRebind when new clients bind again later.
		return true;
	}
}
