/*
 * Runs one EPG request off the UI thread. doInBackground posts a JSON body to a URL through
 * FiosWebUtils and streams the reply, gunzipped when the server says gzip, into an EPGWrapper with
 * Gson. It then either numbers the channels or converts every program's times and files the
 * program under its channel. onPostExecute hands the wrapper to the listener on status 200, or
 * passes a FiOSServiceException to onFail. A static GMT SimpleDateFormat is shared by every task
 * for parsing program timestamps.
 */
package com.jalrotor.appcollection.tvlisting.migration;

import android.os.AsyncTask;
import android.os.Message;

import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.utils.common.FiosWebUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * class to make http call to get EPG data
 */
public class EPGWorkerTask extends AsyncTask<String, Void, Message>
{
	/** The listener. */
	private EPGResponseListener listener;

	/** The Constant TAG. */
	private static final String TAG = "EPGWorkerTask";

	/** The GMT time zone. */
	private static TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");

	/** The date format. */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

	static
	{
		// Set once at class load so that every parse reads the digits as GMT rather than as the
		// device's default zone.
		format.setTimeZone(timeZoneGMT);
	}

	/**
	 * Gets the listener.
	 *
	 * @return the listener
	 */
	public EPGResponseListener getListener()
	{
		return listener;
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public void setListener(EPGResponseListener listener)
	{
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Message doInBackground(String... params)
	{
		// params[0] - url
		// params[1] - json
		// params[2] - needChannels
		boolean isZipped = false;
		HttpURLConnection connection = null;
		InputStream is = null;
		// The code treats arg1 as the HTTP status and obj as either the open connection or a
		// FiOSServiceException; a status other than 200 is returned untouched.
		Message msg = FiosWebUtils.sendHttpPostRequest(params[0], params[1], 2, null, true, false);
		if (msg.arg1 == 200)
		{
			try
			{
				if (msg.obj instanceof FiOSServiceException)
				{
					// A service error inside a 200 reply replaces arg1 with its numeric code, so
					// onPostExecute reports a failure; a non-numeric code throws here and ends up
					// as 598 below.
					int errCode = Integer.parseInt(((FiOSServiceException) msg.obj).getErrorCode());
					msg.arg1 = errCode;
					return msg;
				}
				if (msg.obj instanceof HttpURLConnection)
				{
					connection = (HttpURLConnection) msg.obj;
					is = connection.getInputStream();
					String contentEncoding = connection.getHeaderField("Content-Encoding");
					isZipped = "gzip".equalsIgnoreCase(contentEncoding);
				}

				// If obj held neither type, is stays null and this constructor throws, which the
				// catch turns into 598. Lenient mode lets Gson accept loosely formed JSON.
				JsonReader jsonReader = new JsonReader(new InputStreamReader(isZipped ? new GZIPInputStream(is) : is, "UTF-8"));
				jsonReader.setLenient(true);
				Gson gson = new GsonBuilder().create();

				EPGWrapper epgWrapper = gson.fromJson(jsonReader, EPGWrapper.class);

				// Only "false", in any case, triggers program conversion; any other value,
				// including "true", just numbers the channels. managePrograms checks for null
				// itself.
				if ("false".equalsIgnoreCase(params[2]))
				{
					managePrograms(epgWrapper);
				}

				else if (epgWrapper != null)
				{
					manageIndexing(epgWrapper.getChannelList());
				}
				msg.obj = epgWrapper;
			} catch (Exception e)
			{
				// Any failure while reading, decompressing or mapping is reported the same way, as
				// 598 with PARSING_ERROR, so a partial wrapper is never delivered.
				msg.arg1 = 598;
				msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR);

			} finally
			{
				if (connection != null)
				{
					// This runs on both success and failure, after the stream has been fully
					// consumed.
					connection.disconnect();
				}
			}
		}
		return msg;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Message msg)
	{
		// A cancelled task delivers nothing. A non-200 Message whose obj is not a
		// FiOSServiceException reaches neither callback.
		if (!isCancelled())
		{
			if (listener != null)
			{
				if (msg.arg1 == 200)
				{
					listener.onSuccess(msg.obj);
				} else
				{
					if (msg.obj instanceof FiOSServiceException)
					{
						listener.onFail(null, (FiOSServiceException) msg.obj);
					}
				}
			}
		}
	}

	/**
	 * Manage indexing.
	 *
	 * @param channelList the channel list
	 */
	private void manageIndexing(List<EPGChannel> channelList)
	{
		if (channelList != null && !channelList.isEmpty())
		{
			int pos = 0;
			for (EPGChannel channel : channelList)
			{
				// Indexes follow list order from 0; for example, three channels get 0, 1 and 2.
				channel.setIndex(pos);
				pos++;
			}
		}
	}

	/**
	 * Manage programs.
	 *
	 * @param epgWrapper the epg wrapper
	 */
	private void managePrograms(EPGWrapper epgWrapper)
	{
		if (epgWrapper == null)
		{
			return;
		}

		List<EPGChannel> channelList = epgWrapper.channelList;
		if (channelList == null)
		{
			return;
		}

		for (EPGChannel channel : channelList)
		{
			if (channel != null)
			{
				Map<Long, Program> programMap = channel.getProgramMap();

				List<Program> programs = channel.programs;
				if (programs != null)
				{
					for (Program program : programs)
					{
						if (program != null)
						{
							// The times are converted before the map insert, so the key is the
							// converted start time.
							program.setStartTime(getTimeInSTBMillis(program.getStartTime()));
							program.setEndTime(getTimeInSTBMillis(program.getEndTime()));
							program.setChannelNumber(channel.number);
							program.setActualServiceId(channel.getDvrChannelId());
							program.setChannelId(channel.getChannelId());
							program.setChName(channel.getName());
							// Two programs with the same converted start overwrite each other, and
							// the later one in the list wins.
							programMap.put(program.getStartTime(), program);
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the time in stb millis.
	 *
	 * @param mills the mills
	 * @return the time in stb millis
	 */
	private long getTimeInSTBMillis(long mills)
	{
		// The long holds the time as yyyyMMddHHmmss digits, not millis. Those digits are parsed as
		// GMT and shifted by getGMTToSTBMillis, and a value that fails to parse comes back
		// unchanged.
		String gmtTime = String.valueOf(mills);
		try
		{
			Date gmtDate = format.parse(gmtTime);
			return Utils.getGMTToSTBMillis(gmtDate.getTime());
		} catch (ParseException e)
		{
			MsvLog.d(TAG, "Parsing exception : " + e);

		}
		return mills;
	}
}
