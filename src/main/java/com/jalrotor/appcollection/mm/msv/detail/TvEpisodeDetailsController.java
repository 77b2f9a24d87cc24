/*
 * Episode variant of ProductDetailsController whose only change is the error-case fallback, which
 * reads the stored product as a TV show through the data manager's no-argument lookup.
 */
package com.jalrotor.appcollection.mm.msv.detail;

import android.app.Activity;
import android.content.Intent;

import com.jalrotor.tve.models.ContentDetail;

public class TvEpisodeDetailsController extends ProductDetailsController{

	public TvEpisodeDetailsController(UICallbackListener callBack, Intent i,
                                      Activity activity) {
		super(callBack, i, activity);
	}
	@Override
	public ContentDetail getProductfromDBInErrorCase() {
		return dataManager.getTvshowsDetailsFromDb();
	}
}
