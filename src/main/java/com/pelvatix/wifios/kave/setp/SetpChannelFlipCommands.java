/*
 * Byte codes for the two channel-flip directions: up is 1, down is 2.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpChannelFlipCommands {
	
	public static final byte CHANNEL_FLIP_UP   = 0x01;
	public static final byte CHANNEL_FLIP_DOWN = 0x02;

}
