/*
 * Holds one DVR series record as an immutable value, with equality, copy and component functions
 * generated from its fields.
 */
package com.jalrotor.tve.connectivity.dvr

data class Series(
    val channelDomain: String = "",
    val channelNumber: String = "",
    val hardEndPadSeconds: String = "",
    val priority: String = "",
    val seriesId: String = "",
    val keepAtMost: String = "",
    val frequency: String = "",
    val recordingCount: Int = 0,
    val startTimestamp: Long = 0L,
    val programName: String = "",
    val showType: String = "",
    val channelName: String = "",
    val id: String = "",
    val state: String = "",
    val airtimeDomain: String = "",
    val hardStartPadSeconds: String = "",
    val channelId: String = "",
    val programId: String = "",
    val keepUntil: String = "",
    val seriesScheduleId: String = ""
)
