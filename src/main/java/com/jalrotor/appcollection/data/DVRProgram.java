/*
 * Extends the guide Program with a DVR type tag, a rating that Gson reads from the "Rating" field,
 * and a program ID string, and makes clone public.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Program data object for DVR schedule, recorded, and disk info.
 */
public class DVRProgram extends Program implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private int mDvrType;
	
	/**
	 * Type tags passed to the constructor. The values 1 to 10 are each used once, though they are
	 * not declared in numeric order.
	 */
	public static final int DVR_TYPE_SCHEDULE = 1;
	public static final int DVR_TYPE_RECORDED = 2;
	public static final int DVR_TYPE_DISKINFO = 3;
	public static final int DVR_TYPE_RECORDED_FILE = 4;
	public static final int DVR_TYPE_RECORDED_FILE_SERIES = 5;
	public static final int DVR_TYPE_ACTIVE_RECORDING = 6;
	public static final int DVR_TYPE_SERIES = 7;
	public static final int DVR_TYPE_SYNC_IN_PROGRESS = 10;
	public static final int DVR_TYPE_DOWNLOADED = 8;
	public static final int DVR_TYPE_SCHEDULED_WITH_PAGE_SIZE = 9;


    public DVRProgram(int DvrType) {
        super();
        setDvrType(DvrType);
	}

	/**
     * DVR Rating
     */
    @SerializedName("Rating")
	private int dvrProgramRating = -1;


	public void setDvrType(int DvrType) {
		mDvrType = DvrType;
	}
	
	public int getDvrType() { 
		return mDvrType;
	}
	
	/**
	 * Returns the superclass clone as an Object, which callers cast back to DVRProgram.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}	
	private String programId;

	/**
	 * A program built through the constructor reports -1 until a rating is set.
	 */
	public int getDvrProgramRating() {
		return dvrProgramRating;
	}


	public void setDvrProgramRating(int dvrProgramRating) {
		this.dvrProgramRating = dvrProgramRating;
	}


	public String getProgramId() {
		return programId;
	}


	public void setProgramId(String programId) {
		this.programId = programId;
	}	
	

}
