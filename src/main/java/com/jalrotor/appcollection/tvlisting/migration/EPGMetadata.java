/*
 * Holds a mutable record of ten numeric values for an EPG response. EPGWrapper fills it through
 * Gson from the "Metadata" object of the response JSON, and its EpgData constructor creates one
 * with every value at zero. It is Serializable, so it is carried along whenever an EPGWrapper is
 * serialized. No setter checks a range or relates one value to another.
 */
package com.jalrotor.appcollection.tvlisting.migration;

import java.io.Serializable;

public class EPGMetadata implements Serializable {

    private int channelCount;
    private int endIndex;
    /**
     * The two time values are long and everything else is int; nothing here converts them or fixes
     * their unit, so a reader must follow whatever the response supplies.
     */
    private long endTime;
    private int lineupCount;
    private int maxChannel;
    private int maxHdChannel;
    private int minChannel;
    private int startChannel;
    private int startIndex;
    private long startTime;

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLineupCount() {
        return lineupCount;
    }

    public void setLineupCount(int lineupCount) {
        this.lineupCount = lineupCount;
    }

    public int getMaxChannel() {
        return maxChannel;
    }

    public void setMaxChannel(int maxChannel) {
        this.maxChannel = maxChannel;
    }

    public void setMaxHdChannel(int maxHdChannel) {
        this.maxHdChannel = maxHdChannel;
    }

    public int getMinChannel() {
        return minChannel;
    }

    public void setMinChannel(int minChannel) {
        this.minChannel = minChannel;
    }

    public int getStartChannel() {
        return startChannel;
    }

    public void setStartChannel(int startChannel) {
        this.startChannel = startChannel;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
