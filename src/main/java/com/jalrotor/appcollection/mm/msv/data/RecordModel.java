package com.jalrotor.appcollection.mm.msv.data;

import java.io.Serializable;

/**
 * Defines the data model for Recording details 
 * 
 */
public class RecordModel implements Serializable{
	/**
	 * All fields are strings as received; no format or range is checked here.
	 */
	String mEpisode = null;
	String mKeep = null;
	String mRecType = null;
	String mStart = null;
	String mEnd = null;
	String mSave = null;
	String mRecChannel = null;
	/**
	 * Priority, time slot and duplicate are private, unlike the package-visible fields above.
	 */
	private String mPriority;
	private String mMAtchTimeSlot;
	private String mDuplicate;

	/**
	 * sets episode value
	 * 
	 * @param mEpisode
	 *            episode of the asset
	 */
	public void setEpisode(String mEpisode) {
		this.mEpisode = mEpisode;
	}

	/**
	 * retrieves Episode value from the set value
	 * 
	 * @return episode
	 */
	public String getEpisode() {
		return mEpisode;
	}

	/**
	 * sets keep-value
	 * 
	 * @param mkeep
	 *            value of keep field
	 */
	public void setKeep(String mkeep) {
		this.mKeep = mkeep;
	}

	/**
	 * retrieves set value of keep
	 * 
	 * @return keep value
	 */
	public String getKeep() {
		return mKeep;
	}

	/**
	 * sets record-value type
	 * 
	 * @param mRecType
	 *            Record-value type
	 */
	public void setRecType(String mRecType) {
		this.mRecType = mRecType;
	}

	/**
	 * retrieves set Record-type
	 * 
	 * @return Record-value type
	 */
	public String getRecType() {
		return mRecType;
	}

	/**
	 * sets Start-value
	 * 
	 * @param mStart
	 *            Start-value
	 */
	public void setStart(String mStart) {
		this.mStart = mStart;
	}

	/**
	 * retrieves set Start-value type
	 * 
	 * @return Start-value
	 */
	public String getStart() {
		return mStart;
	}

	/**
	 * sets End-value
	 * 
	 * @param mEnd
	 *            End-value
	 */
	public void setEnd(String mEnd) {
		this.mEnd = mEnd;
	}

	/**
	 * retrieves set End-value type
	 * 
	 * @return end-value
	 */
	public String getEnd() {
		return mEnd;
	}

	/**
	 * sets save-value
	 * 
	 * @param mSave
	 *            save-value
	 */
	public void setSave(String mSave) {
		this.mSave = mSave;
	}

	/**
	 * retrieves save-value type
	 * 
	 * @return save-value type
	 */
	public String getSave() {
		return mSave;
	}

	/**
	 * retrieve channel information of the asset that user selected to record
	 * 
	 * @return set Channel
	 */
	public String getRecChannel() {
		return mRecChannel;
	}

	/**
	 * set channel information of the asset that user selected to record
	 * 
	 * @param mRecChannel
	 *            channel to record
	 */
	public void setRecChannel(String mRecChannel) {
		this.mRecChannel = mRecChannel;
	}

	/**
	 * retrieve matchTimeSlot information of the asset that user selected to
	 * record
	 * 
	 * @return set matchTimeSlot
	 */
	public String getMatchTimeSlot() {
		return mMAtchTimeSlot;
	}

	/**
	 * set matchTimeSlot information of the asset that user selected to record
	 * 
	 * @param matchTimeSlot
	 *            matchTimeSlot value
	 */
	public void setMatchTimeSlot(String matchTimeSlot) {
		// Stores into mMAtchTimeSlot; the field name differs from the accessor name in case.
		mMAtchTimeSlot = matchTimeSlot;
	}

	/**
	 * Returns the duplicate shows value
	 */
	public String getDuplicateShow() {
		return mDuplicate;
	}

	/**
	 * To set the duplicate value
	 */
	public void setDuplicateShow(String mDuplicate) {
		this.mDuplicate = mDuplicate;
	}

	/**
	 * Set the priority for the recording
	 * 
	 * @param mPriority
	 *            priority
	 */
	public void setPriority(String mPriority) {
		this.mPriority = mPriority;
	}

	/**
	 * Get the priority for the recording
	 * 
	 * @return priority
	 */
	public String getPriority() {
		return mPriority;
	}
}
