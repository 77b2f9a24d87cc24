package com.jalrotor.appcollection.mm.msv.data;

/**
 * 
 * Stores the state of selected view/filter/sort for all movie list 
 *
 */
public class MoviePreferenceState extends BaseFilter {
	
	/**
	 * Held alongside the filter and sort state from BaseFilter; null until it is set.
	 */
	private String listGridStatus;

	/**
	 * Getting the currently selected user preference for the list/grid view
	 * @return the listGridStatus
	 */
	public String getListGridStatus() {
		return listGridStatus;
	}

	/**
	 * Setting the currently selected user preference for the list/grid view
	 * @param listGridStatus the listGridStatus to set
	 */
	public void setListGridStatus(String listGridStatus) {
		this.listGridStatus = listGridStatus;
	}
}
