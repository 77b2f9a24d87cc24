/*
 * Byte codes for slideshow commands: start, stop, pause and resume, numbered one to four.
 */
package com.pelvatix.wifios.kave.setp;

public interface SetpSlideshowCommands {
	public static final byte SLIDESHOW_START = 0x01;
	public static final byte SLIDESHOW_STOP = 0x02;
	public static final byte SLIDESHOW_PAUSE = 0x03;
	public static final byte SLIDESHOW_RESUME = 0x04;
}
