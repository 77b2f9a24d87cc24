/*
 * Holds one scheduled recording: DVR and Fios ids, parent and series ids, schedule type, programme
 * name, channel, adult flag, bump flags, date and duration. There is only the default constructor,
 * so numbers start at 0, the flag at false and the name at null until the setters run. No unit,
 * range or relation between fields is applied here.
 */
package com.jalrotor.appcollection.vmsmob.data;

import java.io.Serializable;

public class DVRScheduleList implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private int DvrID;
		/**
		 * Held as long, while DvrID, ParentID and SeriesID are ints.
		 */
		private long FiosID;
		private int ParentID;
		private int SeriesID;
		private int SchedType;
		private String ProgName;
		private int ChNum;
		private boolean IsAdultTitle;
		
		/**
		 * Stored as a raw int; no bit meanings are decoded in this class.
		 */
		private int BumpFlags;
		/**
		 * RecDate and RecDuration are plain ints passed through unchanged, with no conversion or
		 * validation.
		 */
		private int RecDate;
		private int RecDuration;
		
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
		public int getParentID() {
			return ParentID;
		}
		public void setParentID(int parentId) {
			ParentID = parentId;
		}
		public int getSeriesID() {
			return SeriesID;
		}
		public void setSeriesID(int seriesId) {
			SeriesID = seriesId;
		}
		public int getSchedType() {
			return SchedType;
		}
		public void setSchedType(int schedType) {
			SchedType = schedType;
		}
		public String getProgName() {
			return ProgName;
		}
		public void setProgName(String progName) {
			ProgName = progName;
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
		public int getBumpFlags() {
			return BumpFlags;
		}
		public void setBumpFlags(int bumpFlags) {
			BumpFlags = bumpFlags;
		}
		public int getRecDate() {
			return RecDate;
		}
		public void setRecDate(int recDate) {
			RecDate = recDate;
		}
		public int getRecDuration() {
			return RecDuration;
		}
		public void setRecDuration(int recDuration) {
			RecDuration = recDuration;
		}
		
		
	
}
