package com.jalrotor.appcollection.command.impl;

import android.os.AsyncTask;
import android.os.Message;

import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

/**
 * Fetches a URL and parses the JSON body into the configured type; the result Message is handed to
 * the listener on the UI thread.
 */
public class TwitterWorkerTask extends AsyncTask<String, Void, Message>
{

	/**
	 * Static, so the last error set is shared by every instance of this task.
	 */
	private static FiOSServiceException mError = null;
	private Type type;
	private TwitterParsingListener mListener;

	public TwitterParsingListener getListener()
	{
		return mListener;
	}

	public void setListener( TwitterParsingListener mListener )
	{
		this.mListener = mListener;
	}

	public Type getType()
	{
		return type;
	}

	public void setType( Type type )
	{
		this.type = type;
	}

	/**
	 * Sends a GET request to the given URL and parses the JSON response into
	 * an object of {@link #getType()}. Runs on the worker thread.
	 * 
	 * @param values the request URL followed by the action tag
	 * @return the response message; arg1 holds the status code, obj the parsed
	 *         object or the error
	 */
	@Override
	protected Message doInBackground( String... values )
	{
		// Expects at least two values, the URL and then the action tag; fewer throws before any
		// request is made.
		String requestURL = values[0];
		String actionTag = values[1];

		HttpURLConnection connection = null;
		Message msg = FiosWebUtils.sendHttpGetRequest(requestURL, 2, null, false, actionTag);
		// Parsing is only attempted on status 200; any other message is returned as it came from
		// the request.
		if (200 == msg.arg1)
		{
			InputStream is = null;
			try
			{
				if (msg.obj instanceof FiOSServiceException)
				{
					// A 200 message can still carry a service exception, so its error code becomes
					// arg1; a non-numeric code throws and ends up as the 598 parsing error below.
					msg.arg1 = Integer.parseInt(((FiOSServiceException) msg.obj).getErrorCode());

				} else
				{
					if (msg.obj instanceof HttpURLConnection)
					{
						connection = (HttpURLConnection) msg.obj;
						is = connection.getInputStream();
					}

					// If obj was not a connection, the stream is still null here and the reader
					// throws, which lands in the parsing-error branch.
					JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
					// Lenient mode lets Gson accept JSON that is not strictly well formed.
					reader.setLenient(true);
					Gson gson = new GsonBuilder().create();

					Object responseData = gson.fromJson(reader, type);
					msg.obj = responseData;
				}
			} catch (Exception e)
			{
				// 598 marks a local parse failure so the listener takes the fail path instead of
				// success.
				msg.arg1 = 598;
				msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);
			} finally
			{
				// The connection is closed whether parsing worked or not.
				if (null != connection)
				{
					connection.disconnect();
				}

			}
		}
		return msg;
	}

	/**
	 * Notifies the listener of the parse result, unless the task was
	 * cancelled.
	 */
	@Override
	protected void onPostExecute( final Message result )
	{
		if (!isCancelled())
		{
			if ( null != mListener ) {
				if (200 == result.arg1) {
					mListener.onParseSuccess(result.obj);
				} else if (result.obj instanceof FiOSServiceException) {
					mListener.onParseFail(null,
							(FiOSServiceException) result.obj);
				}
			}
		}// end if

	}// end function

	public static void setError( int code, String message )
	{
		mError = new FiOSServiceException(FiOSServiceException.ServiceErrorType.ERROR_GENERAL, String.valueOf(code), message);
	}

	public static FiOSServiceException getError()
	{
		return mError;
	}

	/*
	 * Interface Methods
	 */

	public interface TwitterParsingListener<E>
	{
		abstract void onParseSuccess( E object );

		abstract void onParseFail( E object, FiOSServiceException error );
	}
}
