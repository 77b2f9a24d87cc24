package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a live program's people answer; either list is null when its key is absent.
 */
data class CastCrew(
    @SerializedName("cast")
    val cast: List<Cast>?,
    @SerializedName("crew")
    val crew: List<Crew>?
)
