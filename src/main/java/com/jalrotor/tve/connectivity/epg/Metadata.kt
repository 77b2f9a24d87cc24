/*
 * Groups channel and lineup counts, channel bounds and a time window, each zero by default.
 */
package com.jalrotor.tve.connectivity.epg

/**
 * Only the two timestamps are var.
 */
data class Metadata(
    val channelCount: Int = 0,
    val endChannel: Int = 0,
    val lineupCount: Int = 0,
    val startChannel: Int = 0,
    val maxChannel: Int = 0,
    val minChannel: Int = 0,
    var endTimestamp: Long = 0,
    var startTimestamp: Long = 0,
)
