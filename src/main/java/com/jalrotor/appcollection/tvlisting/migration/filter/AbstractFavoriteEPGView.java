/*
 * Base for favorite-channel guide views backed by the TVListingFavoriteManager singleton.
 * requestChannels asks the manager for cached favorites of the profile's set-top box and this
 * view's type, and the reply comes back through onFavoriteSuccess(Message). A channel list is
 * reduced to channel numbers plus a "|"-joined parameter string and the grid is emptied, while an
 * exception, a non-list object or a parsing error goes to the subclass's onFavoriteFail. cleanup
 * detaches both manager listeners and sets the manager field to null.
 */
package com.jalrotor.appcollection.tvlisting.migration.filter;

import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.tvlisting.TVListingFavoriteManager;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFavoriteEPGView extends AbstractEPGView
        implements TVListingFavoriteManager.FavoriteListener {

    private static final String TAG = AbstractFavoriteEPGView.class.getSimpleName();

    protected List<Integer> numberList = new ArrayList<>();
    protected String paramsString;
    protected int type;

    protected TVListingFavoriteManager manager = TVListingFavoriteManager.getInstance();

    protected AbstractFavoriteEPGView() {
        // Every favorite view registers itself on construction, so the manager's single listener
        // slot points at the most recent one.
        manager.setFavoriteListener(this);
    }

    @Override
    public void requestChannels() {
        // Registering again puts this view back in the manager's listener slot before the request,
        // in case another favorite view took it since construction.
        manager.setFavoriteListener(this);
        String stbId = FiosTVApplication.userProfile.getStbId();
        manager.getFavoriteChannelsFromCache(Message.obtain(), stbId, type);
    }

    @Override
    public void onFavoriteSuccess(Message msg) {
        try {

            if (msg.obj instanceof Exception) {
                onFavoriteFail((Exception) msg.obj);
            } else if (msg.obj instanceof List) {

                // The unchecked cast is caught by the surrounding try if elements are not
                // channels. The received list is copied and then emptied. For example, channels 5,
                // 12 and 100 give numbers [5, 12, 100] and the string "5|12|100"; null entries are
                // skipped.
                List<EPGChannel> channels = (List<EPGChannel>) msg.obj;
                List<EPGChannel> tmpChanList = new ArrayList<>();
                tmpChanList.addAll(channels);
                channels.clear();

                List<Integer> nList = new ArrayList<>();
                StringBuilder builder = new StringBuilder();

                for (EPGChannel channel : tmpChanList) {
                    if (channel != null) {
                        nList.add(channel.getNumber());

                        if (builder.length() != 0) {
                            builder.append("|");
                        }
                        builder.append(channel.getNumber());
                    }
                }

                onFavoriteSuccess(nList, builder.toString());

            } else {
                onFavoriteFail(new Exception("Parsing Exception"));
            }
        } catch (Exception e) {
            MsvLog.e(TAG, "Favorite Refresh Handler: Parsing Failed", e);
            onFavoriteFail(e);
        }

    }

    protected abstract void onFavoriteFail(Exception e);

    /**
     * Uses the programGrid field directly, so getProgramGrid must already have built the grid when
     * a favorites reply arrives; both programs and channels are cleared so the next channel load
     * starts from empty.
     */
    protected void onFavoriteSuccess(List<Integer> nList, String paramsString) {
        numberList.clear();
        numberList.addAll(nList);
        this.paramsString = paramsString;
        programGrid.clearGrid();
        programGrid.clearChannelList();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        if (manager != null) {
            manager.setFavoriteListener(null);
            manager.setCommandListener(null);
            manager = null;
        }

        if (numberList != null) {
            numberList.clear();
        }
        paramsString = null;
    }
}
