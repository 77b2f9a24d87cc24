package com.jalrotor.tve.connectivity.epg

import com.jalrotor.tve.connectivity.live.Channel
import com.google.gson.annotations.SerializedName

/**
 * A plain object representing a TV channel.
 *
 * These objects have a one-many relationship with [EpgSchedule] objects.
 *
 * @param tmsId identifier for the channel
 * @param callLetters associated television affiliate text
 * @param epgId the EPG channel id
 * @param dvrChannelId the DVR channel id
 * @param schedules the list of [EpgSchedule] objects for the given channel
 * @param name name of the channel, should be used for display purposes.
 * @param fsid the channel fsid
 * @param afsid the channel afsid
 * @param description a brief description for the channel.
 * @param subscribed flag indicating whether the channel is part of the subscription
 * @param positionNumber presentation positioning number
 * @param id the channel id
 * @param logoUrl the url to the channel icon if available.
 * @param mobileQualifier the mobile quality information for the channel
 *
 */
data class EpgChannel(
    val tmsId: String = "",
    @SerializedName("channelCallLetters") val callLetters: String = "",
    val epgId: String = "",
    val dvrChannelId: String = "",
    var schedules: List<EpgSchedule>?,
    @SerializedName("channelName") val name: String = "",
    val fsid: String = "",
    val afsid: String = "",
    val description: String = "",
    var subscribed: Boolean = false,
    @SerializedName("channelNumber") val positionNumber: Int = 0,
    val id: String = "",
    val logoUrl: String = "",
    @SerializedName("mobileQualifier") val mobileQualifier: Channel.Qualifiers?
)
