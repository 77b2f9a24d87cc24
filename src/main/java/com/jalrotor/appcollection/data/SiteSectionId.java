/*
 * Gson-mapped record of a pid and two site section ids, one for tablets and one for phones, read
 * from the JSON keys pid, tablet_ssid and phone_ssid. All three are strings, and Gson leaves a
 * field null when its key is absent from the JSON.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

public class SiteSectionId {
   
	@SerializedName("pid") private String pId;

	@SerializedName("tablet_ssid") private String tabletSiteSectionId;

	@SerializedName("phone_ssid") private String phoneSiteSectionId;


	public SiteSectionId() {
    }


	public String getPId() {
		return pId;
	}


	public void setPId(String pId) {
		this.pId = pId;
	}


	public String getTabletSiteSectionId() {
		return tabletSiteSectionId;
	}


	public void setTabletSiteSectionId(String tabletSiteSectionId) {
		this.tabletSiteSectionId = tabletSiteSectionId;
	}


	public String getPhoneSiteSectionId() {
		return phoneSiteSectionId;
	}


	public void setPhoneSiteSectionId(String phoneSiteSectionId) {
		this.phoneSiteSectionId = phoneSiteSectionId;
	}

}
