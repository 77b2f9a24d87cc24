/*
 * Models a live TV channel and its schedule as data classes that Gson fills from JSON. Channel
 * nests one Qualifiers record and a list of Program entries, so parsing one channel object fills
 * the whole tree. Several fields accept alternate keys, so the same classes can read payloads that
 * name the same value differently, such as "schedules" instead of "programs".
 */
package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

/**
 * A field with alternate keys takes its value from whichever listed name appears in the JSON. If
 * several of them appear, the value read last wins, and serialization writes only the first name.
 * Most fields are nullable, so a missing key leaves null.
 */
data class Channel(
    @SerializedName("id")
    val id: String,

    @SerializedName(
        "name",
        alternate = ["channelName"])
    val name: String?,

    @SerializedName("channelNumber")
    val channelNumber: String?,

    @SerializedName("dvrChannelId")
    val dvrChannelId: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("channelCallLetters")
    val callLetters: String?,

    @SerializedName("timeZone")
    val timeZone: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName(
        "url",
        alternate = ["logoUrl"])
    val url: String?,

    @SerializedName(
        "dmurl",
        alternate = ["dmUrl"])
    val dmurl: String?,

    @SerializedName(
        "dturl",
        alternate = ["dtUrl"])
    val dturl: String?,

    @SerializedName("isLiveChannel")
    val liveChannel: Boolean?,

    @SerializedName(
        "qualifiers",
        alternate = ["mobileQualifier"])
    val qualifiers: Qualifiers?,

    @SerializedName("images")
    val images: List<Any?>?,

    @SerializedName(
        "programs",
        alternate = ["schedules"])
    val programs: List<Program?>?
){
    /**
     * A single schedule entry. startTimestamp and endTimestamp are read as Long values exactly as
     * they appear in the JSON, with no unit conversion in this class.
     */
    data class Program(

        @SerializedName(
            "id",
            alternate = ["programId"])
        val id: String,

        @SerializedName("category")
        val category: String = "NA",

        @SerializedName("description")
        val description: String,

        @SerializedName("director")
        val director: String,

        @SerializedName("endTimestamp")
        val endTimestamp: Long,

        @SerializedName("genres")
        val genres: String,

        @SerializedName("mpaaRating")
        val mpaaRating: String,

        @SerializedName("seriesId")
        val seriesId: String,

        @SerializedName("startTimestamp")
        val startTimestamp: Long,

        @SerializedName("title")
        val title: String,

        @SerializedName("tvRating")
        val tvRating: String,

        @SerializedName("upNext")
        val upNext: String,

        @SerializedName("flags")
        val flags: String)
    /**
     * PPV, HD and ADULT arrive as strings, while the remaining keys are booleans. Of these, liveTv
     * and inHome are nullable and the last five are not.
     */
    data class Qualifiers(

        @SerializedName("PPV")
        val pPV: String?,


        @SerializedName("HD")
        val hD: String?,


        @SerializedName("ADULT")
        val aDULT: String?,


        @SerializedName("liveTv")
        val liveTV: Boolean?,

        @SerializedName("inHome")
        val InHome: Boolean?,


        @SerializedName("outOfHome")
        val outOfHome: Boolean,


        @SerializedName("ea")
        val ea: Boolean,


        @SerializedName("tvc")
        val tvc: Boolean,

        @SerializedName("playOnVms")
        val playOnVms: Boolean,

        @SerializedName("dma")
        val dma:Boolean)
}
