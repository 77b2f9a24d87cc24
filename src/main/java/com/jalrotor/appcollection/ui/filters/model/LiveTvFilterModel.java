/*
 * Filter state for live TV: a type code, a category with its list of choices, a sort option, and
 * view and HD selection indexes. These sit on top of the inherited set-top box index. Each
 * accessor reads or writes one field directly.
 */
package com.jalrotor.appcollection.ui.filters.model;

import java.util.List;

public class LiveTvFilterModel extends LinearBaseFilterModel {

    /**
     * Declared here as a separate field from any type held by sibling models.
     */
    private int type;
    private String mCategory;
    /**
     * Null until setLiveTvCategoryList is called; the caller's list is kept as given.
     */
    private List<String> mLiveTvCategoryList;
    /**
     * Read through getSelectedCategoryIndex; as an int field it starts at 0.
     */
    private int selectedCategoryIndex;
    /**
     * Defaults to an empty string rather than null.
     */
    private String mSortOption = "";
    /**
     * Stays -1 until setSelectedViewIndex is called.
     */
    private int mSelectedViewIndex = -1;
    /**
     * Stays -1 until setSelectedHDIndex is called.
     */
    private int mSelectedHDIndex = -1;

    public String getSortOption() {
        return mSortOption;
    }

    public void setSortOption(String sortOption) {
        this.mSortOption = sortOption;
    }

    public int getSelectedViewIndex() {
        return mSelectedViewIndex;
    }

    public void setSelectedViewIndex(int selectedView) {
        this.mSelectedViewIndex = selectedView;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String selectedLiveTvCategory) {
        this.mCategory = selectedLiveTvCategory;
    }

    public List<String> getLiveTvCategoryList() {
        return mLiveTvCategoryList;
    }

    public void setLiveTvCategoryList(List<String> mLiveTvCategoryList) {
        this.mLiveTvCategoryList = mLiveTvCategoryList;
    }

    public void setType(int type){
        this.type = type;
    }

    public int getType(){
        return this.type;
    }

    public int getSelectedCategoryIndex(){
        return this.selectedCategoryIndex;
    }

    public int getSelectedHDIndex() {
        return mSelectedHDIndex;
    }

    public void setSelectedHDIndex(int mSelectedHDIndex) {
        this.mSelectedHDIndex = mSelectedHDIndex;
    }
}
