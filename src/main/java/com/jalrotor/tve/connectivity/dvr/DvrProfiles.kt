/*
 * Wraps the JSON array under the key dvrProfile as a list of DvrProfile entries.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

data class DvrProfiles(
    @SerializedName("dvrProfile")
    val dvrProfiles: List<DvrProfile>
)
