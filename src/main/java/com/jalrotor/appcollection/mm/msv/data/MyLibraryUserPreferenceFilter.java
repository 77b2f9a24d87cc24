/*
 * Extends BaseFilter with one stored integer, myLibraryLisGridStatus, kept by a plain getter and
 * setter.
 */
package com.jalrotor.appcollection.mm.msv.data;

public class MyLibraryUserPreferenceFilter extends BaseFilter {
	private int myLibraryLisGridStatus;

	public int getMyLibraryLisGridStatus() {
		return myLibraryLisGridStatus;
	}

	public void setMyLibraryLisGridStatus(int myLibraryLisGridStatus) {
		this.myLibraryLisGridStatus = myLibraryLisGridStatus;
	}

	
}
