/*
 * Keeps two lists of STB ids and profile ids in static fields, so every StbIdList sees the same
 * contents. An entry at one index pairs with the same index in the other list only while callers
 * add to both together.
 */
package com.vz.android.service.mira.util;

import java.util.ArrayList;

/**
 * Holds the set top box ids and profile ids shared by all instances.
 */
public class StbIdList {

	static ArrayList<String> mSTBIdList = new ArrayList<String>();
	static ArrayList<String> mProfileIdList = new ArrayList<String>();

	public ArrayList<String> getStbIDList() {
		// Returns the static list itself, so any change the caller makes is seen by every
		// instance.
		return mSTBIdList;
	}

	public int getStbIDListLength() {
		return mSTBIdList.size();
	}

	public void setStbIDList(String sSTBID) {

		mSTBIdList.add(sSTBID);

	}

	public void clearStbIdList() {
		mSTBIdList.clear();
	}

	public ArrayList<String> getProfileIDList() {
		return mProfileIdList;
	}

	public void setProfileIDList(String sProfileId) {
		mProfileIdList.add(sProfileId);
	}

	public void clearProfileIDList() {
		mProfileIdList.clear();
	}

	public int getProfileIDListLength() {
		return mProfileIdList.size();
	}
}
