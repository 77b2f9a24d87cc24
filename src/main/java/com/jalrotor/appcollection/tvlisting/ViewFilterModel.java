/*
 * Serializable pair of a view filter id and its display name, with the name doubling as the
 * object's string form.
 */
package com.jalrotor.appcollection.tvlisting;

import java.io.Serializable;

/**
 * ViewFilterModel. Overrode the toString() to show the data into the list.
 */

public class ViewFilterModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * -1 marks a filter whose id was never set.
     */
    private int mViewFilterid = -1;
    private String mViewFilterName;

    public String getViewFilterName() {
        return mViewFilterName;
    }

    public void setViewFilterName(String mViewFilterName) {
        this.mViewFilterName = mViewFilterName;
    }

    public int getViewFilterid() {
        return mViewFilterid;
    }

    public void setViewFilterid(int mViewFilterid) {
        this.mViewFilterid = mViewFilterid;
    }

    @Override
    public String toString() {
        return getViewFilterName();
    }
}
