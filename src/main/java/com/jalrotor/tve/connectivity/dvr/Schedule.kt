/*
 * Holds one schedule entry as Gson reads it, with each property bound to the JSON key named in its
 * @SerializedName annotation; the class has no behaviour of its own.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps these
 * defaults for keys missing from the JSON. A key sent as JSON null still sets the property to
 * null, so readers must handle null for every property.
 */
data class Schedule(

    @SerializedName("id")
    val id: String? = "",

    @SerializedName("programId")
    val programId: String? = "",

    @SerializedName("seriesId")
    val seriesId: String? = "",

    @SerializedName("seriesScheduleId")
    val seriesScheduleId: String? = "",

    @SerializedName("programName")
    val programName: String? = "",

    @SerializedName("channelNumber")
    val channelNumber: Int? = 0,

    @SerializedName("channelName")
    val channelName: String? = "",

    @SerializedName("rating")
    val rating: Int? = 0,

    @SerializedName("hasConflict")
    val hasConflict: Boolean? = false,

    @SerializedName("state")
    val state: String? = "",

    @SerializedName("description")
    val description: String? = "",

    @SerializedName("castInfo")
    val castInfo: String? = "",

    @SerializedName("releaseYear")
    val releaseYear: String? = "",

    @SerializedName("seasonNumber")
    val seasonNumber: String? = "",

    @SerializedName("episodeNumber")
    val episodeNumber: String? = "",

    @SerializedName("episodeTitle")
    val episodeTitle: String? = "",

    @SerializedName("channelId")
    val channelId: String? = "",

    @SerializedName("startTimestamp")
    val startTimestamp: Long? = 0L,

    @SerializedName("endTimestamp")
    val endTimestamp: Long? = 0L
)
