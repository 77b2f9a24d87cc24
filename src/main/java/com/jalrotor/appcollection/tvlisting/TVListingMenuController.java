/*
 * Static entry points that TV Listings screens call for a selected program: opening its details,
 * toggling it as a favorite, starting live TV or tuning the box, checking whether it airs live,
 * and scheduling recordings. Favorite toggling builds a channel from the program, copies it by
 * serialization and hands it to the shared TVListingFavoriteManager. Recording goes through
 * DVRManager. When no set-top box is available, a coded alert is shown instead. The only state the
 * class keeps is the last DVRManager it fetched and its log tag.
 */
package com.jalrotor.appcollection.tvlisting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.data.FiosError;
import com.jalrotor.appcollection.data.HydraChannel;
import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.data.TVProgram;
import com.jalrotor.appcollection.manager.DVRManager;
import com.jalrotor.appcollection.tvlchannel.TVLChannelManager;
import com.jalrotor.appcollection.tvlisting.migration.EPGChannel;
import com.jalrotor.appcollection.ui.AppConstants;
import com.jalrotor.appcollection.ui.activity.HomeActivity;
import com.jalrotor.appcollection.ui.activity.TvListingDetailActivity;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.LiveTVUtils;
import com.jalrotor.appcollection.utils.common.TrackingUtils;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.AppUtils;
import com.jalrotor.appcollection.utils.ui.StartLiveTV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

/**
 * Class for handling TV Listings and LiveTV related actions.
 */

public abstract class TVListingMenuController {


    /** Static DVRManager Object **/
    private static DVRManager mDVRManager;


