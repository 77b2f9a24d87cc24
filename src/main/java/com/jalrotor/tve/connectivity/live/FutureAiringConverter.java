/*
 * Turns each AiringInfo of a FutureAiring response into a Content entry of MoreShowTimes, keeping
 * the response order. The region id is read from the current Session account, so an account with
 * an activation must be in place before calling.
 */
package com.jalrotor.tve.connectivity.live;

import com.jalrotor.appcollection.data.Content;
import com.jalrotor.appcollection.data.MoreShowTimes;
import com.jalrotor.tve.global.session.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FutureAiringConverter {
  private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm:ss:SSSaaa");
  public static MoreShowTimes convert(FutureAiring service) {
    MoreShowTimes moreShowTimes = new MoreShowTimes();
    ArrayList<Content> items = new ArrayList<>();
    // getAiringInfo() must return a list, since it is iterated without a null check.
    for (AiringInfo airingInfo : service.getAiringInfo()) {
      Content content = new Content();
      content.setFiosId(airingInfo.getId());
      content.setChannelName(airingInfo.getChannelName());
      content.setChannelNumber(airingInfo.getChannelNumber());
      content.setSeriesID(airingInfo.getSeriesId());
      content.setStartTime(convertDateTime(airingInfo.getStartTimestamp()));
      content.setEndTime(convertDateTime(airingInfo.getEndTimestamp()));
      // Every entry gets the same region, read from the session again on each pass.
      content.setRegionId(Session.getAccount().getActivation().getRegionId());

      content.setTitle(airingInfo.getTitle());
      content.setEpisodeTitle(airingInfo.getEpisodeTitle());
      content.setFiosServiceId(airingInfo.getFsid());
      content.setChannelId(airingInfo.getChannelId());
      // The channel id fills both the channel id and the actual service id.
      content.setActualFiosServiceId(airingInfo.getChannelId());
      items.add(content);
    }
    moreShowTimes.setContent(items);
    return moreShowTimes;
  }

  /**
   * Server timestamps are in seconds and the result is milliseconds as text, e.g. 1700000000
   * becomes "1700000000000".
   */
  private static String convertDateTime(long time){
    return String.valueOf(time * 1000);
  }
}
