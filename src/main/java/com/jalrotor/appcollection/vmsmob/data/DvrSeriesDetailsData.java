/*
 * Wraps one series-details options object with a status code and reason on top of ResponseData.
 * The values are only stored and returned.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.ResponseData;

import java.io.Serializable;

public class DvrSeriesDetailsData extends ResponseData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int StatusCode;
	private String Reason;
	/**
	 * The type is the DvrSeriesDetailsOptionsData in com.jalrotor.appcollection.data, written out
	 * in full; it is not the class of the same name in this package.
	 */
	private com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData SeriesDetails;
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
	public com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData getSeriesDetails() {
		return SeriesDetails;
	}
	public void setSeriesDetails(com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData seriesDetails) {
		SeriesDetails = seriesDetails;
	}
	
	

}
