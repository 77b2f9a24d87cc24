package com.pelvatix;

/**
 * Plain holder of a stream's start, current and end playback positions.
 */
public class VzmStreamPosition {

    /**
     * Start time of stream playback
     */

    public int startTime;

    /**
     * Current time of stream playback
     */

    public int currentTime;

    /**
     * end time of stream playback
     */

    public int endTime;
}
