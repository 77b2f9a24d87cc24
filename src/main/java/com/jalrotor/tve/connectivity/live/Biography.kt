/*
 * Gson fills this from biography JSON, one property per key; Cast holds it as an optional field.
 */
package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

/**
 * The birth date comes both as text and as an epoch Long.
 */
data class Biography(
    @SerializedName("gender")
    val gender: String,
    @SerializedName("birthDate")
    val birthDate: String,
    @SerializedName("birthDateEpoch")
    val birthDateEpoch: Long,
    @SerializedName("birthPlace")
    val birthPlace: String
)
