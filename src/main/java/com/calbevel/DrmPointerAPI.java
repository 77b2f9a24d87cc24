/*
 * Loads three native libraries in a fixed order when constructed and exposes native entry points,
 * of which only getDRMPointer has a Java wrapper. A failed load makes the constructor throw, so an
 * instance exists only after all three have loaded. get_DRMPointer turns a missing native symbol
 * into a 0 result instead of an error.
 */
package com.calbevel;

import com.calbevel.dtcpiprm.VersionNumber;
import com.calbevel.utils.Logging;

public class DrmPointerAPI {
	
	private static final String TAG = DrmPointerAPI.class.getSimpleName();
	
	/**
	 * Version logging runs first. Each library load ends the constructor on failure, so later
	 * libraries are not attempted once one fails. Every caught throwable becomes a plain Exception
	 * whose message is that throwable's toString text.
	 */
	public DrmPointerAPI()  throws Exception
	{
		VersionNumber.logVersion();
		
		try
		{
			Logging.v(TAG, "BEFORE loading lib : " + "IPRM_AndroidAgent");
			System.loadLibrary("IPRM_AndroidAgent");
			Logging.v(TAG, "DONE loading library NEW:::: " + "IPRM_AndroidAgent");
		}
		catch (UnsatisfiedLinkError ule){
			throw new Exception(ule.toString());
		}
		catch (SecurityException se){
			throw new Exception(se.toString());
		}
		catch (Exception e){
			throw new Exception(e.toString());
		}
		catch (OutOfMemoryError oome){
			throw new Exception(oome.toString());
		}
		
		try
		{
			Logging.v(TAG, "BEFORE loading lib : " + "dtcpipAgent");
			System.loadLibrary("dtcpipAgent");
			Logging.v(TAG, "DONE loading library NEW:::: " + "dtcpipAgent");
		}
		catch (UnsatisfiedLinkError ule){
			throw new Exception(ule.toString());
		}
		catch (SecurityException se){
			throw new Exception(se.toString());
		}
		catch (Exception e){
			throw new Exception(e.toString());
		}
		catch (OutOfMemoryError oome){
			throw new Exception(oome.toString());
		}
		
		try
		{
			Logging.v(TAG,  "BEFORE loading lib : " + "ARRIS_DRMPlugIn");
			System.loadLibrary("ARRIS_DRMPlugIn");
			Logging.v(TAG,  "DONE loading library NEW:::: " + "ARRIS_DRMPlugIn");
		}
		catch (UnsatisfiedLinkError ule){
			throw new Exception(ule.toString());
		}
		catch (SecurityException se){
			throw new Exception(se.toString());
		}
		catch (Exception e){
			throw new Exception(e.toString());
		}
		catch (OutOfMemoryError oome){
			throw new Exception(oome.toString());
		}
	}
	
	/**
	 * Only UnsatisfiedLinkError is caught and logged, giving 0; other throwables from the native
	 * call propagate to the caller.
	 */
	public long get_DRMPointer()
	{
		try
		{
			return getDRMPointer();
		}
		catch (UnsatisfiedLinkError ule) {
            Logging.e(TAG, "EXCEPTION : UnsatisfiedLinkError " + ule.getMessage());
        }
		return 0;
	}

	
	 /**
     *  @brief Retrieves the struct data 
     */
    public native String  structPointer(int ptr);
    
    /**
     *  @brief  Retrieve the msg data
     */
    public native String  getMsg();
    
    public native long getDRMPointer();
}
