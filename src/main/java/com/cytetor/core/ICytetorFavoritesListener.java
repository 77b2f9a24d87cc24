/*
 * Callbacks reporting whether a favorite request for an item succeeded or failed.
 */
package com.cytetor.core;

import com.cytetor.core.data.ICytetorContentItem;

public interface ICytetorFavoritesListener {

	void onFavoriteSuccess(ICytetorContentItem item, int requestType);
	void onFavoriteError(int err, String errMsg, ICytetorContentItem item, int requestType);

}
