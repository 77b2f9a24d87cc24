package com.jalrotor.tve.connectivity.live

/**
 * Request options for one page of watch-now channels; page starts at 1, and zero timestamps mean
 * no time window was set.
 */
data class WatchNowParam(
    var charOnly: Char = 'F',
    /**
     * <p>
     * index of the paging.
     * </p>
     */
    var page: Int = 1,
    /**
     * <p>
     * number of items to load per page.
     * </p>
     */
    var limit: Int = 40,
    var startTimestamp: Long = 0,
    var endTimestamp: Long = 0
) {
    /**
     *  whether the requested channels should originate from subscribed packages.
     */
    var subscribed: Boolean = true

    /**
     * Declared nullable but always initialized with Filter defaults, so it is non-null unless
     * reassigned by reflection.
     */
    val filters: Filter? = Filter()

    data class Filter(
        var status: String = "REG",
        var deviceLocation: String = "OH",
        var channelNumberList: String? = null,
        var quality: String? = null,
        var category: String = "All",
        var sort: String = "num"
    )
}
