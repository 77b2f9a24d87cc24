/*
 * Describes one recorded DVR entry: its ids, programme and channel details, timing, flags and a
 * nested list of RecordedFolderList entries. The folder count, entry count and list are set on
 * their own. Nothing checks that FolderCount or FolderListEntries matches FolderList.size(); for
 * example, a list of 3 items can sit beside a count of 0.
 */
package com.jalrotor.appcollection.vmsmob.data;

import java.io.Serializable;
import java.util.List;

public class DVRRecodedList implements Serializable {
	/**
	 * Fixed at 1, so Java serialization checks this value and not a hash worked out from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private int DvrID;
	private long FiosID;
	private int RecType;
	private String ProgName;
	private String EpisodeName;
	private int ChNum;
	private boolean IsAdultTitle;
	private int RecDate;
	private String ChName;
	private int Flags;
	private int RecDuration;
	/**
	 * Plain stored numbers; neither is derived from FolderList or updated when the list changes.
	 */
	private int FolderCount;
	private int FolderListEntries;
	private List<RecordedFolderList> FolderList;
	public int getDvrID() {
		return DvrID;
	}
	public void setDvrID(int dvrId) {
		DvrID = dvrId;
	}
	public long getFiosID() {
		return FiosID;
	}
	public void setFiosID(long fiosId) {
		FiosID = fiosId;
	}
	public int getRecType() {
		return RecType;
	}
	public void setRecType(int recType) {
		RecType = recType;
	}
	public String getProgName() {
		return ProgName;
	}
	public void setProgName(String progName) {
		ProgName = progName;
	}
	public String getEpisodeName() {
		return EpisodeName;
	}
	public void setEpisodeName(String episodeName) {
		EpisodeName = episodeName;
	}
	public int getChNum() {
		return ChNum;
	}
	public void setChNum(int chNum) {
		ChNum = chNum;
	}
	public boolean isIsAdultTitle() {
		return IsAdultTitle;
	}
	public void setIsAdultTitle(boolean isAdultTitle) {
		IsAdultTitle = isAdultTitle;
	}
	public int getRecDate() {
		return RecDate;
	}
	public void setRecDate(int recDate) {
		RecDate = recDate;
	}
	public String getChName() {
		return ChName;
	}
	public void setChName(String chName) {
		ChName = chName;
	}
	public int getFlags() {
		return Flags;
	}
	public void setFlags(int flags) {
		Flags = flags;
	}
	public int getRecDuration() {
		return RecDuration;
	}
	public void setRecDuration(int recDuration) {
		RecDuration = recDuration;
	}
	public int getFolderCount() {
		return FolderCount;
	}
	public void setFolderCount(int folderCount) {
		FolderCount = folderCount;
	}
	public int getFolderListEntries() {
		return FolderListEntries;
	}
	public void setFolderListEntries(int folderListEntries) {
		FolderListEntries = folderListEntries;
	}
	public List<RecordedFolderList> getFolderList() {
		return FolderList;
	}
	/**
	 * Stores the list reference as given, so the caller's later edits to it appear in
	 * getFolderList, and null stays null.
	 */
	public void setFolderList(List<RecordedFolderList> folderList) {
		FolderList = folderList;
	}
	
	
	

}
