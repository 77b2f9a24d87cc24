/*
 * Integer codes for lost socket connection, failed heartbeat and cancelled transfer.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpErrorCommands {
	
	
	public static final int SETP_SOCKET_CONN_LOST = 1;
	public static final int SETP_HEARTBEAT_FAILED = 2;
	public static final int SETP_CANCEL_TRANSFER  = 3;

}
