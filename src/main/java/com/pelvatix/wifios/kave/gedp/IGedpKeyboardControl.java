/*
 * Key state byte values for keyboard packets; the encoder copies keyState as given without
 * comparing it to them.
 */
package com.pelvatix.wifios.kave.gedp;

/**
 * Status of the key.
 *
 */
public interface IGedpKeyboardControl {
	public static final byte GEDP_KEY_PRESSED = 0x1;
	public static final byte GEDP_KEY_RELEASED= 0x2;

}
