/*
 * Search control codes, numbered 0x01 to 0x05: start, stop, key data, data and reset.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpSearchCommands {
	public final byte SEARCH_START = 0x01;
	public final byte SEARCH_STOP = 0x02;
	public final byte SEARCH_KEYDATA = 0x03;
	public final byte SEARCH_DATA = 0x04;
	public final byte SEARCH_RESET = 0x05;
}
