/*
 * Pairs a list of recording items with the item count sent beside it.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "recordingItems" fills activeRecordings, so the wire name differs from the property
 * name.
 */
data class DvrActiveRecordingData(
    @SerializedName("recordingItemCount")
    val recordingItemCount: Int,

    @SerializedName("recordingItems")
    val activeRecordings: List<ActiveRecording>
)
