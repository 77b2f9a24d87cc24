package com.vz.android.service.mira.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes timestamped lines to standard output when enabled; nothing is written to a file.
 */
public class VzMobileRemoteLogger {

	boolean isLoggingEnabled = true;
	
	//Singleton Logger Instance.
	private static VzMobileRemoteLogger logger;
	
	private VzMobileRemoteLogger(boolean isEnableLogging ) {
		
		try {
			this.isLoggingEnabled= isEnableLogging;  
			
		}catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * The flag passed on the first call fixes the logging setting; later arguments are ignored.
	 */
	public static synchronized VzMobileRemoteLogger getObject(boolean isEnableLogging ) {
		// Lazy instance.
		if (logger == null) {
			logger = new VzMobileRemoteLogger(isEnableLogging);
		}//if
		
		//Return Instance. 
		return logger;
	}
	
	/**
	 * Method to print only information.
	 * @param message
	 */
	public void info(String message) {
		
		
		if (isLoggingEnabled)
		{
			write(getDate() + ":" + "INFO" + ":" + message +"\n");
		}//if
	}
	
	
	/**
	 * Method to print debug messages.
	 * @param message
	 */
	public void debug(String message) {
		
		if (isLoggingEnabled) {
			write(getDate() + ":" + "DEBUG" + ":" + message+"\n");
		}//if
	}//debug(String)
	
	/**
	 * Method to print error messages.
	 * @param message
	 */
	public void error(String message) {
		
		if (isLoggingEnabled) {
			write(getDate() + ":" + "ERROR" + ":" + message+"\n");
		}//if
	}//error(String)
	
	
	/**
	 * Write method to log output.
	 */
	private void write(String message) {
		
		try {
				System.out.println(message);
		}catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}//write(String)
	
	
	public static String getDate()
	{
		String pattern = "yyyy-MM-dd HH:mm:ss";
		// A new formatter per call, since SimpleDateFormat is not thread-safe. Example output:
		// 2000-01-31 13:05:09.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		java.util.Date currentDateTime = new Date(System.currentTimeMillis());

		return formatter.format(currentDateTime);
	}
	
}
