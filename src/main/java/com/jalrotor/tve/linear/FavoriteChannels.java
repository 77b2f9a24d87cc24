/*
 * Reads and toggles favorite channels for the box in use, calling the DVR favorites REST endpoint
 * through BaseRequester and mirroring the result into MSVDatabaseAccessLayer's per-box favorite
 * mapping. Both operations are wrapped in Single.fromCallable, so no network or database work
 * happens until subscription, on whatever scheduler the caller chooses. getFavorites fetches
 * favorite ids, resolves them to channel details through the live channel endpoint for the
 * account's region, and rewrites the stored mapping. addRemoveFavorite decides between adding and
 * removing from the locally stored list, not from the server's list.
 */
package com.jalrotor.tve.linear;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.manager.FavoriteDashBoard;
import com.jalrotor.appcollection.manager.RecentFavoriteManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.TVLisitngUtils;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;
import com.jalrotor.tve.connectivity.dvr.FavoriteResponse;
import com.jalrotor.tve.connectivity.epg.EpgChannel;
import com.jalrotor.tve.connectivity.epg.EpgData;
import com.jalrotor.tve.global.session.Session;
import com.google.gson.Gson;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class FavoriteChannels {
    private static FavoriteChannels instance;
    private final static String CLASSTAG = FavoriteChannels.class.getName();

    /**
     * Creates the instance on the first call.
     */
    public static FavoriteChannels getInstance() {
        if (instance == null) {
            instance = new FavoriteChannels();
        }

        return instance;
    }

    // Removes the channel if it is already a favorite, otherwise adds it, on the server and in the database
    public Single<List<EPGChannel>> addRemoveFavorite(final EPGChannel epgChannel) {
        final BaseRequester baseRequester = new BaseRequester();
        return Single.fromCallable(new Callable<List<EPGChannel>>()
        { @Override
            public List<EPGChannel> call() throws Exception {
                // The box in use, as in the URL below and where the guide's favorites view reads.
                String stbID = FiosTVApplication.getInstance().getUserProfile().getStbId();
                // Uses the same type argument as getFavorites(), so both read and write the same
                // mapping.
                int favoriteType = TVLisitngUtils.getFavoriteType(5003);
                MSVDatabaseAccessLayer databaseAccessLayer = MSVDatabaseAccessLayer.getInstance();
                List<EPGChannel> epgChannelList = databaseAccessLayer.getFavoriteChannelListByStbId(
                        stbID, favoriteType);

                // Default
                boolean add = true;

                if (epgChannelList != null && !epgChannelList.isEmpty()) {
                    for (EPGChannel channel : epgChannelList) {
                        // Matching is by channel number, while the request URL below uses the
                        // channel id.
                        if (epgChannel.getNumber() == channel.getNumber()) {
                            // Already a favorite, so remove it
                            add = false;
                            break;
                        }
                    }
                }

                // The path is root + dvr/{stbId}/favorite/1/{channelId}; POST adds the channel and
                // DELETE removes it, and the request runs before any database update.
                HttpUrl favoriteUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(FiosTVApplication.getInstance().getUserProfile().getStbId())
                        .addPathSegment("favorite")
                        .addPathSegment("1")
                        .addPathSegment(String.valueOf(epgChannel.getChannelId()))
                        .build();
                if (add) {
                    baseRequester.post(favoriteUrl);
                } else {
                    baseRequester.delete(favoriteUrl);
                }

                // For example, with stored favorites [5, 7], toggling channel 9 sends a POST and
                // rewrites the mapping as [5, 7, 9].
                if (add) {
                    epgChannelList.add(epgChannel);
                    databaseAccessLayer.removeStbFavoriteChannelMapping(stbID, favoriteType);
                    databaseAccessLayer.addFavoriteChannel(epgChannelList, stbID, favoriteType);
                } else {
                    // Removal rereads the list after deleting the channel and rewrites the mapping
                    // from that reread; the reread list is the one returned.
                    if (epgChannelList != null && epgChannelList.size() > 0) {
                        MSVDatabaseAccessLayer.getInstance().removeFavoriteChannel(epgChannel, favoriteType);
                        List<EPGChannel> favoriteChannelListUpdated = databaseAccessLayer.getFavoriteChannelListByStbId(stbID, favoriteType);
                        databaseAccessLayer.removeStbFavoriteChannelMapping(stbID, favoriteType);
                        databaseAccessLayer.addFavoriteChannel(favoriteChannelListUpdated, stbID, favoriteType);
                        epgChannelList = favoriteChannelListUpdated;
                    }
                }

                // The list after the change, which becomes the Single's value.
                return epgChannelList;
            }
        });
    }

    /**
     * Uses the box id currently in the user profile.
     */
    public Single<List<EPGChannel>> getFavorites() {
        String dvrSelectedSTBId = FiosTVApplication.getInstance().getUserProfile().getStbId();
        return getFavorites(dvrSelectedSTBId, TVLisitngUtils.getFavoriteType(5003));
    }

    /**
     * Makes two requests: the favorite ids for the box, then the channel details for those ids.
     */
    public Single<List<EPGChannel>> getFavorites(String dvrSelectedId, int mFavListType) {
        final String stbID = dvrSelectedId;
        final BaseRequester baseRequester = new BaseRequester();
        return Single.fromCallable(new Callable<List<EPGChannel>>() {
            @Override
            public List<EPGChannel> call() throws Exception {
                HttpUrl favoriteUrl = HttpUrl.parse(FiosTVApplication.getInstance().getResources().getString(R.string.url_dvr_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("dvr")
                        .addPathSegment(stbID)
                        .addPathSegment("favorite")
                        .addPathSegment("1")
                        .build();

                String favoriteString = baseRequester.get(favoriteUrl);
                FavoriteResponse favoriteResponse = new Gson().fromJson(favoriteString, FavoriteResponse.class);

                // A response with no favorites list returns an empty list and leaves the database
                // untouched.
                if (favoriteResponse.getFavorites() == null) {
                    return new ArrayList<>();
                }

                List<String> favoriteIds = new ArrayList<>();
                List<FavoriteResponse.Favorite> favorites = favoriteResponse.getFavorites();
                for (FavoriteResponse.Favorite favorite : favorites) {
                    // Channel numbers go into the filter; for example, favorites numbered 5 and 12
                    // produce "channelList:5,12".
                    favoriteIds.add(String.valueOf(favorite.getChannelNumber()));
                }

                String channelIdsToFetch = StringUtils.join(favoriteIds, ',');

                // The URL is root + live/{regionId}/channel, with the region taken from the
                // session account's activation.
                HttpUrl.Builder channelsUrlBuilder = HttpUrl.parse(FiosTVApplication.getAppContext().getString(R.string.url_cerebro_root_v1))
                        .newBuilder()
                        .addPathSegment("live")
                        .addPathSegment(Session.getAccount().getActivation().getRegionId())
                        .addPathSegment("channel");
                channelsUrlBuilder.addQueryParameter("filters", "channelList:" + channelIdsToFetch);

                HttpUrl liveDataRequestUrl = channelsUrlBuilder.build();
                String liveDataResponse = baseRequester.get(liveDataRequestUrl);

                EpgData epgData = new Gson().fromJson(liveDataResponse, EpgData.class);

                int index = 0;
                EPGChannel tempEpgChannel;
                List<EpgChannel> epgChannels = epgData.getChannels();
                List<EPGChannel> epgChannelList = new ArrayList<>();

                // Channels are kept only when a favorite has the same id, compared ignoring case;
                // the output follows the channel response's order, and index counts only kept
                // channels, so keeping the first and third channels gives indexes 0 and 1.
                for (EpgChannel channel : epgChannels) {
                    FavoriteResponse.Favorite fav = null;
                    for (FavoriteResponse.Favorite f : favorites) {
                        if (StringUtils.equalsIgnoreCase(f.getChannelId(), channel.getId())) {
                            fav = f;
                            break;
                        }
                    }

                    if (fav != null) {


                        tempEpgChannel = new EPGChannel();
                        tempEpgChannel.setChannelId(channel.getId());

                        String name = channel.getName();
                        String longName = channel.getDescription();

                        tempEpgChannel.setChannelId(channel.getId());
                        tempEpgChannel.setCsin(name);
                        tempEpgChannel.setName(longName);
                        tempEpgChannel.setDvrChannelId(channel.getDvrChannelId());
                        tempEpgChannel.setNumber(channel.getPositionNumber());
                        tempEpgChannel.setIndex(index);
                        // Stores a live flag of true as "1" and false as "0".
                        tempEpgChannel.setLiveTv(BooleanUtils.toString(channel.getMobileQualifier().getLiveTV(), "1", "0"));
                        index++;
                        epgChannelList.add(tempEpgChannel);
                        MsvLog.d("FiosTV",CLASSTAG+":name-"+ name +" longName-"+longName+" serviceID="+channel.getDvrChannelId()+" Number "+tempEpgChannel.getNumber());
                    }
                }

                MSVDatabaseAccessLayer databaseAccessLayer = MSVDatabaseAccessLayer.getInstance();
                // The mapping is rewritten and the dashboard list reset only when the server
                // listed at least one favorite.
                if (!favoriteIds.isEmpty()) {
                    databaseAccessLayer.removeStbFavoriteChannelMapping(stbID, mFavListType);
                    databaseAccessLayer.addFavoriteChannel(epgChannelList, stbID, mFavListType);
                    ((RecentFavoriteManager) FavoriteDashBoard.getInstance().getDashBoard()).resetFavoriteList(true);
                }
                return epgChannelList;
            }
        });
    }

    /**
     * Fixed to false.
     */
    public static boolean isFavorite2ON() {
        return false;
    }

    /**
     * Fixed to true.
     */
    public static boolean isFavouriteON() {
        return true;
    }
}
