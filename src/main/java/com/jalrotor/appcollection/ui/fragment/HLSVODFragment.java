/*
 * Contract for the video-on-demand playback fragment: two direction constants, event types
 * delivered through onFragmentEvent, player kinds, and callbacks for media controls, watch-on-TV,
 * last channel, errors, swipes and SAP icons.
 */
package com.jalrotor.appcollection.ui.fragment;

import android.view.View;

public interface HLSVODFragment {

	static final int DIRECTION_LEFT = 0;
	static final int DIRECTION_RIGHT = 1;

	enum FragmentEventType {
		SURFACE_CREATED, VIDEOSIZE_CHANGED, FULLSCREEN, DELAYED_BACKGROUNDCLEAR, DELAYED_BACKGROUNDCLEAR_CANCEL, SET_VIDEO_ASPACT_RATIO;
	}

	enum ePlayerType {
		NONE, NATIVE_PLAYER, HLS_PLAYER, VMS_HLS_PLAYER, VMS_DOWNLODED_PLAYER
	}

	void updateMediaControlsInfo();
	void watchOnTV();
	void lastChannelClicked();
	public void notifyError(final Exception exception, int epgProgramId);
	public void updateSwipeChanges(int command);
	public void showSAPIconsIfSupported(boolean visible);
	void onFragmentEvent(FragmentEventType eventType, View view);
}
