/*
 * Singleton that runs a GetSubscribedChannelsCommand and relays its outcome. getSubscribedChannels
 * stores the caller's listener, registers itself as the command's listener, sets the request type
 * as the URI and executes it; onCommandSuccess and onCommandError then forward to that stored
 * listener. Because a single listener field is shared, a later request replaces the listener that
 * any still-pending earlier request will report to.
 */
package com.jalrotor.appcollection.livetv;

import android.os.Message;

import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.command.impl.GetSubscribedChannelsCommand;
import com.jalrotor.appcollection.utils.mm.MsvLog;

public class SubscribedChannelManager implements LiveTVDataManagerUpdateListener, LiveTVDataRefreshListener,CommandListener {

    private static final String TAG = SubscribedChannelManager.class.getSimpleName();

    private static SubscribedChannelManager mSubscribedChannelManager = null;

    private CommandListener mCommandListener;

    private LiveTVHydraDataTask mLiveTVHydraProgramTask;

    private LiveTVDataRefreshReceiver mRefreshReceiver = new LiveTVDataRefreshReceiver(this);


    public static SubscribedChannelManager getInstance() {
        // Lazy creation locks on the LiveTVHydraManager class object, so it is serialized against
        // any other code synchronizing on that class.
        synchronized (LiveTVHydraManager.class) {
            if (mSubscribedChannelManager == null) {
                mSubscribedChannelManager = new SubscribedChannelManager();
            }
        }
        return mSubscribedChannelManager;
    }


    public void getSubscribedChannels(String requestType, CommandListener listener, GetSubscribedChannelsCommand hydraCmd) {
        // Has to run before the command completes, since both forwarding methods call
        // mCommandListener without a null check.
        mCommandListener = listener;

        hydraCmd.setCommandListener(this);
        hydraCmd.setUri(requestType);
        hydraCmd.execute();
    }


    @Override
    public void onTaskUpdate(int slotNumber, Message message) {

    }

    @Override
    public void onEPGDataRefreshReqReceived() {

    }

    @Override
    public void onProgRefreshReqReceived() {

    }

    @Override
    public void onEPGDataFetchReqReceived() {

    }

    @Override
    public void onCommandSuccess(Command cmd) {
        // Results from any other command type are ignored and reach no listener.
        if (cmd instanceof GetSubscribedChannelsCommand) {
            MsvLog.d(TAG, "Fetching channel data :: onCommandSuccess");
            mCommandListener.onCommandSuccess(cmd);
        }
    }

    @Override
    public void onCommandError(Command cmd, Exception ex) {
        if (cmd instanceof GetSubscribedChannelsCommand) {
            MsvLog.d(TAG, "Fetching channel data :: onCommandError");
            mCommandListener.onCommandError(cmd, ex);
        }
    }
}
