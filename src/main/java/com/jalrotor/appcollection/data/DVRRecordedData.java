package com.jalrotor.appcollection.data;

import java.io.Serializable;
import java.util.List;

/**
 * A paged response wrapper. It carries a window of recorded, recording and series lists plus its
 * page position, and is also a DVRProgram with its own DVR type.
 */
public class DVRRecordedData extends DVRProgram implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** Series Details*/
    private DVRProgram SeriesDetails;
    /** Start Index*/
    private int StartIndex;
    /** Number of Entries*/
    private int NumOfEntries;
    /** Total Entries*/
    private int TotalEntries;
    /** Recorded List*/
    private List<DVRProgram> RecList;
    /** Recording List*/
    private List<DVRProgram> RecordingList;
    /** Series List*/
    private List<DVRProgram> SeriesList;
    
    /**
     * Constructor
	 * @param DvrType 
	 */
	public DVRRecordedData(int DvrType) {
		// The DVR type is stored as given and not checked against the DVR_TYPE constants.
		super(DvrType);
	}
	
	/**
	 * @return the seriesDetails
	 */
	public DVRProgram getSeriesDetails() {
		return SeriesDetails;
	}
	
	/**
	 * @param seriesDetails
	 * 			the series details to set
	 */
	public void setSeriesDetails(DVRProgram seriesDetails) {
		this.SeriesDetails = seriesDetails;
	}
	
	/**
	 * @return the startIndex
	 */
	public int getStartIndex() {
		return StartIndex;
	}
	
	/**
	 * @param startIndex
	 * 			the start index to set
	 */
	public void setStartIndex(final int startIndex) {
		// The start index and number of entries describe the page these lists hold, and the total
		// is the size of the full set. Nothing here checks that they agree with the list sizes.
		this.StartIndex = startIndex;
	}
	
	/**
	 * @return the numOfEntries
	 */
	public int getNumOfEntries() {
		return NumOfEntries;
	}
	
	/**
	 * @param numOfEntries
	 * 			the number of entries to set
	 */
	public void setNumOfEntries(final int numOfEntries) {
		this.NumOfEntries = numOfEntries;
	}
	
	/**
	 * @return the totalEntries
	 */
	public int getTotalEntries() {
		return TotalEntries;
	}
	
	/**
	 * @param totalEntries
	 * 			the total entries to set
	 */
	public void setTotalEntries(final int totalEntries) {
		this.TotalEntries = totalEntries;
	}
	
	/**
	 * @return the recList
	 */
	public List<DVRProgram> getRecList() {
		// Returns the stored reference, which is null until it is set. Callers that change it
		// change this object's list.
		return RecList;
	}
	
	/**
	 * @param recList
	 * 			the recorded list to set
	 */
	public void setRecList(final List<DVRProgram> recList) {
		this.RecList = recList;
	}

	/**
	 * @return the recordingList
	 */
	public List<DVRProgram> getRecordingList() {
		return RecordingList;
	}
	
	/**
	 * @param recordingList
	 * 			the recording list to set
	 */
	public void setRecordingList(final List<DVRProgram> recordingList) {
		this.RecordingList = recordingList;
	}
	
	/**
	 * @return the seriesList
	 */
	public List<DVRProgram> getSeriesList() {
		return SeriesList;
	}
	
	/**
	 * @param seriesList
	 * 			the series list to set
	 */
	public void setSeriesList(final List<DVRProgram> seriesList) {
		this.SeriesList = seriesList;
	}
}
