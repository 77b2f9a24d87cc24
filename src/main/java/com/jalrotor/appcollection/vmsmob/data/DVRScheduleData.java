/*
 * Extends DVRProgram with start, count and total numbers and a list of scheduled DVRProgram
 * entries. All of them are only stored and returned, and they are not checked against one another.
 */
package com.jalrotor.appcollection.vmsmob.data;

import com.jalrotor.appcollection.data.DVRProgram;

import java.io.Serializable;
import java.util.List;

public class DVRScheduleData extends DVRProgram implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int StartIndex;
	private int NumOfEntries;
	private int TotalEntries;
	private List<DVRProgram> ScheduleList;
	/**
	 * Only forwards numLinesTpl to DVRProgram, so ScheduleList stays null until setScheduleList is
	 * called.
	 */
	public DVRScheduleData(int numLinesTpl) {
		super(numLinesTpl);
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
	public List<DVRProgram> getScheduleList() {
		return ScheduleList;
	}
	public void setScheduleList(List<DVRProgram> scheduleList) {
		ScheduleList = scheduleList;
	}	
	
}
