/*
 * Holds the fields of a DVR reply on top of ResponseData: status code, reason, error code and
 * number of solutions. It is a plain holder, and int fields that are never set read as 0.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

public class VmsDvrSuccessData extends ResponseData
{

	
	private int StatusCode;
	private String Reason;
	private int NumOfSolutions;
	private int ErrorCode;
	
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
	public int getNumOfSolutions()
	{
		return NumOfSolutions;
	}
	public void setNumOfSolutions(int numOfSolutions)
	{
		NumOfSolutions = numOfSolutions;
	}
	public int getErrorCode()
	{
		return ErrorCode;
	}
	public void setErrorCode(int errorCode)
	{
		ErrorCode = errorCode;
	}
	
}
