/*
 * Receives taps and focus changes on airing cells, each carrying the airing, its channel, the cell
 * view, the row position and the airing index.
 */
package com.cytetor.core.ui.presenter;

import android.view.View;

import com.cytetor.core.data.ICytetorChannelContentItem;
import com.cytetor.core.data.ICytetorContentItem;

public interface ICytetorEPGSelectionListener {

	public void airingSelected(ICytetorContentItem airing, ICytetorChannelContentItem channel, View v, int x, int y);
	
	public void airingFocused(ICytetorContentItem airing, ICytetorChannelContentItem channel, View v, int x, int y, boolean hasFocus);
}
