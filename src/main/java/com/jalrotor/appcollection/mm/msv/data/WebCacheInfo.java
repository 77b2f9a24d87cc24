/*
 * Holds a refresh interval and an absolute expiry time for a cached web response, both in
 * milliseconds.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.utils.common.CommonUtils;

public class WebCacheInfo {

	/**
	 * 120 * 60000 = 7,200,000 ms, the same value as WEBCACHE_REFRESH_2_HOURS.
	 */
	public static final long WEBCACHE_DEFAULT_REFRESH = 120 * 60000;
	public static final long WEBCACHE_DEFAULT_EXPIRES = 36 * 60 * 60000;
	public static final long WEBCACHE_REFRESH_1_WEEK = 7 * 24 * 60 * 60000;
	/**
	 * The L suffix is needed because 30 * 24 * 60 * 60000 = 2,592,000,000, which exceeds the int
	 * maximum and would overflow without it.
	 */
	public static final long WEBCACHE_REFRESH_1_MONTH = 30L * 24 * 60 * 60000;
	public static final long WEBCACHE_REFRESH_2_HOURS = 2 * 60 * 60000;
	public static final long WEBCACHE_REFRESH_12_HOURS = 12 * 60 * 60000;
	public static final long WEBCACHE_REFRESH_24_HOURS = 24 * 60 * 60000;
	public static final long WEBCACHE_REFRESH_36_HOURS = 36 * 60 * 60000;

	private long m_refreshRate;
	private long m_expiresDate;

	/**
	 * Rejects a negative refresh rate, and any expiry not strictly later than
	 * getCurrentMilliseconds. A refresh rate of 0 is accepted.
	 */
	public WebCacheInfo(long refreshRate, long expiresDate) {
		if ((0L > refreshRate)
				|| (CommonUtils.getCurrentMilliseconds() >= expiresDate)) {
			throw new IllegalArgumentException();
		}

		m_refreshRate = refreshRate;
		m_expiresDate = expiresDate;
	}
	
	/**
	 * Defaults to a 2-hour refresh and an expiry 129,600,000 ms (36 hours) after the current time.
	 */
	public WebCacheInfo() {		
        m_refreshRate =  WebCacheInfo.WEBCACHE_REFRESH_2_HOURS;
        m_expiresDate =  CommonUtils.getCurrentMilliseconds() + WebCacheInfo.WEBCACHE_DEFAULT_EXPIRES;
	}

	public long getRefreshRate() {
		return m_refreshRate;
	}

	public long getExpiresDate() {
		return m_expiresDate;
	}
}
