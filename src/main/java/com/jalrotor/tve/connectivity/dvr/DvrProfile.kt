/*
 * Holds one set-top box profile as Gson reads it from JSON, with each property bound to its JSON
 * key by @SerializedName so Kotlin names can differ from the wire names.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

/**
 * Every value, including flags such as connected, activated, isDvr and isCloudDvr, is kept as a
 * String, so callers test text rather than booleans; the keys Can, VisionCustId, VisionAcctId and
 * ProvFeature start uppercase.
 */
data class DvrProfile(

    @SerializedName("display")
    val display: String,

    @SerializedName("status")
    val status: String,

    @SerializedName("stbId")
    val stbId: String,

    @SerializedName("regionId")
    val regionId: String,

    @SerializedName("vhoId")
    val vhoId: String,

    @SerializedName("timeOffset")
    val timeOffset: String,

    @SerializedName("circuitId")
    val circuitId: String,

    @SerializedName("serialNum")
    val serialNum: String,

    @SerializedName("connected")
    val connected: String,

    @SerializedName("activated")
    val activated: String,

    @SerializedName("isDvr")
    val isDvr: String,

    @SerializedName("isCloudDvr")
    val isCloudDvr: String,

    @SerializedName("Can")
    val can: String,

    @SerializedName("VisionCustId")
    val visionCustId: String,

    @SerializedName("VisionAcctId")
    val visionAcctId: String,

    @SerializedName("deviceModel")
    val deviceModel: String,

    @SerializedName("deviceModelType")
    val deviceModelType: String,

    @SerializedName("ProvFeature")
    val provFeature: String
)
