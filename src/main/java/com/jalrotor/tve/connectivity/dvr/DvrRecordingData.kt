/*
 * Holds the recordingItemCount value and the Recording list from recordingItems as separately
 * parsed fields.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

data class DvrRecordingData(

    @SerializedName("recordingItemCount")
    val recordingItemCount: Int,

    @SerializedName("recordingItems")
    val recordings: List<Recording>
)
