package com.cytetor.core;

import android.content.Context;

import com.cytetor.core.data.ICytetorContentDataSource;
import com.cytetor.core.data.ICytetorContentItem;
import com.cytetor.core.ui.ICytetorContentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton registry of content presenters, data sources and result listeners, all keyed by
 * integer content ID.
 */
public class CytetorContentManager {

	@SuppressWarnings("serial")
	public class DuplicateContentException extends Exception {
		public DuplicateContentException(String message) {
			super(message);
		}
	}
	
	private static CytetorContentManager sInstance;

	/**
	 * Lazily creates the single instance; the null check is not synchronized, so the first call
	 * should come from one thread.
	 */
	public static CytetorContentManager getInstance(){

		if(sInstance == null)
			sInstance = new CytetorContentManager();

		return sInstance;
	}

	List<ICytetorContentPresenter> mPresenterList;
	List<ICytetorContentDataSource> mDataSourceList;
	List<ICytetorResultListener> mResultListenerList;

	private CytetorContentManager(){

		mPresenterList = new ArrayList<ICytetorContentPresenter>();
		mDataSourceList = new ArrayList<ICytetorContentDataSource>();
		mResultListenerList = new ArrayList<ICytetorResultListener>();
	}

	/**
	 * Duplicates are not checked here; removeContentPresenter later drops every presenter sharing
	 * the same content ID.
	 */
	public void addContentPresenter(ICytetorContentPresenter presenter){
		mPresenterList.add(presenter);
	}

	/**
	 * Add data source to set of all data sources known by the manager.
	 * @throws DuplicateContentException if a data source with the same content ID exists
	 */
	public void addDataSource(ICytetorContentDataSource dataSource) throws DuplicateContentException{

		// verify data source with content ID does not already exist		
		for (ICytetorContentDataSource thisDataSource : mDataSourceList) {
			
			// if a data source already has the same content ID, reject addition of new data source
			if(thisDataSource.getContentId() == dataSource.getContentId())
			{
				throw(new DuplicateContentException("DataSource already contained for this content ID"));
			}
		}
		
		mDataSourceList.add(dataSource);		
	}
	
	/**
	 * Gets the data source associated with the given content id
	 */
	public ICytetorContentDataSource getDataSource(int contentId) {
		
		// Returns the first source whose content ID matches, or null when none does.
		ICytetorContentDataSource dataSource = null;
		for (ICytetorContentDataSource thisDataSource : mDataSourceList) {
			
			if(thisDataSource.getContentId() == contentId)
			{
				dataSource = thisDataSource;
				break;
			}
		}
		return dataSource;
	}
	
	/**
	 * Returns null when the content ID is unknown, the list is null or empty, or the index is
	 * outside 0..size-1.
	 */
	public ICytetorContentItem getItemAt(int index, int contentId) {

		ICytetorContentDataSource dataSource = null;
		for (ICytetorContentDataSource thisDataSource : mDataSourceList) {
			
			if(thisDataSource.getContentId() == contentId)
			{
				dataSource = thisDataSource;
				break;
			}
		}
		if(dataSource == null)
			return null;
			
		
		List<ICytetorContentItem> contentList = dataSource.getContentList();

		if(contentList == null || contentList.size() == 0)
			return null;

		// For a list of 5 items, only indices 0 to 4 pass this check.
		if(index < 0 || index > contentList.size()-1)
			return null;

		return contentList.get(index);
	}

	/**
	 * Returns 0 both for an unknown content ID and for a source whose list is still null.
	 */
	public int getItemCount(int contentId) {
		
		ICytetorContentDataSource dataSource = null;
		for (ICytetorContentDataSource thisDataSource : mDataSourceList) {
			
			if(thisDataSource.getContentId() == contentId)
			{
				dataSource = thisDataSource;
				break;
			}
		}
		if(dataSource == null)
			return 0;
			
		
		List<ICytetorContentItem> contentList = dataSource.getContentList();

		if(contentList == null)
			return 0;

		return contentList.size();
	}

	/**
	 * Gets the total number of entries expected for the given data source
	 */
	public int getTotalCount(int contentId) {

		ICytetorContentDataSource dataSource = null;
		for (ICytetorContentDataSource thisDataSource : mDataSourceList) {

			if(thisDataSource.getContentId() == contentId)
			{
				dataSource = thisDataSource;
				break;
			}
		}
		if(dataSource == null)
			return 0;

		return dataSource.getTotalCount();
	}

