package com.jalrotor.tve.connectivity.live

import com.jalrotor.tve.models.ImageData
import com.google.gson.annotations.SerializedName

/**
 * One crew entry of a live program's people answer; Gson may leave any field null.
 */
data class Crew(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("images")
    val images: List<ImageData>?,
    @SerializedName("role")
    val role: String?
)
