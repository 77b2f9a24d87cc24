package com.jalrotor.appcollection.mm.msv.data;

/**
 * Saved state of the watch now screen; only the sort kept by BaseFilter.
 */
public class WatchNowUserPrefFilter extends BaseFilter {
}
