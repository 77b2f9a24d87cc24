/*
 * Wraps one Google Analytics tracker behind a lazily created singleton, so screen views and
 * detail-view events from anywhere in the app go through one configured tracker. The tracker is
 * built from the global_tracker XML resource the first time getInstance is called. Each report
 * method checks isOn before sending. setMetaData copies non-empty activation and environment
 * values onto the tracker so later hits carry them.
 */
package com.jalrotor.appcollection.utils.common;

import android.text.TextUtils;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.tve.global.session.Activation;
import com.jalrotor.tve.global.session.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.apache.commons.lang3.BooleanUtils;

public class GATracker {

	/**
	 * Shared by the singleton; it is created once and never cleared, so isOn stays true after the
	 * first construction.
	 */
	private static Tracker	tracker		= null;
	private static GATracker gaTracker = null;
	/**
	 * Private constructor; use {@link #getInstance()}.
	 */
	private GATracker() {
		// Guards against building a second tracker even if the constructor runs again.
		if(tracker == null){

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(FiosTVApplication.getAppContext());
			tracker = analytics.newTracker(R.xml.global_tracker);

		}

	}

	/**
	 * Get the instance of the GATracker.
	 *
	 * @return an instance of GATracker
	 */
	public static GATracker getInstance() {
		// Created on the first call; later calls return the same object.
		if (gaTracker == null) {
			gaTracker = new GATracker();
		}

		return gaTracker;
	}
	
	

	/**
	 * Is GA turned on?
	 * 
	 * @return <code>true</code> if GA is enabled; otherwise <code>false</code>
	 */
	public boolean isOn() {
		return tracker != null;
	}

	/**
	 * Sets the UserName.
	 * 
	 * @param fiosId
	 *            - the UserName.
	 */
	public void setUserName(String fiosId) {
		if (!isOn()) {
			return;
		}
		// &uid is the Analytics user ID parameter; values set on the tracker are sent with every
		// later hit from it.
		tracker.set("&uid", fiosId);
	}

	/**
	 * Does not check isOn; any exception from a missing activation, environment or tracker is
	 * caught and ignored, so values set before the failure stay on the tracker.
	 */
	public void setMetaData() {
		try {
			Activation activation = Session.getActivation();
			FiOSEnvironment fiOSEnvironment = FiosTVApplication.getAppInstance().getFiosEnvironment();
			String devicetype = activation.getDeviceType();
			String deviceid = activation.getDeviceId();
			String epgregion = activation.getEpgRegion();
			String zipcode = activation.getZipCode();
			String subscribedchannel = activation.getSubscribedChannels();
			String isdeviceinhome = BooleanUtils.toStringTrueFalse(activation.isDeviceInHome());
			String mediaroomId = fiOSEnvironment.getMediaroomId();
			String regionId = fiOSEnvironment.getHydraRegionIDVal();
			// Each value is set only when non-empty, so a blank field leaves any earlier value for
			// that key on the tracker in place.
			if (!TextUtils.isEmpty(deviceid)) {
				tracker.set("DeviceId", deviceid);
			}
			if (!TextUtils.isEmpty(epgregion)) {
				tracker.set("EPGRegion", epgregion);
			}
			if (!TextUtils.isEmpty(zipcode)) {
				tracker.set("ZipCode", zipcode);
			}
			if (!TextUtils.isEmpty(subscribedchannel)) {
				tracker.set("SubscribedChannel", subscribedchannel);
			}
			if (!TextUtils.isEmpty(isdeviceinhome)) {
				tracker.set("IsDeviceInHome", isdeviceinhome);
			}
			if (!TextUtils.isEmpty(mediaroomId)) {
				tracker.set("MediaRoomId", mediaroomId);
			}
			if (!TextUtils.isEmpty(regionId)) {
				tracker.set("RegionID", regionId);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * The screen name stays on the tracker, so later event hits are also attributed to this screen
	 * until another view is reported.
	 */
	public void reportViewHit(String screenName) {
		if (!isOn()) {
			return;
		}
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void reportLiveTVDetailHit(String channel_uri,String program_Title) {
		if (!isOn()) {
			return;
		}
		// Each report method sends one event with value 1; the extra field (Channel here, Type in
		// the VOD variants) is set on the hit only, not on the tracker.
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Live TV")
				.setAction("View Detail")
				.set("Channel", channel_uri)
				.setLabel(program_Title)
				.setValue(1).build());
	}

	public void reportVodMovieDetailHit(String mediaTitle) {
		if (!isOn()) {
			return;
		}
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("VOD")
				.setAction("View Detail")
				.set("Type", "Movie")
				.setLabel(mediaTitle)
				.setValue(1).build());
	}

	public void reportVODTVDetailHit(String mediaTitle) {
		if (!isOn()) {
			return;
		}
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("VOD")
				.setAction("View Detail")
				.set("Type", "TV")
				.setLabel(mediaTitle)
				.setValue(1).build());
	}

	public void reportVODTVSeriesDetailHit(String mediaTitle) {
		if (!isOn()) {
			return;
		}
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("VOD")
				.setAction("View Detail")
				.set("Type", "TV Series")
				.setLabel(mediaTitle)
				.setValue(1).build());
	}

}
