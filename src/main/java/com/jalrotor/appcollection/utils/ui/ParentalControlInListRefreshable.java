/*
 * Callback asking a list to refresh its parental-control state.
 */
package com.jalrotor.appcollection.utils.ui;

/**
 * The Interface ParentalControlInListRefreshable.
 */
public interface ParentalControlInListRefreshable {
	
	public void refreshPCInList();

}
