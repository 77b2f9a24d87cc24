/*
 * Holds the cast and crew lists and related links for an asset, filled by Gson from the people
 * response in CastAndCrewRequest; fields absent from the JSON stay null.
 */
package com.jalrotor.tve.connectivity.video.vod.castandcrew;

import com.jalrotor.tve.connectivity.video.vod.Links;

public class CastAndCrew {

	private Member[] cast;
	private Member[] crew;
	private Links links;

	public Member[] getCast() {
		return cast;
	}

	public void setCast(Member[] cast) {
		this.cast = cast;
	}

	public Member[] getCrew() {
		return crew;
	}

	public void setCrew(Member[] crew) {
		this.crew = crew;
	}

	public Links getLinks() {
		return links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

}
