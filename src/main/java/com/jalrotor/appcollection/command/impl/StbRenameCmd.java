package com.jalrotor.appcollection.command.impl;

import android.os.Handler;
import android.os.Message;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.ResponseListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.parser.STBDataXMLHandler;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;

/**
 * Sends a rename POST for a set-top box and reports the outcome through the command listener as
 * success, a mapped error, or a service exception.
 */
public class StbRenameCmd extends Command
{
	private static final String CLASSTAG = StbRenameCmd.class.getSimpleName();
	private STBDataXMLHandler stbDataXMLHandler = null;
	private String url = null;
	private String postData = null;

	// Constructor
	public StbRenameCmd( final CommandListener commandListener, String urlVal, String postDataVal )
	{
		super(commandListener);
		this.stbDataXMLHandler = new STBDataXMLHandler();
		this.url = urlVal;
		this.postData = postDataVal;
	}// end function

	// Execute the Http Command to rename the STB
	@Override
	public void execute()
	{
		MsvLog.v(CLASSTAG, "StbRenameCmd :: url = " + url);
		(new DownloadXmlTask())
				.processHttpPostRequest(this.responseListener, this.stbDataXMLHandler, this.url, this.postData, false, true, commandName);
	}// end function

	/** The Response Listener */
	ResponseListener responseListener = new ResponseListener()
	{
		@Override
		public void onSuccess(String response)
		{
			stbDataHandler.sendEmptyMessage(0);
		}// end function

		@Override
		public void onError(final Exception e)
		{
			MsvLog.e(CLASSTAG, "GetDvrDataCmd responseListener failed...." + e.getMessage(), null);
			// Let us call listener, response failed with error
			notifyError(e);
		}// end function
	};// end new

	/**
	 * Success is not reported on the network callback; onSuccess posts an empty message here, so
	 * the error and result codes are checked and listeners are notified from this handler's
	 * looper.
	 */
	private final Handler stbDataHandler = new Handler()
	{
		@Override
		public void handleMessage( Message message )
		{
			MsvLog.i(CLASSTAG, CLASSTAG + " stbDataHandler......");
			try
			{
				if (null != stbDataXMLHandler)
				{
					// let us retrieve the Error Code
					int errorCode = stbDataXMLHandler.getErrorCode();
					// A non-zero error code wins over the result code; the result code is only
					// read when the error code is 0.
					if (0 != errorCode)
					{
						String errorKey = Integer.toString(errorCode);
						// On dvr rename failure errorCode and resultCode in xml is 1
						if (errorKey.equals("1"))
						{
							errorKey = "DVR_" + errorKey;
						}
						FiosError fiosError = AppUtils.getErrorObject(errorKey);
						// Let us notify FiOS Error
						notifyError(fiosError);
					}// end if
					else
					{
						// let us retrieve the Result Code
						int resultCode = stbDataXMLHandler.getResultCode();
						if (0 != resultCode)
						{
							String resultKey = Integer.toString(resultCode);
							// On dvr rename failure errorCode and resultCode in xml is 1

							if (resultKey.equals("1"))
							{
								resultKey = "DVR_" + resultKey;
							}
							FiosError fiosError = AppUtils.getErrorObject(resultKey);
							// Let us notify FiOS Error
							notifyError(fiosError);
						}// end if
						else
						{
							// If the result code is success, then we can simply notify the success
							notifySuccess();
						}// end else
					}// end else
				}// end if
				else
				{
					MsvLog.e(CLASSTAG, CLASSTAG + " Parsing Failed", null);
					FiOSServiceException apiError = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
					notifyError(apiError);
				}// end else
			} catch (Exception e)
			{
				MsvLog.e(CLASSTAG, CLASSTAG + " Parsing Failed" + e.toString(), e);
				FiOSServiceException apiError = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL);
				// Notify UI to proceed
				notifyError(apiError);
			}
		}// end handleMessage
	};// end Handler
}// end class
