package com.cytetor.core.ui;

/**
 * This interface lets a data source notify a presenter of updated data. 
 */
public interface ICytetorContentPresenter {
	/**
	 * Notify the presenter that data has changed or has been updated. 
	 */
	public void notifyDataUpdated();
	/**
	 * Set the content ID that ties a presenter to a data source. A data source with the same
	 * content ID notifies the presenter as content gets updated. 
	 */
	public void setContentId(int contentID);
	/**
	 * Return the unique (per content manager) content id value
	 */
	public int getContentId();
	/**
	 * Set the image type used to select an image from each content item. 
	 */
	public void setImageType(int imageType);
}
