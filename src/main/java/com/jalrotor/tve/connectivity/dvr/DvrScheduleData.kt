/*
 * Both fields are nullable, so callers must handle null as well as the 0 and empty-list defaults.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

data class DvrScheduleData(

    @SerializedName("scheduleCount")
    val scheduleCount: Int? = 0,

    @SerializedName("schedules")
    val schedules: List<Schedule>? = emptyList()
)
