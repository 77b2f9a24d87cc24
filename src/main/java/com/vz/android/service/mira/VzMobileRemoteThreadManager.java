/*
 * Dispatches queued VzRemoteServiceThreadJob objects onto a fixed number of VzMobileRemoteThread
 * slots. Callers add jobs with process, and the manager's own loop takes them in arrival order,
 * starting a new thread in the first empty or finished slot. It also holds the session manager,
 * which workers read statically.
 */
package com.vz.android.service.mira;

import com.vz.android.service.mira.util.VzMobileRemoteLogger;

import java.util.LinkedList;

public class VzMobileRemoteThreadManager extends Thread {
	
	private static VzMobileRemoteThreadManager threadMngr = null;
	
	private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;
	
	VzMobileRemoteThread[] thread = null;
	
	/**
	 * Shared by callers of process and by the dispatch loop, so every access locks on it.
	 */
	LinkedList<VzRemoteServiceThreadJob> jobList = new LinkedList<VzRemoteServiceThreadJob>();
	
	private static VzMobileRemoteSessionManager sManager = null;
	
	private VzMobileRemoteThreadManager(){
		thread = new VzMobileRemoteThread[IVzFiOSMobileRemoteService.config.getNoOfThreadSupported()];
		for (int i = 0; i < thread.length; i++) {
			thread[i] = null;
		}
		// start is overridden below to do nothing, so this super.start call is what launches the
		// dispatch loop, once.
		super.start();
	}
	
	public static VzMobileRemoteThreadManager getObject(){
		if (threadMngr == null) {
			threadMngr = new VzMobileRemoteThreadManager();
		}
		return threadMngr;
	}
	
	public void setSessionManager(VzMobileRemoteSessionManager sesMgr){
		sManager = sesMgr;
	}

	public static VzMobileRemoteSessionManager getSessionManager() {
		return 	sManager;
	}
	
	public void process(VzRemoteServiceThreadJob job){
		synchronized (jobList) {
			jobList.add(job);
		}
	}
	
	@Override
	public void run() {
		// Runs until loopFlag is cleared and polls an empty queue every 100 ms.
		while (IVzFiOSMobileRemoteService.loopFlag) {
			
			VzRemoteServiceThreadJob job = null;
			synchronized (jobList) {
				if (jobList.size() > 0) {
					job = jobList.remove(0);
				}
			}
			
			if (job == null) {
				try {
					Thread.currentThread().sleep(100);
				} catch (Exception e) {
					;
				}
				continue;
			}
			
			boolean flag = true;
			
			// Hand the job to the first free or empty slot; requeue it if all are busy
			for (int i = 0; i < thread.length; i++) {
				// A finished thread is not reused; its slot gets a new thread. With 10 slots all
				// busy, i reaches 9 and the job is put back.
				if (thread[i] != null && thread[i].isFree()){
					thread[i] = new VzMobileRemoteThread(job);
					break;
				}
				if (thread[i] == null) {
					thread[i] = new VzMobileRemoteThread(job);
					break;
				}
				if (i == thread.length-1) {
					flag = false;
				}
			}
			
			if (!flag) {
				synchronized (jobList) {
					// Requeued at the tail, so it runs after any jobs that arrived in the
					// meantime.
					jobList.add(job);
				}
			}

		}
		
	}
	
	@Override
	public void start() {
		
	}
}
