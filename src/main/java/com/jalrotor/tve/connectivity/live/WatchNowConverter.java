/*
 * Converts a WatchNow response into a LiveTVDataWrapper. The metadata is copied field by field
 * into ChannelMetaData, and each Channel, in order, becomes a HydraChannel whose HydraProgram list
 * is built from the channel's programs. Program start and end times go from seconds to
 * milliseconds, and the flag text is decoded into new, caption and stereo markers.
 */
package com.jalrotor.tve.connectivity.live;

import com.jalrotor.appcollection.data.ChannelMetaData;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.livetv.LiveTVDataWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class WatchNowConverter {
  public static LiveTVDataWrapper convert(WatchNow service) {
    LiveTVDataWrapper wrapper = new LiveTVDataWrapper();
    wrapper.setMetaData(convertMetaData(service.getMetadata()));
    ArrayList<HydraChannel> channels = new ArrayList<>();
    // getChannels() must return a list, since it is iterated without a null check.
    for (Channel channel : service.getChannels()) {
      channels.add(convertChannel(channel));
    }
    wrapper.setChannels(channels);
    return wrapper;
  }

  private static HydraChannel convertChannel(Channel service) {
    HydraChannel channel = new HydraChannel();
    channel.setId(service.getId());
    // An empty or null channel number becomes 0; NumberUtils.createInteger throws
    // NumberFormatException on other non-numeric text.
    channel.setNum(NumberUtils.createInteger(StringUtils.defaultIfEmpty(service.getChannelNumber(), "0")));
    channel.setDvrChannelId(service.getDvrChannelId());
    channel.setId(service.getId());
    channel.setDvrChannelId(service.getDvrChannelId());

    channel.setCsin(service.getCallLetters());//call letter
    channel.setDmurl(service.getDmurl());
    channel.setDturl(service.getDturl());
    // The stream URL is taken from dturl, while the mobile URL further down comes from dmurl.
    channel.setSurl(service.getDturl());
    // BooleanUtils.isTrue treats null as false, so a missing live flag gives "0".
    channel.setLivtv(BooleanUtils.isTrue(service.getLiveChannel()) ? "1" : "0");

    channel.setNam(service.getName()); // channel name
    channel.setPrograms(convertPrograms(service));
    channel.setMurl(service.getDmurl());
    channel.setRecentWatchedTime("0");
    channel.setMobileQualifier(service.getQualifiers());
    return channel;
  }

  private static ArrayList<HydraProgram> convertPrograms(Channel service) {
    List<Channel.Program> programs = service.getPrograms();
    ArrayList<HydraProgram> hydraPrograms = new ArrayList<>();
    // A null program list gives an empty list, never null.
    if (service.getPrograms() != null) {
      for (Channel.Program program : programs) {
        HydraProgram hydraProgram = new HydraProgram();

        // The program title fills both the title and the episode title.
        hydraProgram.setEpttl(program.getTitle());
        hydraProgram.setTtl(program.getTitle());
        hydraProgram.setChannelId(service.getId());
        hydraProgram.setStim(program.getStartTimestamp() * 1000);
        hydraProgram.setEtim(program.getEndTimestamp() * 1000);
        hydraProgram.setSerid(program.getSeriesId());
        hydraProgram.setCat(program.getCategory());

        // containsIgnoreCase treats null flags as no match, which gives "N", "N" and an empty
        // audio flag.
        hydraProgram.setIsNew(StringUtils.containsIgnoreCase(program.getFlags(), "new") ? "Y" : "N");
        hydraProgram.setCc(StringUtils.containsIgnoreCase(program.getFlags(), "CC") ? "Y" : "N");
        // Here the audio flag is "STEREO" or an empty string; ProgramDetailsConverter uses null
        // for the absent case.
        hydraProgram.setAudflg(StringUtils.containsIgnoreCase(program.getFlags(), "STEREO") ? "STEREO" : "");

        hydraProgram.setTvrat(program.getTvRating());
        hydraProgram.setMprat(program.getMpaaRating());
        hydraProgram.setUpnext(program.getUpNext());

        hydraProgram.setId(program.getId());
        hydraProgram.setFid(program.getId());
        hydraProgram.setChannelId(service.getId());
        hydraProgram.setDesc(program.getDescription());
        hydraPrograms.add(hydraProgram);
      }
    }
    return hydraPrograms;
  }

  /**
   * The metadata fields are copied as given; the start and end timestamps are not scaled, unlike
   * the program times.
   */
  private static ChannelMetaData convertMetaData(WatchNow.Metadata service) {
    ChannelMetaData metaData = new ChannelMetaData();
    metaData.setChannelCount(service.getChannelCount());
    metaData.setEndChannel(service.getEndChannel());
    metaData.setStartChannel(service.getStartChannel());
    metaData.setStartTime(service.getStartTimestamp());
    metaData.setEndTime(service.getEndTimestamp());
    metaData.setLineUpCount(service.getLineupCount());
    metaData.setStartIndex(service.getStartIndex());
    metaData.setEndIndex(service.getEndIndex());
    metaData.setMaxChannel(service.getMaxChannel());
    metaData.setMinChannel(service.getMinChannel());
    return metaData;
  }
}
