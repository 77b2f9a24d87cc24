/*
 * Selects which branch TVLChannelDBUpdateTask.doInBackground runs.
 */
package com.jalrotor.appcollection.tvlchannel;

public enum TVLChannelEnum {

    INSERT,

    DELETE,

    READ,
    
    READ_ALL_DVR_CHANNELS

}
