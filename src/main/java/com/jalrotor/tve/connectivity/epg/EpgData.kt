/*
 * Mutable holder: nullable metadata and channel list, plus status strings defaulting to empty.
 */
package com.jalrotor.tve.connectivity.epg

data class EpgData (
    var metadata: Metadata?,
    var channels: List<EpgChannel>?,
    var statusReason: String = "",
    var statusCode: String = ""
)
