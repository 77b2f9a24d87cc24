/*
 * Holds one program record that Gson reads from JSON, with channel identifiers, titles,
 * descriptive text, ratings, a start and end timestamp and a type and flag.
 */
package com.jalrotor.tve.connectivity.live

import com.google.gson.annotations.SerializedName

/**
 * Fields with alternate keys accept either spelling, such as dmurl or dmUrl; if a JSON object
 * carries both, Gson keeps the one it reads last. Gson builds instances without calling this
 * constructor, so defaults such as NA and the non-null types hold only for objects created in
 * Kotlin code. category is the only mutable field.
 */
data class Program(
    @SerializedName("id")
    val id: String,
    @SerializedName("channelCallLetters")
    val channelCallLetters: String,
    @SerializedName("channelName")
    val channelName : String,
    @SerializedName("channelNumber")
    val channelNumber: String,
    @SerializedName("channelId")
    val channelId: Int,
    @SerializedName("dvrChannelId")
    val dvrChannelId: Int,
    @SerializedName("dmurl", alternate = ["dmUrl"])
    val dmurl: String,
    @SerializedName("murl", alternate = ["mUrl"])
    val murl: String,
    @SerializedName("fsid")
    val fsid: String,
    @SerializedName("seriesId")
    val seriesId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("episodeTitle")
    val episodeTitle: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("programPosterUrl")
    val programPosterUrl: String,
    @SerializedName("startTimestamp")
    val startTimestamp: Long,
    @SerializedName("endTimestamp")
    val endTimestamp: Long,
    @SerializedName("genre")
    val genre: String = "",
    @SerializedName("mpaaRating")
    val mpaaRating: String = "NA",
    @SerializedName("tvRating")
    val tvRating: String = "NA",
    @SerializedName("rating")
    val rating: String = "NA",
    @SerializedName("actors")
    val actors: String,
    @SerializedName("releaseYear")
    val releaseYear: String = "",
    @SerializedName("category")
    var category: String = "NA",
    @SerializedName("type") val type: String,
    @SerializedName("flag", alternate = ["channelFlags"])
    val flag: String,
    @SerializedName("upNext") val upNext: String?
)
