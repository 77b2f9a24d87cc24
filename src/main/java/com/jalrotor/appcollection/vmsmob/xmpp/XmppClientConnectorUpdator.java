package com.jalrotor.appcollection.vmsmob.xmpp;

/**
 * Listener class for Xmpp connection
 * 
 */
public interface XmppClientConnectorUpdator {
	
	/**
	 * Notify events/ data to Xmpp listeners
	 * 
	 * @param fromId
	 *            sender id
	 * @param strResponse
	 *            message body or status text
	 * @param responseType
	 *            type of response: 1 -Error connection 2 -Connected 3
	 *            -Authenticated 4 -UnAuthenticated 9 - ConnectionClosed
	 *            10 - Message received 12 -connectionClosedOnError
	 *            13 - Presence update
	 */
	public abstract void notify_xmpp_response(String fromId, String strResponse,
			int responseType);
}
