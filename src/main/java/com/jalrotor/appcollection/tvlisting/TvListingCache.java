/*
 * Supplies the view filter options for the TV listing grid. A static map, built once, holds one
 * model per EPGView view (all, HD, favorite, live TV, subscribed) keyed by the view's value.
 * getViewFilterList rebuilds a per-instance list in the order of the ids in the list_ipg_filter_id
 * resource. getViewFilterListIndex finds a filter's position in that list, so it depends on
 * getViewFilterList having run first.
 */
package com.jalrotor.appcollection.tvlisting;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.tvlisting.migration.filter.EPGView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TvListingCache {
	
	
	private ArrayList<ViewFilterModel> mViewFilterList = new ArrayList<ViewFilterModel>();
	/**
	 * Shared by all instances and filled only in the static block, so it always has these five
	 * entries.
	 */
	private static Map<Integer, ViewFilterModel> mViewFilterOptionMap = new HashMap<Integer, ViewFilterModel>();
	
	
	
	static {
		ViewFilterModel model = new ViewFilterModel();

        model.setViewFilterid(EPGView.View.ALL.value());
		model.setViewFilterName(EPGView.View.ALL.getName());
		mViewFilterOptionMap.put(EPGView.View.ALL.value(), model);

        model = new ViewFilterModel();
        model.setViewFilterid(EPGView.View.HD.value());
        model.setViewFilterName(EPGView.View.HD.getName());
        mViewFilterOptionMap.put(EPGView.View.HD.value(), model);

        model = new ViewFilterModel();
		model.setViewFilterid(EPGView.View.FAVORITE.value());
		model.setViewFilterName(EPGView.View.FAVORITE.getName());
		mViewFilterOptionMap.put(EPGView.View.FAVORITE.value(), model);

		model = new ViewFilterModel();
		model.setViewFilterid(EPGView.View.LIVE_TV.value());
		model.setViewFilterName(EPGView.View.LIVE_TV.getName());
		mViewFilterOptionMap.put(EPGView.View.LIVE_TV.value(), model);
		
		model = new ViewFilterModel();
		model.setViewFilterid(EPGView.View.SUBSCRIBE.value());
		model.setViewFilterName(EPGView.View.SUBSCRIBE.getName());
		mViewFilterOptionMap.put(EPGView.View.SUBSCRIBE.value(), model);

	}
	
	public ArrayList<ViewFilterModel> getViewFilterList() {
		if(mViewFilterList == null){
			mViewFilterList = new  ArrayList<ViewFilterModel>();
		}
		// The list is cleared and refilled from the resource on every call; an id with no map
		// entry adds a null.
		mViewFilterList.clear();
		int[] filterIds = FiosTVApplication.getAppInstance().getResources().getIntArray(R.array.list_ipg_filter_id);

		for (int i = 0; i < filterIds.length; i++) {
			Integer id = filterIds[i];
			mViewFilterList.add(mViewFilterOptionMap.get(id));
		}
		return mViewFilterList;
	}

	public int getViewFilterListIndex(int viewFilterId) {
		// Index 0 is returned for an unknown filter id, while a known id missing from the list
		// yields the list size. For example, with list [ALL, HD, FAVORITE], the FAVORITE id gives
		// 2.
		int index = 0;	
		if(!mViewFilterOptionMap.containsKey(viewFilterId)){
			return index;
		}
		if(mViewFilterList != null){
			Iterator<ViewFilterModel> iterator = mViewFilterList.iterator();
			while (iterator.hasNext()) {
				ViewFilterModel viewFilterModel = iterator.next();
				if(viewFilterModel.getViewFilterid() == viewFilterId)
					break;
				else
				   index++;
			}
		}
		return index;
	}
}