    /**
     * Method for showing TV Listing details page.
     */
    public static void showTVLDetails(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TvListingDetailActivity.class);
        // Records the current page name so the details screen knows where it was opened from.
        intent.putExtra("launching_from", TrackingUtils.getCurrentPageName());
        activity.startActivity(intent);
    }

    /** Method For processing Favorite operations.
     */
    public static void processFavorites( Activity activity,  Program program,  CommandListener commandListener, int favoriteCount) {
        // The STB check decides the path. With a box and a channel, the command listener is set on
        // the shared favorite manager before the request starts, so the result reaches it. Without
        // a box, the progress dialog is cancelled and alert FM0093 is shown. With a box but a null
        // channel, nothing happens.
        EPGChannel epgChannel = getChannel(activity, program, favoriteCount);
        if(CommonUtils.checkForSTB() && epgChannel != null) {
            TVListingFavoriteManager favoriteManager = TVListingFavoriteManager.getInstance();
            favoriteManager.setCommandListener(commandListener);
            favoriteManager.processFavoritechannel(activity, epgChannel, favoriteCount, program.getActualServiceId());
        } else if(! CommonUtils.checkForSTB()) {
            TVLisitngUtils.cancelProgressDialog();
            showDetailsAlertMsg(activity,"FM0093",false, false);
        }
    }

    /** Method for getting Channel.
     * @return EPGChannel object.
     */
    public static EPGChannel getChannel(Activity activityContext, Program program, int favCount) {
        // Only the number, name and channel id are copied from the program into the new channel.
        EPGChannel epgChannel = new EPGChannel();
        epgChannel.setNumber(program.getChannelNumber());
        epgChannel.setName(program.getChName());
        epgChannel.setChannelId(program.getChannelId());

        return getClonedChannel(epgChannel);
    }

    /** Returns a deep copy of the channel made by serialization, or null on failure.
     */
    private static EPGChannel getClonedChannel(final EPGChannel epgChannel) {
        // Same in-memory serialization round trip as the favorite manager's copy; EPGChannel must
        // be serializable.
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
            MsvLog.e(TAG,e);
        } catch (StreamCorruptedException e) {
            MsvLog.e(TAG,e);
        } catch (IOException e) {
            MsvLog.e(TAG,e);
        } catch (ClassNotFoundException e) {
            MsvLog.e(TAG,e);
        }
        return null;
    }



    /** Method for launching Live TV Player.
     */
    public static void processLiveTV(Activity activity,  Program program) {

        final Program liveTVProgram = program;
        MsvLog.d("Test","launchPlayer :: ");
        HydraChannel hydraChannel = null;
        // The Hydra channel is looked up only when the program has an actual service id; otherwise
        // startLiveTV receives null.
        if (null!=program.getActualServiceId())
        {
            hydraChannel = LiveTVUtils.getHydraChannelFromProgram(liveTVProgram);
        }

        // The launch source is set before the player starts, so it is in place when live TV opens.
        CommonUtils.setLaunchFromValue(TrackingUtils.getCurrentPageName());

        StartLiveTV.getInstance().startLiveTV(activity, hydraChannel, false, "TV Listings");

    }

    private static final String TAG = TVListingMenuController.class.getSimpleName();

    /**
     * Method which gets called to process Watch On TV.
     */
    public static void processWatchOnTV(Activity activity,  TVProgram program, View v) {
        if(null == program) {
            return;
        }
        // Only HomeActivity handles tuning; the program is stored as the view's tag so the click
        // handler can read it, and other activities do nothing.
        if(activity instanceof HomeActivity) {
            v.setTag(program);
            HomeActivity homeActivity = (HomeActivity )activity;
            homeActivity.onTuneTVButtonClicked(v);
        }
    }

    /** Method for checking the program is currently running.
     * @return True or false.
     */
    public static boolean isCurrentlyRunningProgram(Program program) {
        return LiveTVUtils.isCurrentlyRunningProgram(program) ;
    }

    //A program will be a LiveTV recordable program if and only if the following satisfies
    //1. Is the program currentlyAiring? If yes, then go and check the following
    //2.  Is that currently Airing program LiveTV recordable, if yes, then we will consider this program as a recordable.

    /**
     * Method for checking the program is LiveTV program or not.
     */
    public static boolean isLiveTVProgram(Activity activity, Program program) {
        // A program counts as live only while it airs. The fsid is then checked first, and the
        // channel id only when the fsid is empty; the boolean tells checkForLTV which kind of id
        // it is given.
        boolean isCurrentlyPlayingProgram = isCurrentlyRunningProgram(program);
        if (isCurrentlyPlayingProgram && program != null) {
            TVLChannelManager tvlChannelManager = TVLChannelManager.getInstance();
            if (!TextUtils.isEmpty(program.getFsid())) {
                return tvlChannelManager.checkForLTV(program.getFsid(), false);
            } else if (!TextUtils.isEmpty(program.getChannelId())) {
                return tvlChannelManager.checkForLTV(program.getChannelId(), true);
            }
        }
        return false;
    }

    /**
     * Method for Process Program for Recording.
     */
    public static void processProgramRecord(Activity activity,  Program program) {
        MsvLog.d(TAG, "Recording Program Episod...");
        // The static manager is replaced on each call by the instance for the given activity.
        mDVRManager = DVRManager.getInstance(activity);
        mDVRManager.processDVRRecord( program);
    }

    /**
     * Method for Process Program for series Recording.
     */
    public static void processProgramSeriesRecord(Activity activity,  Program program) {
        mDVRManager = DVRManager.getInstance(activity);
        mDVRManager.processDVRSeriesSchedule(program);
    }

    private static void showDetailsAlertMsg(Activity act, final String errorCode, boolean isCancelable, boolean actionBarVisible) {
        String model = null;
        if(FiosTVApplication.getInstance().getUserProfile()!= null){
            model = FiosTVApplication.getInstance().getUserProfile().getStbModel();
        }
        String eCode = errorCode;
        // If STB Model is VMS, then ONLY prepend VMS_
        if (model != null && model.contains("VMS")) {
            eCode = "VMS_" + errorCode;
        }
        String errorMsg = null;
        // With the action bar visible, the message comes from CommonUtils.getServerError;
        // otherwise it comes from the local error object for the code.
        if (actionBarVisible)
        {
            errorMsg = CommonUtils.getServerError(act,eCode,0);
        }
        else
        {
            FiosError error = AppUtils.getErrorObject(eCode);
            errorMsg = error.getErrorMessage();
        }
        FiosError fiosError = AppUtils.getErrorObject(String.valueOf(eCode));
        // The title falls back to ERROR when no error object exists for the code, and the dialog
        // has a single OK button.
        CommonUtils.showFiOSAlertDialog(AppConstants.ALERT_DIALOG_DEFAULT,
                null,
                fiosError!=null ? fiosError.getErrorTitle() : "ERROR",
                errorMsg,
                0,
                "OK",
                null,
                null,
                isCancelable,
                actionBarVisible, act);
    }
}
