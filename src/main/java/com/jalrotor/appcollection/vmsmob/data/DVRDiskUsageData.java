/*
 * Carries disk usage figures for one box, named by stbId and stbName, on top of ResponseData, with
 * a status code, a reason and an error flag beside them. Every value is only stored and returned.
 * No total is worked out from the parts, so callers must keep TotalSpace, FreeSpace and the used
 * figures consistent themselves.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

public class DVRDiskUsageData extends ResponseData {
	private int StatusCode;
	private String Reason;
	private long TotalSpace;
	private long FreeSpace;
	private long UsedSDSpace;
	private long UsedSDMins;
	private long UsedHDSpace;
	private long UsedHDMins;
	private long UsedTCSpace;
	private String stbId;
	private long usedSpace;

	/**
	 * These second counts are separate fields with no link in code to UsedHDMins or UsedSDMins, so
	 * setting one leaves the others unchanged.
	 */
	private long secondsHdUsed;
	private long secondsHdFree;
	private long secondsSdUsed;
	private long secondsSdFree;

	private String stbName;
	/**
	 * Read through isError() and written through setError(), not through isIsError/setIsError.
	 */
	private boolean isError;

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public String getStbName() {
		return stbName;
	}

	public void setStbName(String stbName) {
		this.stbName = stbName;
	}

	public long getSecondsSdFree() {
		return secondsSdFree;
	}

	public void setSecondsSdFree(long secondsSdFree) {
		this.secondsSdFree = secondsSdFree;
	}

	public long getSecondsHdFree() {
		return secondsHdFree;
	}

	public void setSecondsHdFree(long secondsHdFree) {
		this.secondsHdFree = secondsHdFree;
	}

	public long getSecondsSdUsed() {
		return secondsSdUsed;
	}

	public void setSecondsSdUsed(long secondsSdUsed) {
		this.secondsSdUsed = secondsSdUsed;
	}

	public long getSecondsHdUsed() {
		return secondsHdUsed;
	}

	public void setSecondsHdUsed(long secondsHdUsed) {
		this.secondsHdUsed = secondsHdUsed;
	}

	public long getUsedSpace() {
		return usedSpace;
	}

	public void setUsedSpace(long usedSpace) {
		this.usedSpace = usedSpace;
	}

	public String getStbId() {
		return stbId;
	}

	public void setStbId(String stbId) {
		this.stbId = stbId;
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public long getTotalSpace() {
		return TotalSpace;
	}

	/**
	 * Takes an int that is widened into the long field, so a size above Integer.MAX_VALUE cannot
	 * be passed here even though getTotalSpace can return one.
	 */
	public void setTotalSpace(int totalSpace) {
		TotalSpace = totalSpace;
	}

	public long getFreeSpace() {
		return FreeSpace;
	}

	public void setFreeSpace(long freeSpace) {
		FreeSpace = freeSpace;
	}

	public long getUsedSDSpace() {
		return UsedSDSpace;
	}

	public void setUsedSDSpace(long usedSDSpace) {
		UsedSDSpace = usedSDSpace;
	}

	public long getUsedSDMins() {
		return UsedSDMins;
	}

	/**
	 * Also takes an int widened to long; setUsedHDMins and setUsedTCSpace do the same, while the
	 * other size setters take long.
	 */
	public void setUsedSDMins(int usedSDMins) {
		UsedSDMins = usedSDMins;
	}

	public long getUsedHDSpace() {
		return UsedHDSpace;
	}

	public void setUsedHDSpace(long usedHDSpace) {
		UsedHDSpace = usedHDSpace;
	}

	public long getUsedHDMins() {
		return UsedHDMins;
	}

	public void setUsedHDMins(int usedHDMins) {
		UsedHDMins = usedHDMins;
	}

	public long getUsedTCSpace() {
		return UsedTCSpace;
	}

	public void setUsedTCSpace(int usedTCSpace) {
		UsedTCSpace = usedTCSpace;
	}




}
