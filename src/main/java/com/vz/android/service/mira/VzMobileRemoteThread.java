/*
 * Runs one VzRemoteServiceThreadJob on its own thread, which starts as soon as the object is
 * built, and reports through isFree whether that job has finished.
 */
package com.vz.android.service.mira;

import com.vz.android.service.mira.util.VzMobileRemoteLogger;

public class VzMobileRemoteThread extends Thread implements VzMobileRemoteReturnCode {
	
	private boolean isFree = true;
	
	private VzRemoteServiceThreadJob job = null;
	
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;

	public VzMobileRemoteThread(VzRemoteServiceThreadJob job){
		this.job = job;
		start();
	}

	@Override
	public void run() {
		isFree = false;
		
		VzMobileRemoteThreadManager.getSessionManager();
		
		try {
			
			// A job with no device is answered at once with CODE_INVALIDSTB; oName must then be a
			// VzMobileRemoteSession.
			if (job.sDevice == null){ // Device not connected so just return CODE_INVALIDSTB
				((VzMobileRemoteSession)job.oName).postResponse(job.reqId, CODE_INVALIDSTB, false, null);
				
			}else {
				// Otherwise the stored Method is called reflectively on oName with args; any
				// exception is caught, so isFree is still reset.
				job.method.invoke(job.oName, job.args);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		isFree = true;
	}
	
	public boolean isFree(){
		return isFree;
	}
	
	private void process(VzRemoteServiceThreadJob job){
		isFree = false;
		this.job = job;
		super.start();
	}
}
