/*
 * Manages a user's favorite channels for each set-top box and favorite type. Add or delete
 * requests and favorite-list requests go to the remote config endpoint through
 * TvListingFavoriteTaskCmd, whose results reach the CommandListener that was set beforehand.
 * Cached favorites are read from the local database on an RxJava IO thread and handed back on the
 * main thread to the registered FavoriteListener. One shared instance holds the listeners, the
 * last list command, a per-type cache of favorite lists, and the user profile and database layer
 * captured when it is built. Callers must set the command listener before starting a request,
 * because each command takes whichever listener is set at that moment.
 */
package com.jalrotor.appcollection.tvlisting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.Constants;
import com.jalrotor.appcollection.data.FiosUserProfile;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.mm.database.MSVDatabaseAccessLayer;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.tvlisting.migration.EPGManager;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.FiosPlayerActivity;
import com.jalrotor.appcollection.ui.fragment.LiveTVFragment;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadXmlTask;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class TVListingFavoriteManager {

    /**
     * Shared instance, created lazily; getInstance builds it under a class lock so two threads
     * cannot each create a manager.
     */
    private static TVListingFavoriteManager mTVListingFavoriteManager = null;
    /**
     * Request code passed to RequestListener.onRequestSend once an add or delete request has been
     * started.
     */
    public static final int REQ_TYPE_ADD_DELETE = 1001;


    /**
     * Compile-time switch read by isFavorite2ON; while it is false, that method returns false.
     */
    private static final boolean IS_FAV_2_ON = false;

    /**
     * Favorite 1 feature flag.
     */
    public static boolean isFavouriteON() {
        return true;
    }

    /**
     * Favorite 2 feature flag.
     */
    public static boolean isFavorite2ON() {
        if (IS_FAV_2_ON)
            return true;
        else
            return false;
    }

    private static final String TAG = TVListingFavoriteManager.class.getSimpleName();
    /**
     * Object of the Msv Command Listener*
     */
    private CommandListener mCommandListener;
    /**
     * Receives cached favorite lists from the two database readers below; which reader notifies it
     * depends on the listener's concrete type.
     */
    private FavoriteListener mFavoriteListener;
    /**
     * Told, after a request has started, which kind of request it was and its progress text, so it
     * can track progress.
     */
    private RequestListener mRequestListener;

    public RequestListener getRequestListener() {
        return mRequestListener;
    }

    public void setRequestListener(final RequestListener requestListener) {
        this.mRequestListener = requestListener;
    }

    private TVListingFavoriteManager() {

    }

    /**
     * Holds the last favorite-list fetch command created by executeFavoriteChannelTask.
     */
    private TvListingFavoriteTaskCmd command = null;
    /**
     * Cache of favorite channel lists keyed by favorite type; getFavoriteChannelsFromCache
     * replaces the entry for a type each time it reads the database, and it does so from an IO
     * thread.
     */
    HashMap<Integer, List<EPGChannel>> mFavoriteHashMap = new HashMap<>();
    /**
     * Profile read once when the single instance is built; used for list requests and for the STB
     * id of add or delete commands.
     */
    private FiosUserProfile userProfile = null;
    private MSVDatabaseAccessLayer dbAccess = null;

    public static TVListingFavoriteManager getInstance() {
        // Locking on the class makes the null check and the creation one step, so only one manager
        // is ever built.
        synchronized (TVListingFavoriteManager.class) {
            if (null == mTVListingFavoriteManager) {
                mTVListingFavoriteManager = new TVListingFavoriteManager();
            }
        }
        return mTVListingFavoriteManager;
    }

    {
        // Instance initializer runs before the constructor body, so the profile and database layer
        // are fixed when getInstance first builds the manager; a profile set later is not picked
        // up here.
        userProfile = FiosTVApplication.getInstance().getUserProfile();
        dbAccess = MSVDatabaseAccessLayer.getInstance();
    }

    /**
     * Interface to get request information for progress dialog
     */
    public interface RequestListener {
        void onRequestSend(int requestCode, String message);
    }


    /**
     * Listener that calls the onFavoriteSuccess.
     */
    public interface FavoriteListener {
        /**
         * Called when favorite list(both Live TV and TV Listings) fetched successfully.
         *
         * @param message message object.
         */
        void onFavoriteSuccess(Message message);
    }

    /**
     * Method for processing Favorite channel.
     */
    public void processFavoritechannel(Activity activity, final EPGChannel channel,
                                       int favType, String serviceId) {
        // A null channel gives nothing to add or delete, so no request, dialog or listener call
        // happens.
        if (null == channel) {
            return;
        }
        // Request fields come from the profile of the given activity's application, not from the
        // cached profile field.
        FiosUserProfile userProfile = ((FiosTVApplication) activity.getApplication()).getUserProfile();
        boolean isDeleteFav = false;
        // Shared request parameters; the same formatted block is wrapped in either an addFavorite
        // or a deleteFavorite operation below.
        String post = String.format(Constants.ADDNDEL_FAV_URL_POST_NEW,
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion(),
                userProfile.getStbModel(),
                userProfile.getVhoId(),
                null,
                "13",
                TVLisitngUtils.getFavoriteType(favType),
                userProfile.getStbId(),
                serviceId);
        String requestBody;
        String strtag;
        // The local database decides the direction. If channel 502 is already stored as a favorite
        // of this type for the box, a deleteFavorite body and the delete progress text are built
        // and isDeleteFav becomes true; otherwise an addFavorite body and the add text are built.
        if (isFavourite(channel.getNumber(), favType)) {
            isDeleteFav = true;
            requestBody = String.format(
                    "<?xml version=\"1.0\"?><brewPage><opname>deleteFavorite</opname>%s</brewPage>",
                    post);
            strtag = activity.getString(R.string.status_pgm_detail_delfav);
        } else {
            requestBody = String.format(
                    "<?xml version=\"1.0\"?><brewPage><opname>addFavorite</opname>%s</brewPage>",
                    post);
            strtag = activity.getString(R.string.status_pgm_detail_addfav);
        }

        MsvLog.i(TAG,"---- ADD/DEL Fav Body:"+requestBody);

        String requestURL = FiosTVApplication.getConfigUrlRemoteEnv();
        // The progress dialog is shown before the command starts, so it is visible while the
        // request runs.
        CommonUtils.showFiOSProgressDialog(AppConstants.PROGRESS_DIALOG_DEFAULT,
                strtag,
                null,
                true,
                true,
                false,
                0,
                null, activity);
        executeAddDelFavoriteChannelTask(activity, requestURL, requestBody,
                strtag, isDeleteFav, favType, channel);

        // The request listener is told only after the command has been started, and gets the same
        // text shown in the dialog.
        if (null != mRequestListener)
            mRequestListener.onRequestSend(REQ_TYPE_ADD_DELETE, strtag);
    }

    /**
     * Method which creates TvListingFavoriteTaskCmd object.
     */
    private void executeAddDelFavoriteChannelTask(Activity activity, String requestURL, String requestBody,
                                                  String progressTxt, boolean isDeleteFav, int favType, EPGChannel channel) {
        // The command receives the current command listener, so setCommandListener must be called
        // before this for the result to arrive; the STB id comes from the cached profile field.
        TvListingFavoriteTaskCmd command =
                new TvListingFavoriteTaskCmd(mCommandListener, requestBody, progressTxt, requestURL,
                        10, isDeleteFav, TVLisitngUtils.getFavoriteType(favType), channel,
                        userProfile.getStbId());
        command.execute();
    }

    /**
     * Method for getting Favorite Channels from the server.
     */
    public void loadFavotrites(int favType, String stbId) {

        String requestURL = FiosTVApplication.getConfigUrlRemoteEnv();
        String requestBody = String.format(Constants.GET_FAV_URL_POST_NEW,
                FiosTVApplication.GetMsvAppData().getDeviceID(),
                FiosTVApplication.getDeviceModel(),
                FiosTVApplication.getAppVersion(),
                userProfile.getStbModel(),
                userProfile.getVhoId(),
                null,
                "13",
                TVLisitngUtils.getFavoriteType(favType),
                stbId);
        executeFavoriteChannelTask(requestURL, requestBody, favType, stbId);
    }

    /**
     * Method which creates TvListingFavoriteTaskCmd object.
     */
    private void executeFavoriteChannelTask(String requestURL, String requestBody,
                                            int favType, String stbID) {

        // Stops running tasks registered under this command class's name before the new list
        // request starts.
        DownloadXmlTask.stopTaskByCommandName(TvListingFavoriteTaskCmd.class.getSimpleName());
        // Unlike the add or delete command, this one has no progress text and no channel, and its
        // delete flag is false.
        command = new TvListingFavoriteTaskCmd(mCommandListener, requestBody, null, requestURL,
                9,
                false, TVLisitngUtils.getFavoriteType(favType), null, stbID);
        command.execute();
    }

    /**
     * Getter method for Msv Command Listener*
     */
    public CommandListener getCommandListener() {
        return mCommandListener;
    }

    /**
     * Setter method for Msv Command Listener*
     */
    public void setCommandListener(CommandListener mCommandListener) {
        this.mCommandListener = mCommandListener;
    }

    /**
     * Setter method for the favorite listener.
     */
    public void setFavoriteListener(FavoriteListener fl) {
        this.mFavoriteListener = fl;
    }

    /**
     * Method for checking the requested channel is favorite or not.
     */
    public boolean isFavourite(int number, int favType) {
        // Without a database layer, every channel is treated as not a favorite.
        if (dbAccess != null) {
            // The answer comes from local data, keyed by the STB id in the application's static
            // profile, the mapped favorite type and the channel number; the server is not asked.
            return dbAccess.isFavChannel(FiosTVApplication.userProfile.getStbId(), TVLisitngUtils.getFavoriteType(favType), number);
        } else {
            return false;
        }
    }

    /**
     * Method for checking the requested program is favorite or not.
     */
    public boolean isFavourite(Program program, int favType) {
        if (dbAccess != null) {
            // Same local check, keyed by the program's channel number.
            return dbAccess.isFavChannel(FiosTVApplication.userProfile.getStbId(), TVLisitngUtils.getFavoriteType(favType), program.getChannelNumber());
        } else {
            return false;
        }
    }

    /**
     * Deep copy made by writing the channel to an in-memory object stream and reading it back;
     * EPGChannel must be serializable, and any stream or class error is logged and gives null.
     */
    private EPGChannel getClonedChannel(EPGChannel epgChannel) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = null;
            out = new ObjectOutputStream(bos);
            out.writeObject(epgChannel);
            out.flush();
            out.close();
            bos.close();
            byte[] byteArray = bos.toByteArray();

            // Converting object
            ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
            ObjectInputStream in = new ObjectInputStream(bis);
            return (EPGChannel) in.readObject();
        } catch (OptionalDataException e) {
            MsvLog.e(TAG, e);
        } catch (StreamCorruptedException e) {
            MsvLog.e(TAG, e);
        } catch (IOException e) {
            MsvLog.e(TAG, e);
        } catch (ClassNotFoundException e) {
            MsvLog.e(TAG, e);
        }
        return null;

    }

    /**
     * Method for getting channel from favorite list.
     *
     * @return returning EPGChannel object
     */
    public EPGChannel getChannel(int channelNum, int favType) {

        // The application's current channel takes priority; when it is set, it is returned
        // whatever channelNum is.
        EPGChannel epgChannel = FiosTVApplication.getInstance().getChannel();

        if (epgChannel != null)
            return epgChannel;

        final List<EPGChannel> channelList = new ArrayList<EPGChannel>();

        // Channel numbers and channels are parallel lists in the program grid. With numbers [2, 5,
        // 7] and channelNum 5, the index is 1 and the channel at index 1 is returned; a number not
        // in the grid gives -1 and then null.
        final int channelnumberidx = EPGManager.getInstance().getProgramGrid().getChannelsNumbers().indexOf(channelNum);
        // The size check guards against the channel list being shorter than the number list.
        if (channelnumberidx >= 0 && EPGManager.getInstance().getProgramGrid().getChannelList().size() > channelnumberidx) {
            channelList.add(EPGManager.getInstance().getProgramGrid().getChannelList().get(channelnumberidx));
            return channelList.get(0);
        }

        return null;
    }


    /**
     * Method for getting favorite channels from cache.
     */
    public void getFavoriteChannelsFromCache(final Message msg, final String stbId,
                                             final int favType) {

        // The database read runs on an IO thread and the result is delivered on the main thread,
        // where the listener is called.
        Observable.fromCallable(new Callable<Message>() {
            @Override
            public Message call() throws Exception {
                // A fresh Message is built so the caller's msg is not reused; arg1 carries the
                // favorite type and obj carries the list.
                Message assignMsg = Message.obtain();
                assignMsg.setData(msg.getData());
                assignMsg.arg1 = favType;
                List<EPGChannel> list = dbAccess.getFavoriteChannelListByStbId(stbId, favType);
                // The cache entry for this type is replaced, then read back as the message
                // payload.
                mFavoriteHashMap.put(assignMsg.arg1, list);
                Bundle bundle = new Bundle();
                bundle.putInt("mFavListType", favType);
                bundle.putString("fav_stb_id", stbId);
                // Flags are copied from the caller's data with defaults: fav_dialog true,
                // favorite_from_db false, fav_updated false.
                bundle.putBoolean("fav_dialog", assignMsg.getData().getBoolean("fav_dialog", true));
                bundle.putBoolean("favorite_from_db", assignMsg.getData().getBoolean("favorite_from_db", false));
                bundle.putBoolean("fav_updated", assignMsg.getData() != null ? assignMsg.getData().getBoolean("fav_updated") : false);
                assignMsg.setData(bundle);
                assignMsg.obj = mFavoriteHashMap.get(assignMsg.arg1);
                return assignMsg;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Message>() {
                    @Override
                    public void onNext(Message value) {
                        if (mFavoriteListener!=null) {
                            // Only listeners that are neither LiveTVFragment nor
                            // FiosPlayerActivity receive this list; those two get theirs from
                            // getLiveTVFavoriteChannels.
                            if(!(mFavoriteListener instanceof LiveTVFragment) && !(mFavoriteListener instanceof FiosPlayerActivity)) {

                                mFavoriteListener.onFavoriteSuccess(value);
                            }
                        }
                    }

                    // An error from the database read ends the stream without any listener call.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the observer once the single result has been delivered.
                        dispose();
                    }
                });
    }

    /** Method for getting Live TV Favorite channel List.
     */
    public void getLiveTVFavoriteChannels(final int favType, final String stbId) {

        Observable.fromCallable(new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                // Returns favorite channel numbers as integers rather than channel objects.
                return dbAccess.getLTFavoriteList(stbId, favType);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<Integer>>() {
                    @Override
                    public void onNext(List<Integer> value) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putInt("mFavListType", favType);
                        bundle.putString("fav_stb_id", stbId);
                        message.obj = value;
                        message.setData(bundle);
                        if (mFavoriteListener!=null) {
                            // The opposite filter to getFavoriteChannelsFromCache: only
                            // LiveTVFragment or FiosPlayerActivity listeners are notified here.
                            if((mFavoriteListener instanceof LiveTVFragment) || (mFavoriteListener instanceof FiosPlayerActivity))
                                mFavoriteListener.onFavoriteSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    /*
    * get the total favorite count.
    * */
    public int getFavoriteCount(String stbId, int favoriteType) {
        // The count comes from the local database for the given box and mapped favorite type.
        return dbAccess.getFavoriteListCount(stbId, TVLisitngUtils.getFavoriteType(favoriteType));
    }

}
