/*
 * Gson fills DvrData from the JSON "storageInfo" object, its only field.
 */
package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

data class DvrData(
    @SerializedName("storageInfo")
    val storageInfo: StorageInfo
)
