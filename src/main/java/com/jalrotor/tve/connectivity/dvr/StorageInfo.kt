package com.jalrotor.tve.connectivity.dvr

import com.google.gson.annotations.SerializedName

/**
 * A plain object representing the current storage utilization in the DVR module.
 *
 * @param availableKb the amount of DVR storage available (in KBytes)
 * @param usedKb the amount of DVR storage in use (in KBytes)
 * @param usedSdKb the amount of storage used by SD recordings (in KBytes)
 * @param usedHdKb the amount of storage used by HD recordings (in KBytes)
 * @param availableSdSeconds the amount of recordable seconds available at SD Quality
 * @param usedSdSeconds the amount of recordable seconds in use at SD Quality
 * @param availableHdSeconds the amount of recordable seconds available at HD Quality
 * @param usedHdSeconds the amount of recordable seconds in use at HD Quality
 * @param capacityKb the capacity of the DVR storage
 */
data class StorageInfo(
    @SerializedName("availableKb") val availableKb: Int? = 0,
    @SerializedName("usedKb") val usedKb: Int? = 0,
    @SerializedName("usedSdKb") val usedSdKb: Int? = 0,
    @SerializedName("usedHdKb") val usedHdKb: Int? = 0,
    @SerializedName("availableSdSeconds") val availableSdSeconds: Int? = 0,
    @SerializedName("usedSdSeconds") val usedSdSeconds: Int? = 0,
    @SerializedName("availableHdSeconds") val availableHdSeconds: Int? = 0,
    @SerializedName("usedHdSeconds") val usedHdSeconds: Int? = 0,
    @SerializedName("capacityKb") val capacityKb: Int? = 0
)
