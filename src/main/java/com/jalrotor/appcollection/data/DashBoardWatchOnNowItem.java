package com.jalrotor.appcollection.data;

/**
 * One entry of the "watchonnowdetails" list of the dashboard response. No screen reads its
 * fields, so it holds none.
 */
public class DashBoardWatchOnNowItem {
}
