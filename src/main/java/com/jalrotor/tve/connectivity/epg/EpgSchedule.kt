/*
 * Immutable record of one scheduled program entry, with text fields defaulting to empty and
 * timestamps to 0L; the Gson SerializedName annotation lets scheduleFlags be filled from the JSON
 * key flags or scheduleFlags.
 */
package com.jalrotor.tve.connectivity.epg

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class EpgSchedule(
    val episodeTitle  : String = "",
    val programFlags  : String = "",
    val ppvPrice      : String = "",
    val programCategories : String = "",
    val rating        : String = "",
    val originalAirDate   : String = "",
    val description       : String = "",
    val seasonNumber      : String = "",
    val title         : String = "",
    val type          : String = "",
    val episodeId     : String = "",
    val ppvEndTimestamp   : Long = 0L,
        @SerializedName(value = "flags", alternate = ["scheduleFlags"])
    val scheduleFlags : String = "",
    val seriesId      : String = "",
    val starRatings        : String = "",
    val ppvStartTimestamp  : Long = 0L,
    val endTimestamp       : Long = 0L,
    val startTimestamp     : Long = 0L,
    val programId          : String = ""

)
