/*
 * Receives the index stored by the tab control each time a tab is selected.
 */
package com.pelvatix.argon.rem.ui;

public interface ThreeWayTabControlListener { 
	 public void onTabClicked(int id);
}
