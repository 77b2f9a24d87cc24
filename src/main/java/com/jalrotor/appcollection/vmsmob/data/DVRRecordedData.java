/*
 * Extends DVRProgram with paging counters and three separate DVRProgram lists, plus one DVRProgram
 * for series details. Each list is stored by reference and read back unchanged. The start, count
 * and total fields are independent numbers that nothing here checks against the list sizes.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.DVRProgram;

import java.io.Serializable;
import java.util.List;

public class DVRRecordedData extends DVRProgram implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private DVRProgram SeriesDetails;
	private int StartIndex;
	private int NumOfEntries;
	private int TotalEntries;
	private List<DVRProgram> RecList;
	private List<DVRProgram> RecordingList;
	private List<DVRProgram> SeriesList;
	
	/**
	 * Passes numLinesTpl straight to the DVRProgram constructor; no other field is set, so the
	 * lists start null and the counters start at 0.
	 */
	public DVRRecordedData(int numLinesTpl) {
		super(numLinesTpl);
	}

	public DVRProgram getSeriesDetails() {
		return SeriesDetails;
	}
	public void setSeriesDetails(DVRProgram seriesDetails) {
		SeriesDetails = seriesDetails;
	}
	public int getStartIndex() {
		return StartIndex;
	}
	public void setStartIndex(int startIndex) {
		StartIndex = startIndex;
	}
	public int getNumOfEntries() {
		return NumOfEntries;
	}
	public void setNumOfEntries(int numOfEntries) {
		NumOfEntries = numOfEntries;
	}
	public int getTotalEntries() {
		return TotalEntries;
	}
	public void setTotalEntries(int totalEntries) {
		TotalEntries = totalEntries;
	}
	public List<DVRProgram> getRecList() {
		return RecList;
	}
	/**
	 * RecList, RecordingList and SeriesList are distinct fields, so filling one leaves the other
	 * two null until they are set.
	 */
	public void setRecList(List<DVRProgram> recList) {
		RecList = recList;
	}
	public List<DVRProgram> getRecordingList() {
		return RecordingList;
	}
	public void setRecordingList(List<DVRProgram> recordingList) {
		RecordingList = recordingList;
	}
	public List<DVRProgram> getSeriesList() {
		return SeriesList;
	}
	public void setSeriesList(List<DVRProgram> seriesList) {
		SeriesList = seriesList;
	}	
	
	
}
