/*
 * Keeps the on-demand session state in one object: cached product, search and episode lists, the
 * selected product and episode, the genre root category, the profile, sort and filter settings,
 * and a one-permit semaphore for cache writes. initMSVData fills the lists with empty ones and
 * resets the defaults. releaseMSVData sets them to null, and clearGlobalListData empties them in
 * place and calls the clearPrivateLists hook. The filter is kept twice, as a bit mask and as a
 * parallel boolean array. Login, cookie, device and user lookups pass through to application and
 * session helpers.
 */
package com.jalrotor.appcollection.mm.msv;

import android.content.Context;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.mm.device.DeviceIdentity;
import com.jalrotor.appcollection.mm.msv.data.MSVConstants;
import com.jalrotor.appcollection.mm.msv.data.MsvUserProfile;
import com.jalrotor.appcollection.mm.msv.data.Product;
import com.jalrotor.appcollection.utils.common.FiOSEnvironment;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.models.ContentDetail;
import com.pelvatix.sso.SSOUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class MSVAppData {

	private static final String CLASSTAG = "MSVAppData";

	private List<Product> genericProductList;
	private Product selectedProduct;
	private List<Product> msvSearchList;
	private String genreBrowseRootCategID;
	private MsvUserProfile msvProfile;
	public long lastCookieRefreshTime;
	private final FiOSEnvironment environment;
	private int msvGenericProductSortOption = 1;
	/**
	 * Bit i stands for filter option i, so 3 sets bits 0 and 1, matching the two true entries of
	 * m_checkedFilterArray.
	 */
	private int m_filter = 3;    //bit-rep for BOTH filter
	private int msvGenericProductSavedFilter;
	private final boolean[] m_checkedFilterArray = { true, true }; // by default both items are checked.
	private String m_sortOrderAscendingType = "ASC";
	private String m_sortColumn = "product_consumerTitle";
	private List<Product> tvEpisodes;
	private ContentDetail selectedTvEpisodeProduct;
	public int previewIndex = 0;
	private int selectedTab;
	private String contentType;

	//handles reading and writing to cache
	public final Semaphore mediaCacheWrite;

	public MSVAppData(Context context) {
		// With one permit, at most one holder can have mediaCacheWrite at a time; callers must
		// acquire and release it themselves.
		mediaCacheWrite = new Semaphore(1);
		this.environment = FiosTVApplication.getInstance().getFiosEnvironment();
		initMSVData();
	}

	public void initMSVData() {
		MsvLog.v(CLASSTAG, "newInstance MSV data");
		genreBrowseRootCategID = "";
		genericProductList = new ArrayList<Product>();
		msvSearchList = new ArrayList<Product>();
		// The saved filter starts as the current mask, which is 3 unless setFilter(boolean[]) has
		// already run on this object.
		msvGenericProductSavedFilter = m_filter;

		lastCookieRefreshTime = 0;
		msvProfile = new MsvUserProfile();
		tvEpisodes = new ArrayList<Product>();
		setContentType("ALL");
	}

	/**
	 * After this the list fields are null, so clearGlobalListData and any code that reads the
	 * lists need initMSVData to run again first.
	 */
	public void releaseMSVData() {
		MsvLog.v(CLASSTAG, "releaseMSVData()...");
		genericProductList = null;
		selectedProduct = null;
		selectedTvEpisodeProduct = null;
		msvSearchList = null;
		genreBrowseRootCategID = "";
		lastCookieRefreshTime = 0;
		msvProfile = null;
		tvEpisodes = null;
		contentType = "";
	}

	//clears the cached lists and resets the content type ...
	public void clearGlobalListData() {
		MsvLog.v(CLASSTAG, "clearGlobalListData()...");
		genericProductList.clear();
		msvSearchList.clear();
		genreBrowseRootCategID = "";
		lastCookieRefreshTime = 0;
		contentType = "";
		tvEpisodes.clear();
		// The subclass hook runs while contentType is still empty; "ALL" is set only after it
		// returns.
		clearPrivateLists();
		setContentType("ALL");
	}

	/**
	 * Empty hook for subclasses that keep extra cached lists; clearGlobalListData is its only
	 * caller here.
	 */
	public void clearPrivateLists() {
		;//individual cache list items should be defined in subclass ...
	}

	public List<Product> getGenericProductList() {
		return genericProductList;
	}

	public String getGenreBrowseRootCategID() {
		return genreBrowseRootCategID;
	}

	public void setGenreBrowseRootCategID(String genreBrowseRootCategID) {
		this.genreBrowseRootCategID = genreBrowseRootCategID;
	}

	public List<Product> getSearchList() {
		return msvSearchList;
	}

	public Product getSelectedProduct() {
		return selectedProduct;
	}

	public void setSelectedVideo(Product selectedProduct) {
		this.selectedProduct = selectedProduct;
	}

	public String getSSOCookie() {
		return SSOUtils.getCookieString(FiosTVApplication.getAppInstance());
	}

	public boolean getLoginStatus() {
		return FiosTVApplication.isLoggedIn(FiosTVApplication.getAppInstance());
	}

	public MsvUserProfile getMsvProfile() {
		return msvProfile;
	}

	public FiOSEnvironment getEnv() {
		return environment;
	}

	public String getDeviceID() {
		return DeviceIdentity.getId(FiosTVApplication.getAppContext());
	}

	/**
	 * Returns null when the session has no account.
	 */
	public String getUserName() {
		if(Session.getAccount() == null) {
			return null;
		}else{
			return Session.getAccount().getUserId();
		}
	}

	public void resetMsvProfile() {
		msvProfile = new MsvUserProfile();
	}

	public int getFilter() {
		return m_filter;
	}

	/**
	 * Returns the live array, so changes made by the caller alter this object's filter state
	 * directly.
	 */
	public boolean[] getCheckedFilterArray() {
		return m_checkedFilterArray;
	}

	/**
	 * Only m_checkedFilterArray is rewritten from the mask, and m_filter keeps its value. For
	 * theFilter 2, bit 0 is clear and bit 1 is set, giving {false, true}.
	 */
	public void setFilter(int theFilter) {
		// update the checked filter array accordingly
		for (int i = 0 ; i < MSVConstants.FilterOptionStr.length; i++) {
			if ((theFilter & (1 << i) ) > 0) {
				// set the item to check
				m_checkedFilterArray[i] = true;
			} else {
				m_checkedFilterArray[i] = false;
			}
		}
	}

	/**
	 * Copies the flags and rebuilds m_filter from them: {true, false} gives 1, {false, true} gives
	 * 2, {true, true} gives 3. The argument needs at least FilterOptionStr.length entries.
	 */
	public void setFilter(boolean[] filterCheckedArray) {
		m_filter = 0;
		for (int i = 0; i < MSVConstants.FilterOptionStr.length; i++) {
			m_checkedFilterArray[i] = filterCheckedArray[i];
			if (m_checkedFilterArray[i] == true) {
				// set the item to check
				m_filter = m_filter | (1 << i);
			}
		}
	}

	public int getGenericProductSavedFilter() {
		return msvGenericProductSavedFilter;
	}

	/**
	 * Takes a snapshot of the current mask; later setFilter calls do not change the saved value.
	 */
	public void setGenericProductSavedFilter() {
		msvGenericProductSavedFilter = m_filter;
	}


	public String getSortOrderType() {
		return m_sortOrderAscendingType;
	}

	public void setSortOrderType(String sortOrderType) {
		m_sortOrderAscendingType = sortOrderType;
	}

	public String getSortColumn() {
		return m_sortColumn;
	}

	public void setSortColumn(String columnName) {
		m_sortColumn  = columnName;
	}

	public int getGenericProductSortOption() {
		return msvGenericProductSortOption;
	}

	public void setGenericProductSortOption(int sortOption) {
		msvGenericProductSortOption = sortOption;
	}

	public long getLastCookieRefreshTime() {
		return lastCookieRefreshTime;
	}

	public void setLastCookieRefreshTime(long lastCookieRefreshTime) {
		this.lastCookieRefreshTime = lastCookieRefreshTime;
	}

	public void setSelectedTvEpisodeProduct(ContentDetail selectedTvEpisodeProduct) {
		this.selectedTvEpisodeProduct = selectedTvEpisodeProduct;
	}

	public ContentDetail getSelectedTvEpisodeProduct() {
		return selectedTvEpisodeProduct;
	}

	public void setTvEpisodes(List<Product> tvEpisodes) {
		this.tvEpisodes = tvEpisodes;
	}

	public List<Product> getTvEpisodes() {
		return tvEpisodes;
	}

	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}
}
