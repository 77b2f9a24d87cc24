/*
 * Holds one process-wide cache of the region's channel lineup, taken from the live channel
 * endpoint. loadEpgChannels downloads the list and marks a channel subscribed when its DVR channel
 * id is among the account's subscribed ids. Only then does it publish the list. isSubscribed,
 * canStream, convertChannelIdsToNumbers and getChannelById all read that cache and answer false,
 * empty or null while nothing is loaded. reset clears the cache through the session component
 * contract, and the next successful load fills it again.
 */
package com.jalrotor.tve.connectivity.epg;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.live.Channel;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.SessionComponent;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ChannelRepo implements SessionComponent {

    private static final String TAG = ChannelRepo.class.getName();

    /**
     * Stays null until a load succeeds and goes back to null on reset; each lookup checks this
     * first.
     */
    private EpgData epgData;

    private static ChannelRepo instance;

    /**
     * The single instance is created lazily on the first call, and every later call returns that
     * same object.
     */
    public static ChannelRepo getInstance() {
        if (instance == null) {
            instance = new ChannelRepo();
        }

        return instance;
    }

    public void loadEpgChannels() {
        // The endpoint is the root URL from the app resources followed by live/<regionId>/channel.
        // The region id comes from the current session's activation.
        HttpUrl endpoint = HttpUrl.parse(FiosTVApplication.getAppContext().getString(R.string.url_cerebro_root_v1)).newBuilder()
                .addPathSegment("live")
                .addPathSegment(Session.getAccount().getActivation().getRegionId())
                .addPathSegment("channel")
                .build();

        try {
            String json = new BaseRequester().get(endpoint);
            EpgData temp = new Gson().fromJson(json, EpgData.class);
            // For each channel, the first subscribed id that matches its DVR channel id, ignoring
            // case, marks it subscribed. Channels with no match keep the subscribed value they
            // were parsed with.
            for (EpgChannel channel : temp.getChannels()) {
                for (String channelId : Session.getAccount().getActivation().getSubscribedChannelIds()) {
                    if (StringUtils.equalsIgnoreCase(channelId, channel.getDvrChannelId())) {
                        channel.setSubscribed(true);
                        break;
                    }
                }
            }

            // The new data replaces the cache only after every channel has been marked, so lookups
            // never see a partly marked list.
            epgData = temp;
        } catch (Exception e) {
            // Any failure, such as a network error, unparsable JSON or a missing channel list, is
            // only logged, and the previous cache stays in place.
            MsvLog.e(TAG, e);
        }
    }

    public boolean isSubscribed(final  Channel channel) {
        if (epgData == null) {
            return false;
        }

        // The first channel whose DVR id matches, ignoring case, decides the answer; later
        // duplicates are never checked.
        for (EpgChannel epgChannel : epgData.getChannels()) {
            if (StringUtils.equalsIgnoreCase(channel.getDvrChannelId(), epgChannel.getDvrChannelId())) {
                return epgChannel.getSubscribed();
            }
        }

        return false;
    }

    public boolean isSubscribed(final Program program) {
        if (epgData == null ) {
            return false;
        }

        for (EpgChannel epgChannel : epgData.getChannels()) {
            // A program matches a channel either by DVR channel id or by comparing the program's
            // id with the channel's id.
            if (StringUtils.equalsIgnoreCase(program.getDvrChannelId(), epgChannel.getDvrChannelId())
                    || StringUtils.equalsIgnoreCase(program.getId(), epgChannel.getId())) {
                return epgChannel.getSubscribed();
            }
        }

        return false;
    }

    public boolean canStream( Channel channel) {
        if (epgData == null) {
            return false;
        }

        for (EpgChannel epgChannel : epgData.getChannels()) {
            if (StringUtils.equalsIgnoreCase(channel.getDvrChannelId(), epgChannel.getDvrChannelId())
                    || StringUtils.equalsIgnoreCase(channel.getId(), epgChannel.getId())) {
                // An unsubscribed match does not end the search, so a later matching channel that
                // is subscribed can still allow streaming.
                if (epgChannel.getSubscribed()) {
                    boolean inHome = Session.getAccount().getActivation().isDeviceInHome();
                    // Since && binds tighter than ||, this reads as (in home and in-home allowed)
                    // or (out of home and out-of-home allowed). For example, a device out of home
                    // on a channel allowed only in home gets false.
                    return inHome && epgChannel.getMobileQualifier().getInHome()
                            || (!inHome && epgChannel.getMobileQualifier().getOutOfHome());
                }
            }
        }

        return false;
    }

    public boolean canStream(final Program program) {
        if (epgData == null) {
            return false;
        }

        for (EpgChannel epgChannel : epgData.getChannels()) {
            if (StringUtils.equalsIgnoreCase(program.getDvrChannelId(), epgChannel.getDvrChannelId())
                    || StringUtils.equalsIgnoreCase(program.getId(), epgChannel.getId())) {
                if (epgChannel.getSubscribed()) {
                    boolean inHome = Session.getAccount().getActivation().isDeviceInHome();
                    return inHome && epgChannel.getMobileQualifier().getInHome()
                            || (!inHome && epgChannel.getMobileQualifier().getOutOfHome());
                }
            }
        }

        return false;
    }

    @Override
    public void reset() {
        // After this, every lookup returns false, null or an empty array until loadEpgChannels
        // succeeds again.
        epgData = null;
    }

    /**
     * Output follows input order, and ids without a matching DVR channel are skipped. So ["a","x"]
     * with only "a" known gives one position number, and a null or empty input gives an empty
     * array.
     */
    public String[] convertChannelIdsToNumbers(String[] channelIds) {
        ArrayList<String> channelNumbers = new ArrayList<>();
        if (!ArrayUtils.isEmpty(channelIds) && epgData != null) {
            for (String channelId : channelIds) {
                for (EpgChannel channel : epgData.getChannels()) {
                    if (StringUtils.equalsIgnoreCase(channelId, channel.getDvrChannelId())) {
                        channelNumbers.add(String.valueOf(channel.getPositionNumber()));
                        break;
                    }
                }
            }
        }

        return channelNumbers.toArray(new String[channelNumbers.size()]);
    }

    public EpgChannel getChannelById(final String channelId) {
        if (StringUtils.isEmpty(channelId) || epgData == null) {
            return null;
        }

        EpgChannel result = null;
        // Like the other lookups, this one returns null if no load has succeeded yet.
        for (EpgChannel channel : epgData.getChannels()) {
            // Matching here uses the channel id, not the DVR channel id, and ignores case.
            if (StringUtils.equalsIgnoreCase(channelId, channel.getId())) {
                result = channel;
                break;
            }
        }

        return result;
    }
}