	/**
	 * Deletes all content data sources
	 */
	public void removeAllDataSources() {
		mDataSourceList.clear();
	}

	public boolean removeContentPresenter(ICytetorContentPresenter presenter){
		
		if(presenter == null)
			return false;
		
		boolean didRemove = false;
		// loop through list backwards and remove ALL entries with given presenter
		for (int i = mPresenterList.size()-1; i >= 0; i--) {
			
			// Matches by content ID rather than by identity, so any presenter with the same ID is
			// removed too.
			if(mPresenterList.get(i).getContentId() == presenter.getContentId())
			{
				mPresenterList.remove(i);
				didRemove = true;
			}
		}
		
		return didRemove;
	}
	
	/**
	 * Removes the given data source from the current list.
	 * Will remove ALL data sources matching the given data source
	 */
	public boolean removeDataSource(ICytetorContentDataSource dataSource) {
		
		if(dataSource == null)
			return false;
		
		boolean didRemove = false;
		
		// loop through list backwards and remove ALL entries with given data source
		for (int i = mDataSourceList.size()-1; i >= 0; i--) {
			
			// Matches by content ID, so a different source object with the same ID also counts as
			// the one to remove.
			if(mDataSourceList.get(i).getContentId() == dataSource.getContentId())
			{
				mDataSourceList.remove(i);
				didRemove = true;
			}
		}
		
		return didRemove;
	}

	/**
	 * Calls queryContent on the data source
	 * that corresponds to the given content id
	 */
	public void updateDataSource(Context context, String contentUrl, int contentId) {

		ICytetorContentDataSource dataSourceForId = null;
		for (ICytetorContentDataSource dataSource : mDataSourceList) {

			// Unlike the lookups above, this loop does not break, so the last match wins and null
			// entries are skipped.
			if(dataSource != null && dataSource.getContentId() == contentId)
				dataSourceForId = dataSource;
		}
		
		if(dataSourceForId == null)
			return;
		
		// The manager passes itself so the source can report back through the notify methods.
		dataSourceForId.queryContent(context, this, contentUrl);
	}

	/**
	 * Tells the data source for the given content id
	 * to query the next page of content
	 */
	public void requestsNextDataSourcePage(Context context, int contentId) {
		
		ICytetorContentDataSource dataSourceForId = null;
		for (ICytetorContentDataSource dataSource : mDataSourceList) {

			if(dataSource != null && dataSource.getContentId() == contentId)
				dataSourceForId = dataSource;
		}
		
		if(dataSourceForId == null)
			return;
		
		dataSourceForId.queryNextContentPage(context, this);
	}

	public void notifyDataReady(int contentId) {

		// trigger all presenters to update their content for the given content ID
		if(mPresenterList != null)
		{
			// Presenters are notified before the result listeners, and only presenters with a
			// matching content ID.
			for (ICytetorContentPresenter thisPresenter : mPresenterList) {

				if(thisPresenter.getContentId() == contentId)
					thisPresenter.notifyDataUpdated();
			}
		}

		// Listeners get every content ID; each one filters for itself.
		synchronized(mResultListenerList){

			// trigger the onSuccess method of all result listeners
			if(mResultListenerList != null)
			{
				for (ICytetorResultListener thisListener : mResultListenerList) {
					thisListener.onSuccess(contentId);
				}
			}
		}
	}

	public void notifyUpdateStarted(int contentId) {

		synchronized(mResultListenerList){

			// trigger the onUpdateStarted method of all result listeners
			if(mResultListenerList != null)
			{
				for (ICytetorResultListener thisListener : mResultListenerList) {
					thisListener.onUpdateStarted(contentId);
				}
			}
		}
	}
	
	public void notifyOnError(int errorCode, Exception e, int contentId) {

		synchronized(mResultListenerList){

			// trigger the onError method of all result listeners
			for (ICytetorResultListener thisListener : mResultListenerList) {
				thisListener.onError(contentId, e, errorCode);
			}
		}
	}

	public void addResultListener(ICytetorResultListener resultListener){
		synchronized(mResultListenerList){
			mResultListenerList.add(resultListener);
		}
	}

	public void removeResultListener(ICytetorResultListener resultListener){

		if(resultListener == null)
			return;

		synchronized(mResultListenerList){
			// Loops until no copy is left, because the same listener may have been added more than
			// once.
			while (mResultListenerList.lastIndexOf(resultListener) >= 0) {
				mResultListenerList.remove(resultListener);
			}
		}
	}
}
