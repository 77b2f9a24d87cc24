/*
 * Gson fills options from the JSON key seriesScheduleOptions.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

data class DvrSeriesOptions(
        @SerializedName("seriesScheduleOptions")
        val options: SeriesOptions
)
