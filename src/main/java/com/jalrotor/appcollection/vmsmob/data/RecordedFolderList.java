package com.jalrotor.appcollection.vmsmob.data;

import java.io.Serializable;

/**
 * One item inside a recorded folder; it has the same fields as DVRRecodedList except the folder
 * fields.
 */
public class RecordedFolderList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int DvrID;
	private long FiosID;
	private int RecType;
	private String ProgName;
	private String EpisodeName;
	private int ChNum;
	private boolean IsAdultTitle;
	/**
	 * Held as an int, matching DVRRecodedList but not the long RecDate in
	 * DvrSeriesDetailsOptionsData.
	 */
	private int RecDate;
	private String ChName;
	/**
	 * Flags are held as one int and no bits are interpreted in this class.
	 */
	private int Flags;
	private int RecDuration;
	
	/**
	 * @return the dvrID
	 */
	public int getDvrID() {
		return DvrID;
	}
	/**
	 * @param dvrId the dvrID to set
	 */
	public void setDvrID(int dvrId) {
		DvrID = dvrId;
	}
	/**
	 * @return the fiosID
	 */
	public long getFiosID() {
		return FiosID;
	}
	/**
	 * @param fiosId the fiosID to set
	 */
	public void setFiosID(long fiosId) {
		FiosID = fiosId;
	}
	/**
	 * @return the recType
	 */
	public int getRecType() {
		return RecType;
	}
	/**
	 * @param recType the recType to set
	 */
	public void setRecType(int recType) {
		RecType = recType;
	}
	/**
	 * @return the progName
	 */
	public String getProgName() {
		return ProgName;
	}
	/**
	 * @param progName the progName to set
	 */
	public void setProgName(String progName) {
		ProgName = progName;
	}
	/**
	 * @return the episodeName
	 */
	public String getEpisodeName() {
		return EpisodeName;
	}
	/**
	 * @param episodeName the episodeName to set
	 */
	public void setEpisodeName(String episodeName) {
		EpisodeName = episodeName;
	}
	/**
	 * @return the chNum
	 */
	public int getChNum() {
		return ChNum;
	}
	/**
	 * @param chNum the chNum to set
	 */
	public void setChNum(int chNum) {
		ChNum = chNum;
	}
	/**
	 * @return the isAdultTitle
	 */
	public boolean isIsAdultTitle() {
		// The doubled "is" prefix comes from the field name IsAdultTitle.
		return IsAdultTitle;
	}
	/**
	 * @param isAdultTitle the isAdultTitle to set
	 */
	public void setIsAdultTitle(boolean isAdultTitle) {
		IsAdultTitle = isAdultTitle;
	}
	/**
	 * @return the recDate
	 */
	public int getRecDate() {
		return RecDate;
	}
	/**
	 * @param recDate the recDate to set
	 */
	public void setRecDate(int recDate) {
		RecDate = recDate;
	}
	/**
	 * @return the chName
	 */
	public String getChName() {
		return ChName;
	}
	/**
	 * @param chName the chName to set
	 */
	public void setChName(String chName) {
		ChName = chName;
	}
	/**
	 * @return the flags
	 */
	public int getFlags() {
		return Flags;
	}
	/**
	 * @param flags the flags to set
	 */
	public void setFlags(int flags) {
		Flags = flags;
	}
	/**
	 * @return the recDuration
	 */
	public int getRecDuration() {
		return RecDuration;
	}
	/**
	 * @param recDuration the recDuration to set
	 */
	public void setRecDuration(int recDuration) {
		RecDuration = recDuration;
	}
	
	
	

}
