package com.jalrotor.appcollection.vmsmob.xmpp;

/**
 * Listens to the events on Troubleshoot wizard
 * 
 */
public interface TroubleShootWizardListner {

    /**
     * Dispatch events from Troubleshoot
     * @param eventId
     */
	void dispatchEvent(int eventId);
}
