/*
 * Callbacks MiraController sends to each registered listener: service connection, STB connecting
 * and disconnection, forwarded responses and timeouts.
 */
package com.pelvatix.argon.rem;

import java.util.List;

public interface RemMiraResponseListener
{

	public void notifyTimeOut(String reqId);

	public void onRemoteResponseReceived(int requestid, int code, boolean data,List listdata);

	public void onConnectedToMiraService();

	public void onSTBConnecting();

	public void onSTBDisconnected();
}
