/*
 * Carries series recording options as integers, each zero when not given, so SeriesOptions()
 * builds an all-zero set.
 */
package com.jalrotor.tve.connectivity.dvr

data class SeriesOptions(
    val hardEndPadSeconds: Int = 0,
    val hardStartPadSeconds: Int = 0,
    val keepUntil: Int = 0,
    val keepAtMost: Int = 0,
    val airtimeDomain: Int = 0,
    val channelDomain: Int = 0,
    val episodeRecordType: Int = 0
)
