package com.jalrotor.appcollection.tvlchannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder used to bind the channel list; the field name Channels is kept as is.
 */
@SuppressWarnings("serial")
public class TVLChannelWrapper implements Serializable {

    /**
     * Return the channel list
     *
     * @return List<TVLChannel> - return the channel list
     */
    public List<TVLChannel> getChannelList() {
        return Channels;
    }

    /**
     * The field name is part of the serialized form, so renaming it changes the mapped data.
     */
    List<TVLChannel> Channels = new ArrayList<TVLChannel>();

    /**
     * Set the channel list
     *
     * @param tvlChannel set the channel list in the object
     */
    public void setChannels(List<TVLChannel> tvlChannel) {
        // Keeps the caller's list by reference; a null argument makes getChannelList return null.
        this.Channels = tvlChannel;
    }

}
