/*
 * Holds a nullable list of Series with a count defaulting to zero.
 */
package com.jalrotor.tve.connectivity.dvr

data class DvrSeriesData(
        val series: List<Series>?,
        val seriesCount: Int = 0
)
