/*
 * Maps one ProgramDetails response into three client models: a TvListingItem wrapped in
 * TvListingInfo, a HydraChannel carrying a single HydraProgram, and an appcollection Program. Each
 * method reads only service.getProgram(), so the three are independent and can be called in any
 * order. The Hydra and Program views both turn second timestamps into milliseconds. They also
 * decode the free-text flag string into new, closed-caption and stereo markers.
 */
package com.jalrotor.tve.connectivity.live;

import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.HydraProgram;
import com.jalrotor.appcollection.data.TvListingInfo;
import com.jalrotor.appcollection.data.TvListingItem;

import org.apache.commons.lang3.StringUtils;

public class ProgramDetailsConverter {
  public static TvListingInfo convertToTvListingInfo(ProgramDetails service) {
    Program program = service.getProgram();
    TvListingInfo tvListingInfo = new TvListingInfo();
    TvListingItem tvListingItem = new TvListingItem();
    tvListingItem.setTvRating(program.getTvRating());
    tvListingItem.setMPAARating(program.getMpaaRating());
    tvListingItem.setGenres(program.getGenre());
    tvListingItem.setTitle(program.getTitle());
    tvListingItem.setEpisodeTitle(program.getEpisodeTitle());
    tvListingItem.setEPGImgUrl(program.getProgramPosterUrl());
    tvListingItem.setReleaseYear(program.getReleaseYear());
    // The program id serves as both the listing id and the Fios id.
    tvListingItem.setId(program.getId());
    tvListingItem.setSeriesID(program.getSeriesId());
    tvListingItem.setActors(program.getActors());
    tvListingItem.setDesc(program.getDescription());
    tvListingItem.setFiosID(program.getId());
    tvListingItem.setChannelId(program.getChannelId());
    tvListingItem.setChannelNumber(program.getChannelNumber());

    tvListingItem.setChannelName(program.getChannelName());
    tvListingItem.setChannelCallLetters(program.getChannelCallLetters());
    tvListingInfo.setTvListItem(tvListingItem);
    return tvListingInfo;
  }

  public static HydraChannel convertToHydraChannel(ProgramDetails service) {
    Program program = service.getProgram();
    HydraChannel hydraChannel = new HydraChannel();
    hydraChannel.setId(String.valueOf(program.getChannelId()));
    hydraChannel.setDvrChannelId(String.valueOf(program.getDvrChannelId()));

    hydraChannel.setId(String.valueOf(program.getChannelId()));
    hydraChannel.setCsin(program.getChannelCallLetters());//call letter
    hydraChannel.setDmurl(program.getDmurl());
    hydraChannel.setMurl(program.getMurl());
    hydraChannel.setSurl(program.getMurl());
    // The channel number arrives as text; Integer.parseInt throws NumberFormatException for null
    // or non-numeric values, and that exception leaves this method.
    hydraChannel.setNum(Integer.parseInt(program.getChannelNumber()));//number
    hydraChannel.setNam(program.getChannelName()); // channel name
    hydraChannel.setType(program.getType());
    HydraProgram hydraProgram = new HydraProgram();
    hydraProgram.setTtl(program.getTitle());
    hydraProgram.setEpttl(program.getEpisodeTitle());
    hydraProgram.setActr(program.getActors());
    hydraProgram.setCat(program.getCategory());
    hydraProgram.setChannelId(String.valueOf(program.getChannelId()));
    hydraProgram.setChannelPosterUrl(program.getProgramPosterUrl());
    hydraProgram.setDesc(program.getDescription());
    hydraProgram.setEpttl(program.getEpisodeTitle());
    // Seconds to milliseconds, e.g. a start of 1700000000 becomes 1700000000000.
    hydraProgram.setStim(program.getStartTimestamp() * 1000);
    hydraProgram.setEtim(program.getEndTimestamp() * 1000);

    hydraProgram.setGenre(program.getGenre());
    // containsIgnoreCase treats a null flag string as no match, giving "N", "N" and a null audio
    // flag; a flag such as "New,CC" gives new "Y" and caption "Y".
    String isNew = StringUtils.containsIgnoreCase(program.getFlag(), "new") ? "Y" : "N";
    String hasStereo = StringUtils.containsIgnoreCase(program.getFlag(), "stereo") ? "STEREO" : null;
    String hasCC = StringUtils.containsIgnoreCase(program.getFlag(), "cc") ? "Y" : "N";
    hydraProgram.setIsNew(isNew);
    hydraProgram.setCc(hasCC);
    // On HydraProgram the audio flag is either "STEREO" or null, never an empty string.
    hydraProgram.setAudflg(hasStereo);

    hydraProgram.setMprat(program.getMpaaRating());
    hydraProgram.setTvrat(program.getTvRating());
    hydraProgram.setSerid(program.getSeriesId());
    hydraProgram.setFid(program.getId());
    hydraChannel.setProgram(hydraProgram);
    return hydraChannel;
  }

  /**
   * The return type is fully qualified because Program in this package already names the response
   * type.
   */
  public static com.jalrotor.appcollection.data.Program convertToProgram(ProgramDetails service) {
    Program program = service.getProgram();

    com.jalrotor.appcollection.data.Program mProgram = new com.jalrotor.appcollection.data.Program();
    mProgram.setName(program.getTitle());
    mProgram.setEpisodeTitle(program.getEpisodeTitle());
    // The episode title fills both the episode title and the episode name.
    mProgram.setEpisodeName(program.getEpisodeTitle());
    mProgram.setCast(program.getActors());
    mProgram.setCategory(program.getCategory());
    mProgram.setChannelId(String.valueOf(program.getChannelId()));
    mProgram.setChannelName(program.getChannelName());

    mProgram.setChannelNumber(program.getChannelNumber());
    mProgram.setDescription(program.getDescription());
    mProgram.setStartTime(program.getStartTimestamp() * 1000);
    mProgram.setEndTime(program.getEndTimestamp() * 1000);

    mProgram.setGenre(program.getGenre());
    String isNew = StringUtils.containsIgnoreCase(program.getFlag(), "new") ? "Y" : "N";
    // This model keeps stereo as a boolean, unlike the "STEREO"/null text used on HydraProgram.
    boolean hasStereo = StringUtils.containsIgnoreCase(program.getFlag(), "stereo");
    String hasCC = StringUtils.containsIgnoreCase(program.getFlag(), "cc") ? "Y" : "N";
    mProgram.setNewAiring(isNew);
    mProgram.setFlagCc(hasCC);
    mProgram.setFlagStereo(hasStereo);

    // The TV rating wins unless blank, then the MPAA rating, then "NR": a TV rating of "" with
    // MPAA "PG" gives "PG", and both blank gives "NR".
    String rating = StringUtils.defaultIfBlank(program.getTvRating(), StringUtils.defaultIfBlank(program.getMpaaRating(), "NR"));
    mProgram.setRating(rating);
    mProgram.setSeriesID(program.getSeriesId());
    mProgram.setFiosID(program.getId());
    return mProgram;
  }
}
