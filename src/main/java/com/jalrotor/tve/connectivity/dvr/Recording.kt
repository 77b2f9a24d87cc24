/*
 * Describes one DVR recording as Gson reads it from JSON, with each property bound to the key
 * named in its annotation. The recording's own `recordings` array is read into `children` as more
 * instances of the same type, so one parsed entry can carry a whole tree of nested recordings.
 * Time values arrive as numbers held in `Long`, while the pad, keep and reason fields stay
 * `String`, exactly as the payload gives them.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

/**
 * The annotation strings are the wire names, so renaming a property is harmless but editing an
 * annotation changes which JSON key fills it. Generated equality and hashing compare every field,
 * including the nested `children` list element by element.
 */
data class Recording (
        @SerializedName("id"                   ) val  id                   :  String,
        @SerializedName("channelId"            ) val  channelId            :  String,
        @SerializedName("channelName"          ) val  channelName          :  String,
        @SerializedName("channelNumber"        ) val  channelNumber        :  String,
        @SerializedName("programId"            ) val  programId            :  String,

        @SerializedName("durationSeconds"      ) val  durationSeconds      :  Long,
        @SerializedName("hardEndPadSeconds"    ) val  hardEndPadSeconds    :  String,
        @SerializedName("hardStartPadSeconds"  ) val  hardStartPadSeconds  :  String,
        @SerializedName("keepUntil"            ) val  keepUntil            :  String,
        @SerializedName("state"                ) val  state                :  String,
        @SerializedName("startTimestamp"       ) val  startTimestamp       :  Long,
        @SerializedName("endTimestamp"         ) val  endTimestamp         :  Long,
        @SerializedName("softStartPadSeconds"  ) val  softStartPadSeconds  :  String,
        @SerializedName("startReason"          ) val  startReason          :  String,
        @SerializedName("stopReason"           ) val  stopReason           :  String,
        @SerializedName("recordStartTimestamp" ) val  recordStartTimestamp :  Long,
        @SerializedName("recordEndTimestamp"   ) val  recordEndTimestamp   :  Long,
        @SerializedName("airDate"              ) val  airDate              :  String,
        @SerializedName("utcKeepUtilDate"      ) val  utcKeepUtilDate      :  String,
        @SerializedName("programName"          ) val  programName          :  String,
        @SerializedName("episodeTitle"         ) val  episodeTitle         :  String,
        @SerializedName("description"          ) val  description          :  String,
        @SerializedName("recordings"           ) val  children             :  List<Recording>
)
