/*
 * Thin wrapper over android.util.Log: info, warning and error messages are always written, while
 * debug and verbose messages are written only after setDebugFlag(true). The flag is static, so it
 * applies to the whole process, and it starts false.
 */
package com.qualelia.client;

import android.util.Log;

public class SMLog {

	static boolean bDebug;
	
	public static void setDebugFlag(boolean debugFlag)
	{
		bDebug = debugFlag;
	}
	public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}
	
	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}
	
	public static void d(String tag, String msg)
	{
		if(bDebug) Log.d(tag, msg);
	}
	
	/**
	 * Verbose messages are written at debug level.
	 */
	public static void v(String tag, String msg)
	{
		if(bDebug) Log.d(tag, msg);
	}
	
	public static void w(String tag, String msg)
	{
		Log.w(tag, msg);
	}
}
