/*
 * Filter state for the library: sort option, transaction code, downloaded flag and selected view.
 * The type code is inherited from ODBaseFilterModel.
 */
package com.jalrotor.appcollection.ui.filters.model;

public class MyLibraryFilterModel extends ODBaseFilterModel {
	private String mSortOption = "";
    /**
     * Starts at 4 until setSelectedTransaction replaces it.
     */
    private int mTransactionOption = 4;
	private boolean mDownloadOption = false;

	private String mSelectedView = "";

	public String getSortOption() {
		return mSortOption;
	}

	public void setSortOption(String selectedSortOption) {
		this.mSortOption = selectedSortOption;
	}

    public void setSelectedTransaction(int transactionCode){ this.mTransactionOption = transactionCode; }

    public int getSelectedTransaction(){
        return this.mTransactionOption;
    }

	/**
	 * Paired with setDownloadOption; false until that setter is called.
	 */
	public boolean getSelectedDownloaded(){
		return this.mDownloadOption;
	}

	public void setDownloadOption(boolean downloaded){
		this.mDownloadOption = downloaded;
	}

	public String getSelectedView() {
		return mSelectedView;
	}

	public void setSelectedView(String selectedView) {
		this.mSelectedView = selectedView;
	}
}
