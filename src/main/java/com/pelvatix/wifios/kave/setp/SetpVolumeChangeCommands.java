/*
 * Byte codes for volume change commands: zero mutes, one raises, two lowers.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpVolumeChangeCommands {
	public static final byte SETP_VOLUMECHANGE_VOLUME_MUTE = 0x00;
	public static final byte SETP_VOLUMECHANGE_VOLUME_INCREASE = 0x01;
	public static final byte SETP_VOLUMECHANGE_VOLUME_DECREASE = 0x02;
	
}
