package com.jalrotor.appcollection.ui.fragment;

import com.jalrotor.tve.connectivity.video.vod.castandcrew.CastAndCrew;

/**
 * Lets a host read and replace the cast and crew a fragment shows.
 */
public interface IHasCastList {

	/**
	 * To be implemented by fragment that uses Cast Lists
	 */
	CastAndCrew getCastList();
	void setCastList(CastAndCrew castList);
}
