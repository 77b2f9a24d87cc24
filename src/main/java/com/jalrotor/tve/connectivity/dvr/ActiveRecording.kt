/*
 * Gson fills one ActiveRecording from a single recording item, matching each JSON key to the
 * property of the same name; the item gives program and channel identity, a state string and start
 * and end timestamps as Longs.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

/**
 * All ten properties are non-null with no defaults, so building one directly needs every value.
 */
data class ActiveRecording(

    @SerializedName("id")
    val id: String,

    @SerializedName("recordingCount")
    val recordingCount: Int,

    @SerializedName("programId")
    val programId: String,

    @SerializedName("programName")
    val programName: String,

    @SerializedName("channelNumber")
    val channelNumber: Int,

    @SerializedName("channelName")
    val channelName: String,

    @SerializedName("state")
    val state: String,

    @SerializedName("recordStartTimestamp")
    val recordStartTimestamp: Long,

    @SerializedName("recordEndTimestamp")
    val recordEndTimestamp: Long,

    @SerializedName("pid")
    val pid: String
)
