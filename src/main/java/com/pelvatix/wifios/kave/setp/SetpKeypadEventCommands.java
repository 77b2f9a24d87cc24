/*
 * Keypad control codes: 0x01 starts and 0x02 stops.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpKeypadEventCommands {
	public final byte KEYPAD_CONTROL_START = 0x01;
	public final byte KEYPAD_CONTROL_STOP = 0x02;
}
