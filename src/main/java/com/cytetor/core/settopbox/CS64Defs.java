package com.cytetor.core.settopbox;

/**
 *
 * Constants used with the mediaroom parve 64 encryption mechanism.
 */
public class CS64Defs {
	
	/**
	 * S-Box size
	 */
	public static final int SBOX_SIZE = 256;
	
	/**
	 * Number of rounds
	 */
	public static final int NUM_ROUNDS = 8;
	
	/**
	 * Size of the key
	 */
	public static final int KEY_SIZE = 8;
	
	/**
	 * Size of the block
	 */
	public static final int BLK_SIZE = 8;
	
	/**
	 * The Modulus
	 */
	public static final int MODULUS = 0x7fffffff;
	
	/**
	 * CS block size
	 */
	public static final int CS_BLOCK_SIZE = 4;
}
