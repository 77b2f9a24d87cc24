/*
 * Wraps the single Program found under a JSON object's program key.
 */
package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

data class ProgramDetails(
    @SerializedName("program")
    val program: Program
)
