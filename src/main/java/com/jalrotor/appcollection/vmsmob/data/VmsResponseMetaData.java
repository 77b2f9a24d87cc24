/*
 * Holds a reply's status code, reason and error code together with series default settings, on top
 * of ResponseData. It is Serializable, so Java serialization of an instance with non-null Settings
 * needs GetSeriesDefSettingsData to be serializable too.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

public class VmsResponseMetaData extends ResponseData implements Serializable
{
	/**
	 * Fixed at 1 so serialized copies stay readable as long as this number is not changed.
	 */
	private static final long serialVersionUID = 1L;
	private int StatusCode;
	private String Reason;
	private int ErrorCode;
	private GetSeriesDefSettingsData Settings;

	public int getStatusCode()
	{
		return StatusCode;
	}

	public void setStatusCode(int statusCode)
	{
		StatusCode = statusCode;
	}

	public String getReason()
	{
		return Reason;
	}

	public void setReason(String reason)
	{
		Reason = reason;
	}

	public int getErrorCode()
	{
		return ErrorCode;
	}

	public void setErrorCode(int errorCode)
	{
		ErrorCode = errorCode;
	}
	public GetSeriesDefSettingsData getSettings()
	{
		return Settings;
	}

	public void setSettings(GetSeriesDefSettingsData seriesData)
	{
		Settings = seriesData;
	}

}
