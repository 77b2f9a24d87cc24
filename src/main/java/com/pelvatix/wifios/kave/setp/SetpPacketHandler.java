/*
 * Callbacks for a new device connection, a received packet, a broken socket and finished
 * discovery.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpPacketHandler{
	
	public void onSetpConnectionReceived(SetpDevice device);
	public void onSetpPacketReceived(SetpPacket packet);
	public void onSocketConnectionBroken(String string);
	public void onDiscoveryCompleted();	

}
