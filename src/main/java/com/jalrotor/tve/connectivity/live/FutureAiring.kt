package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a program's future airings answer.
 */
data class FutureAiring(
    @SerializedName("airingInfo")
    val airingInfo: List<AiringInfo>
)
