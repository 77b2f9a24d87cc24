package com.jalrotor.appcollection.utils.ui;

import com.jalrotor.appcollection.mm.msv.data.CategoryGroup;

import java.util.List;

   interface CuratedContentResponseListener {
	/**
	 * Handle the curated content parsed data.
	 * @param  ocapAssetDetailList The content detail list.
	 * @return none.
	 */
	void onSuccess(List<CategoryGroup> ocapAssetDetailList);

	/**
	 * Handle the curated content parsing error.
	 * @param  errMsg The error message object.
	 * @return none.
	 */

	void onFailure(Exception errMsg);
}
