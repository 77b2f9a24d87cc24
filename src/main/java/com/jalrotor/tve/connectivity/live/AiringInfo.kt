/*
 * Gson maps a JSON airing object onto this class, binding each property by @SerializedName to the
 * key of the same name.
 */
package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

/**
 * The start and end timestamps are Long values, while the channel number is kept as a String.
 */
data class AiringInfo(
    @SerializedName("airingId")
    val airingId: String,
    @SerializedName("channelId")
    val channelId: String,
    @SerializedName("dvrChannelId")
    val dvrChannelId: String,
    @SerializedName("channelName")
    val channelName: String,
    @SerializedName("channelNumber")
    val channelNumber: String,
    @SerializedName("endTimestamp")
    val endTimestamp: Long,
    @SerializedName("episodeTitle")
    val episodeTitle: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("fsid")
    val fsid: String,
    @SerializedName("seriesId")
    val seriesId: String,
    @SerializedName("startTimestamp")
    val startTimestamp: Long,
    @SerializedName("title")
    val title: String
)
