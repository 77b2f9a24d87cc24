/*
 * Runs one favorite-channel request through the FavoriteChannels singleton on an IO thread. Type 9
 * fetches the favorites, and any other type adds or removes the given channel. The result arrives
 * on the main thread. There, the single Message built in the constructor gets the request type in
 * arg2 and a Bundle with list type, set-top box id and the inverted favorite flag. It is stored
 * with setMessage before the Command's notifySuccess or notifyError runs, and callers read the
 * outcome through getMessage. After a type 10 change the favorite dashboard is told to reset its
 * list.
 */
package com.jalrotor.appcollection.tvlisting;

import android.os.Bundle;
import android.os.Message;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.manager.FavoriteDashBoard;
import com.jalrotor.appcollection.manager.RecentFavoriteManager;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.tve.linear.FavoriteChannels;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Fetches the favorite channel list or adds/removes a favorite channel, and reports the result
 * to the listener through a Message.
 */
public class TvListingFavoriteTaskCmd extends Command {

    private static final String CLASSTAG = "FavoriteTask";
    /**
     * -1 until the constructor sets it; 9 selects the fetch, 10 adds channel name and number to
     * the reply, and other values still add or remove but reply with the common fields only.
     */
    private int mFavType = -1;
    private String mUrl = null;
    private String mBody = null;
    private Message message = null;
    private CommandListener listener;
    private String mStrDialog = null;
    private int mFavListType;
    private String stbId;
    private boolean isFavType;
    private MSVDatabaseAccessLayer dbAccess;
    private EPGChannel mChannel;

    public TvListingFavoriteTaskCmd(CommandListener listener,
                                    String mBody,
                                    String strDialog,
                                    String url,
                                    int favType,
                                    boolean isFavType,
                                    int favListType,
                                    EPGChannel channel,
                                    String stbId) {
        super(listener);
        this.listener = listener;
        this.context = context;
        this.mBody = mBody;
        this.mStrDialog = strDialog;
        this.mUrl = url;
        this.mFavType = favType;
        // The one Message both callbacks fill, so getMessage returns a non-null but empty Message
        // before any callback has run.
        message = new Message();
        this.isFavType = isFavType;
        mFavListType = favListType;
        this.stbId = stbId;
        this.dbAccess = MSVDatabaseAccessLayer.getInstance();
        mChannel = channel;
    }

    @Override
    public void execute() {

        Single<List<EPGChannel>> buttonSingle;

        // 9: fetch the favorite list, otherwise add/remove the given channel
        if (mFavType == 9) {
            buttonSingle = FavoriteChannels.getInstance().getFavorites();
        } else {
            buttonSingle = FavoriteChannels.getInstance().addRemoveFavorite(mChannel);
        }

        // The request runs on the RxJava IO scheduler, and the callbacks that fill the Message and
        // reset the dashboard run on the Android main thread.
        buttonSingle.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSingleObserver<List<EPGChannel>>() {
            @Override
            public void onSuccess(List<EPGChannel> channels) {
                MsvLog.d(CLASSTAG, "FavoriteTask responseListener Success .... ");
                Bundle bundle = new Bundle();
                bundle.putInt("mFavListType", mFavListType);
                bundle.putString("fav_stb_id", stbId);
                // favorite_action carries the inverse of isFavType, e.g. true when isFavType is
                // false.
                bundle.putBoolean("favorite_action", !isFavType);
                message.setData(bundle);
                message.arg2 = mFavType;
                // arg1 of 0 marks success, while arg2 echoes the request type so the listener can
                // tell fetch replies from add/remove replies.
                message.arg1 = 0;
                if (mFavType == 9) {
                    MsvLog.d(CLASSTAG, "FavoriteTask responseListener Success .... ");
                    message.obj = mFavListType;
                    // These puts land in the same Bundle, which is set on the message again below.
                    bundle.putBoolean("fav_updated", isUpdated());
                    bundle.putBoolean("favorite_from_db", false);
                    if (isUpdated()) {
                        ((RecentFavoriteManager) FavoriteDashBoard.getInstance().getDashBoard()).resetFavoriteList(true);
                    }
                    message.setData(bundle);
                    setMessage(message);
                } else if (mFavType == 10) {
                    // obj holds the new favorite state as a Boolean, the inverse of isFavType.
                    message.obj = !isFavType;
                    bundle.putString("channelName", mChannel.getName());
                    bundle.putInt("channelNumber", mChannel.getNumber());
                    message.setData(bundle);
                    setMessage(message);
                    ((RecentFavoriteManager) FavoriteDashBoard.getInstance().getDashBoard()).resetFavoriteList(true);
                }

                // notifySuccess runs for every request type, and only after the message has been
                // stored.
                notifySuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                Bundle bundle = new Bundle();
                bundle.putInt("mFavListType", mFavListType);
                bundle.putString("fav_stb_id", stbId);
                bundle.putBoolean("favorite_action", !isFavType);
                message.setData(bundle);
                AppUtils.getErrorObject("DVR_3");
                // On failure arg2 still carries the request type so the listener can match the
                // error to its request; arg1 is not set here.
                message.arg2 = mFavType;
                setMessage(message);

                // notifyError receives the original Throwable after the message has been stored.
                notifyError(throwable);
            }
        });
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    private Single<List<EPGChannel>> getAddRemoveFavorites() {
        throw new UnsupportedOperationException();
    }

    private boolean isUpdated(){
        return false;
    }
}
