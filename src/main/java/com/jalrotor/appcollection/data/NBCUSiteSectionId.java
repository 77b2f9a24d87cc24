/*
 * Holds two lists of site section ids, one read from the JSON key "SmartPhone" and one from
 * "Tablet". Both start as empty ArrayLists, so a getter returns an empty list rather than null
 * unless a setter or the input data has put null there.
 */
package com.jalrotor.appcollection.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NBCUSiteSectionId {
	@SerializedName("SmartPhone")
	private List<SiteSectionId> smartPhone = new ArrayList<SiteSectionId>();
	
	@SerializedName("Tablet")
	private List<SiteSectionId> tablet = new ArrayList<SiteSectionId>();

	public List<SiteSectionId> getSmartPhone() {
		return smartPhone;
	}

	public void setSmartPhone(List<SiteSectionId> smartPhone) {
		this.smartPhone = smartPhone;
	}

	public List<SiteSectionId> getTablet() {
		return tablet;
	}

	public void setTablet(List<SiteSectionId> tablet) {
		this.tablet = tablet;
	}
}
