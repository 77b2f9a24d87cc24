/*
 * Acts as the callback for a contextual action mode, forwarding user actions to a listener:
 * creating the mode inflates the DVR contextual menu, tapping any item triggers the listener's
 * delete handling, and ending the mode asks the listener to hide its bar.
 */
package com.jalrotor.appcollection.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.ui.ContextualActionBarListner;

public class ContextualActionBar implements ActionMode.Callback{

    ContextualActionBarListner contextualActionBarListner;

    public ContextualActionBar(ContextualActionBarListner listner){
        contextualActionBarListner = listner;
    }
    /**
     * Returns true for any item, marking the click handled, and skips the call when no listener
     * was given.
     */
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (contextualActionBarListner != null) {
            contextualActionBarListner.handleDeleteAction();
        }
        return true;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.dvr_contextual_menu, menu);
        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        if (contextualActionBarListner != null) {
            contextualActionBarListner.hideActionBar();
        }
    }

    /**
     * Returning false reports the menu unchanged.
     */
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

}
