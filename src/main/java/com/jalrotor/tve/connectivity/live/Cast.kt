package com.jalrotor.tve.connectivity.live

import com.jalrotor.tve.models.ImageData
import com.google.gson.annotations.SerializedName

/**
 * Gson leaves biography, images or any String null when the JSON omits them, so each is nullable.
 */
data class Cast(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("biography")
    val biography: Biography?,
    @SerializedName("images")
    val images: List<ImageData>?,
    @SerializedName("role")
    val role: String?
)
