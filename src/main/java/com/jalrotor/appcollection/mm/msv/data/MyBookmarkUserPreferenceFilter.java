/*
 * Extends BaseFilter with one stored integer, the bookmark list or grid status, kept by a plain
 * getter and setter.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class MyBookmarkUserPreferenceFilter extends BaseFilter {
	private int myBookmarkListGridStatus;

	public int getMyBookmarkListGridStatus() {
		return myBookmarkListGridStatus;
	}

	public void setMyBookmarkListGridStatus(int myBookmarkListGridStatus) {
		this.myBookmarkListGridStatus = myBookmarkListGridStatus;
	}

}
