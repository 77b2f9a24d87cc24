package com.cytetor.core.settopbox;

/**
 * 
 * 
 * Holds GUID data
 *
 */
public class GUID {

	/**
	 * Data
	 */
	public int[] Data = new int[16];
	
	/**
	 * Default constructor
	 */
	public GUID(){};
}
