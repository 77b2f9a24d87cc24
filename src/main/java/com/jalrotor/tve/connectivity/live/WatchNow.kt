/*
 * Maps a live "watch now" JSON response onto Kotlin types through Gson, with each property bound
 * to its JSON key by the serialized name.
 */
package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

/**
 * Pairs the paging and time-window metadata with the channel list from the same response.
 */
data class WatchNow(
    @SerializedName("metadata")
    val metadata: Metadata,

    @SerializedName("channels")
    val channels: List<Channel>
) {
    /**
     * Describes which slice of the lineup the response covers, as index, channel-number and
     * timestamp ranges; each field is 0 when built in Kotlin without a value.
     */
    data class Metadata(
        @SerializedName("channelCount")
        val channelCount: Int = 0,

        @SerializedName("endIndex")
        val endIndex: Int = 0,

        @SerializedName("lineupCount")
        val lineupCount: Int = 0,

        @SerializedName("startIndex")
        val startIndex: Int = 0,

        @SerializedName("endChannel")
        val endChannel: Int = 0,

        @SerializedName("endTimestamp")
        val endTimestamp: Long = 0,

        @SerializedName("maxChannel")
        val maxChannel: Int = 0,

        @SerializedName("minChannel")
        val minChannel: Int = 0,

        @SerializedName("startChannel")
        val startChannel: Int = 0,

        @SerializedName("startTimestamp")
        val startTimestamp: Long = 0
    )
}
