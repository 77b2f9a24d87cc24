package com.jalrotor.appcollection.utils.ui;

/**
 * @brief This interface handles the ContextualActionBar actions.
 */
public interface ContextualActionBarListner {

    /**
     * This method will hide the action bar
     */
    public void hideActionBar();

    /**
     * This method will perform actions on Delete button clicked.
     */
    public void handleDeleteAction();
}
