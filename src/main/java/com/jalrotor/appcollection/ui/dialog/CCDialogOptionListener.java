/*
 * Receives the index and text of the option picked in the choice dialogs below.
 */
package com.jalrotor.appcollection.ui.dialog;

public interface CCDialogOptionListener {

	void onCCOptionSelected(int index, String selectedOption);

}
