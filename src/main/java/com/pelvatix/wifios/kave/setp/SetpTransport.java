/*
 * Declares the transport contract for sending and broadcasting SETP packets, accepting and
 * dropping sockets, and passing received packets to a registered handler.
 */
package com.pelvatix.wifios.kave.setp;

import java.net.Socket;
import java.util.ArrayList;

public interface SetpTransport {

	public void registerPacketHandler(SetpPacketHandler handler);
	
	public int sendSetpPacket(SetpPacket setpPacket);
	
	public void unregisterSocket(Socket socket);
	
	public void acceptSockets(ArrayList<String> remoteIP, boolean limitBroadcast);

	public int sendBroadcastPacket(SetpPacket setpPacket);

	public void sendBroadcastPacketToSTB(SetpPacket setpPacket1, String strSTB);
	
	
}
