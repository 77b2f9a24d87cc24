/*
 * Walks the given channel list and returns a new lineup list that the shown loop never fills; the
 * input list must be non-null.
 */
package com.jalrotor.tve.connectivity.epg;

import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;

import java.util.ArrayList;
import java.util.List;

public class EpgDataConverter {

    public static List<EPGChannel> convert(List<EpgChannel> data) {
        ArrayList<EPGChannel> lineupChannels = new ArrayList<>();

        for (EpgChannel channel : data) {

        }


        return lineupChannels;
    }


}
