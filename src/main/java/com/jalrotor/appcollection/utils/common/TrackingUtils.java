/*
 * Keeps track of the screen the user is on, for analytics. setCurrentPage moves the current page
 * to last page only when the new name differs, ignoring case, and then pushes that name onto a
 * bounded history. It sends a view hit on every call, including repeats of the same page.
 * getScreenStack returns the history as one comma-separated string, oldest first.
 */
package com.jalrotor.appcollection.utils.common;

import java.util.Stack;

public class TrackingUtils {
    private static OmniNames lastPage = new OmniNames(), currentPage = new OmniNames();
    private static final int MAX_SCREEN_STACK_SIZE = 10;
    /**
     * Once ten names are held, a push first drops the oldest entry at index 0. An eleventh push
     * therefore leaves the second through eleventh names.
     */
    private static Stack<String> screenStack = new Stack<String>() {
        @Override
        public String push(String screen) {
            if (this.size() == MAX_SCREEN_STACK_SIZE) {
                this.removeElementAt(0);
               }
            return super.push(screen);
        }
    };

    /**
     * To set page name
     *
     * @param pageName {@link com.jalrotor.appcollection.utils.common.OmniNames}
     */
    public static void setCurrentPage(final OmniNames pageName) {

        if (!pageName.getName().equalsIgnoreCase(currentPage.getName())) {
            lastPage = currentPage;
            currentPage = pageName;
            addToScreenStack(currentPage.getName());

        }

        GATracker.getInstance().reportViewHit(currentPage.getName());
    }

    /**
     * To get current page name
     *
     * @return String
     */
    public static String getCurrentPageName() {
        return currentPage.getName();
    }

    /**
     * To get last page name
     *
     * @return String
     */
    static String getLastPageName() {
        return lastPage.getName();
    }

    private static void addToScreenStack(final String screen) {
        if (screenStack != null) {
            screenStack.push(screen);
        }
    }

    public static String getScreenStack() {

        String output = screenStack.toString();
        // Strips the brackets from the list form, so "[Home, Guide]" becomes "Home, Guide" and an
        // empty history gives an empty string.
        output = output.substring(1, output.length() - 1);

        return output;
    }
}
