/*
 * Serializable holder for a single sort filter string, with no other state.
 */
package com.jalrotor.appcollection.mm.msv.data;

import java.io.Serializable;

public class BaseFilter implements Serializable {

    private String sortFilter;

    public String getSortFilter() {
        return sortFilter;
    }

    public void setSortFilter(String sortFilter) {
        this.sortFilter = sortFilter;
    }
}
