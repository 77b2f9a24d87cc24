/*
 * Adapts an SMMediaPlayer to the PlayerWrapper contract, so callers can drive playback, track
 * selection and captions without touching the SDK directly. init creates the SDK player once and
 * registers this object as its event listener. Nearly every other method forwards to mPlayer only
 * when it is non-null, and otherwise returns 0, null or false. SDK events come back through
 * onPlayerEvent, which renumbers them and forwards them to the PlayeEventListener set by
 * setPlayerListner. destroyPlayer clears both mPlayer and mContext, so player calls do nothing
 * until init runs again.
 */
package com.jalrotor.appcollection.mm.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.manager.CCPrefManager;
import com.jalrotor.appcollection.ui.view.FiOSTypefaceManager;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.qualelia.playerapi.SMMediaPlayer;

import java.net.MalformedURLException;

public class MotoPlayerWrapper implements PlayerWrapper, SMMediaPlayer.onPlayerEventListener {

    private final static String TAG = "MotoPlayerWrapper";

    /**
     * Set by init and cleared by destroyPlayer; while it is null, the forwarding methods do
     * nothing.
     */
    public SMMediaPlayer mPlayer = null;
    /**
     * Kept from the first init after creation or destroy; stop casts it to Activity, and
     * setCCSettingOnPlayer uses it to read caption preferences.
     */
    public Context mContext = null;
    /**
     * Holds the last path given to init or setVideoPath; play neither reads nor updates it.
     */
    private String mStrVideoPath = "";

    /**
     * Receives translated events; while it is null, onPlayerEvent drops everything.
     */
    public PlayeEventListener mListener = null;

    @Override
    public void init(Context context, String strVideoPath)
    {
        MsvLog.i(TAG, "Initializing Motorola Secure Player SDK.");

        // Only a null context is replaced, so a second init with another context keeps the first
        // one until destroyPlayer clears it.
        if (mContext == null)
            mContext = context;

        // An existing player is reused, so a repeat init with a new path does not rebuild it,
        // though the new path is still recorded below.
        if (mPlayer == null)
        {
            try
            {
                mPlayer = new SMMediaPlayer(mContext, strVideoPath);
            }
            catch (MalformedURLException e)
            {
                // A malformed path leaves mPlayer null, so later calls quietly do nothing.
                e.printStackTrace();
            }
        }

        // Runs on every init, including when the player already existed; this registration is the
        // only route from SDK events to mListener.
        if (mPlayer != null)
            mPlayer.setEventListener(this);
        mStrVideoPath = strVideoPath;
    }

    @Override
    public void initDisneyPlayerSDK(Context context, String strPlayerUrl, SurfaceHolder mSurfaceHolder,
                                    RelativeLayout mRelativeLayout, PlayeEventListener listener)
    {

    }

    @Override
    public void play(String strVideoPath, SurfaceView mSurface,
                     long startPlaytime, long endPlayTime, int bitrate) throws MalformedURLException
    {
        if (mPlayer != null)
        {
            // Only the path and the surface reach the SDK here, and the stored mStrVideoPath is
            // left as it is.
            mPlayer.play(strVideoPath, mSurface);
        }
    }

    /**
     * to stop player
     */
    @Override
    public void stop()
    {
        // Casting a null mContext yields null, so after destroyPlayer this logs and returns
        // instead of posting.
        Activity activity = (Activity)mContext;

        if (activity == null)
        {
            MsvLog.d(TAG, "Player context is null");
            return;
        }

        // The stop runs later on the UI thread and reads mPlayer at that time. If destroyPlayer
        // has already run, it has stopped the player and this does nothing.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mPlayer != null)
                    mPlayer.stop();
                MsvLog.d(TAG, "Player stopped");
            }
        });
    }

    @Override
    public void resume()
    {
        if (mPlayer != null)
        {
            mPlayer.resume();
        }
    }

    @Override
    public void pause()
    {
        if (mPlayer != null)
        {
            mPlayer.pause();
        }
    }

    @Override
    public void destroyPlayer()
    {
        // Stops the player and detaches the surface before dropping the reference.
        if(mPlayer!= null) {
            // Playback is stopped before the surface is detached with setDisplay(null).
            mPlayer.stop();
            mPlayer.setDisplay(null);
        }
        // Clearing the context makes a later stop() return early and lets the next init take a
        // fresh context.
        mContext = null;
        mPlayer = null;
    }

    @Override
    public void setDisplaySize(int width, int height) {
        // Any SDK exception here is logged and not passed on to the caller.
        try
        {
            if (mPlayer != null)
            {
                mPlayer.setDisplaySize(width, height);
            }
        }
        catch (Exception e)
        {
            MsvLog.e("MotoPlayerWrapper", e);
        }
    }



    @Override
    public void setVideoPath(final String videoPath)
    {
        // Only records the path; the SDK player is not touched.
        mStrVideoPath = videoPath;
    }

    @Override
    public String getVideoPath()
    {
        return mStrVideoPath;
    }

    @Override
    public void enableClosedCaption(boolean bValue)
    {
        if (mPlayer != null)
            mPlayer.enableClosedCaption(bValue);
    }

    @Override
    public long getPosition()
    {
        // With no player, both position and duration read as 0.
        if (mPlayer != null)
            return mPlayer.getPosition();
        return 0;
    }

    @Override
    public void setDisplay(SurfaceView mSurface)
    {
        if (mPlayer != null)
            mPlayer.setDisplay(mSurface);
    }

    @Override
    public long getDuration()
    {
        if (mPlayer != null)
            return mPlayer.getDuration();
        return 0;
    }

    @Override
    public void seekTo(long seekTime)
    {
        if (mPlayer != null)
        {
            // The SDK takes an int, so the long is narrowed before it is forwarded.
            mPlayer.seekTo((int)seekTime);
        }
    }

    @Override
    public void setPlayerListner(PlayeEventListener listner)
    {
        // A new listener takes effect from the next SDK event; passing null silences
        // onPlayerEvent.
        mListener = listner;
    }

    @Override
    public int getAudioTrackSize()
    {
        if (mPlayer != null)
            return mPlayer.getAudioTrackSize();
        return 0;
    }

    @Override
    public void queryAudioTrack()
    {
        if (mPlayer != null)
        {
            // Exceptions are reduced to a logged message, so a failing query does not reach the
            // caller.
            try
            {
                mPlayer.queryAudioTrack();
            }
            catch (Exception ex)
            {
                MsvLog.e("MotoPlayerWrapper", "Exception while querying audio track :: " + ex.getMessage());
            }
        }
    }

    @Override
    public String getAudioTrackDisplay(int track)
    {
        // Returns null when there is no player, so callers must handle a null label.
        if (mPlayer != null)
            return mPlayer.getAudioTrackDisplay(track);
        return null;
    }

    @Override
    public int getAudioTrackID(int track)
    {
        if (mPlayer != null)
            return mPlayer.getAudioTrackID(track);
        return 0;
    }

    @Override
    public void selectAudioTrack(int track)
    {
        if (mPlayer != null)
        {
            mPlayer.selectAudioTrack(track);
        }
    }

    @Override
    public void queryCCTrack()
    {
        if (mPlayer != null)
        {
            mPlayer.queryCCTrack();
        }
    }


    @Override
    public int getCCTrackSize()
    {
        if (mPlayer != null)
            return mPlayer.getCCTrackSize();
        return 0;
    }

    @Override
    public String getCCTrackDisplay(int track)
    {
        if (mPlayer != null)
            return mPlayer.getCCTrackDisplay(track);
        return null;
    }

    @Override
    public boolean getCCTrackPlaying(int idx)
    {
        if (mPlayer != null)
        {
            // With no player this returns false, the same answer as for a track that is not
            // playing.
            return mPlayer.getCCTrackPlaying(idx);
        }
        return false;
    }

    @Override
    public int getCCTrackID(int track)
    {
        if (mPlayer != null)
            return mPlayer.getCCTrackID(track);
        return 0;
    }

    @Override
    public void selectCCTrack(int track)
    {
        if (mPlayer != null)
        {
            mPlayer.selectCCTrack(track);
        }
    }

    @Override
    public void selectClosedCaptionType(boolean enable)
    {
        if (mPlayer != null)
        {
            mPlayer.selectClosedCaptionType(enable);
        }
    }

    /**
     * onPlayerEvent : event listener for player events;
     * translates the SDK's event codes into the app's event codes
     *
     * @param type
     * event type
     * @param subtype
     * event subtype
     * @param information
     * event information
     * @param object
     * object
     */
    @Override
    public void onPlayerEvent(final int type, final int subtype, final int information, final Object object)
    {

        // With no listener the event is dropped before any branch runs, including the 112 branch
        // that applies caption settings.
        if (mListener == null)
            return;

        // Most branches keep subtype and information and change only the type; for example, SDK
        // type 101 with subtype 7 goes out as (1, 7, information).
        if(type == 101) {
            mListener.onPlayerEvent(1, subtype, information);
        } else if (type == 102) {
            // For type 102 the subtype selects a new type-2 code: 103 becomes 15, 104 becomes 14
            // and 105 becomes 13. Any other subtype is dropped.
            switch (subtype) {
                case 103:
                    mListener.onPlayerEvent(2, 15, information);
                    break;
                case 104:
                    mListener.onPlayerEvent(2, 14, information);
                    break;
                case 105:
                    mListener.onPlayerEvent(2, 13, information);
                    break;
            }
        } else if(type == 0) {
            mListener.onPlayerEvent(3, subtype, information);
        } else if (type == 5)  {
            mListener.onPlayerEvent(4, subtype, information);
        } else if (type == 3)
        {
            mListener.onPlayerEvent(5, subtype, information);
        } else if (type == 106) {
            mListener.onPlayerEvent(6, subtype, information);
        } else if(type == 2) {
            mListener.onPlayerEvent(11, subtype, information);
        } else if(type == 107) {
            mListener.onPlayerEvent(7, subtype, information);
        } else if(type == 108) {
            mListener.onPlayerEvent(8, subtype, information);
        } else if(type == 109) {
            mListener.onPlayerEvent(12, subtype, information);
        } else if (type == 201) {
            mListener.onPlayerEvent(9, subtype, information);
        } else if (type == 110) {
            mListener.onPlayerEvent(10, subtype, information);
        } else if(type == 1) {
            mListener.onPlayerEvent(16, subtype, information);
        } else if(type == 4) {
            mListener.onPlayerEvent(17, subtype, information);
        } else if(type == 6) {
            mListener.onPlayerEvent(100, subtype, information);
        } else if(type == 112 && subtype == 0) {
            // Type 112 is handled only with subtype 0: caption settings are pushed to the player
            // first, and then the listener gets 101. A type not matched by any branch produces no
            // callback.
            setCCSettingOnPlayer();
            mListener.onPlayerEvent(101, subtype, information);
        }
    }

    @Override
    public Object getPlayer()
    {
        if (mPlayer != null)
        {
            // Returns what the SDK exposes as its underlying player, or null before init or after
            // destroyPlayer.
            return mPlayer.getPlayer();
        }
        return null;
    }

    @Override
    public int getStartTime() {
        return 0;
    }

    @Override
    public void setCDNCookie(String url, String name, String value, String path, String domain)
    {
        if (mPlayer != null)
        {
            // The cookie reaches the SDK only if a player exists; one passed before init is not
            // stored.
            mPlayer.setCDNCookie(url, name, value, path, domain);
        }
    }

    /**
     * Pushes the stored caption preferences into the SDK player and runs only from onPlayerEvent
     * on SDK type 112 with subtype 0. The on/off state is applied first, and the styling below is
     * applied only when captions are on.
     */
    private void setCCSettingOnPlayer() {
        if (mPlayer != null) {
            mPlayer.enableClosedCaption(FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus());

            if (FiosTVApplication.getInstance().getPrefManager().getPlayerCCOnOffStatus()) {
                // Both the preference manager and the typeface lookup are built from mContext.
                CCPrefManager ccPrefManager = new CCPrefManager(mContext);
                Typeface typeface = FiOSTypefaceManager.obtaintTypeface(mContext, ccPrefManager.getCcFontVal());
                mPlayer.setSubtitleFontColor(ccPrefManager.getCcTextColorVal());
                mPlayer.setSubtitleBackgroundColor(ccPrefManager.getCcBgColorVal());
                // Both opacities are scaled by 100/255 with integer division, so 255 gives 100 and
                // 128 gives 12800/255 = 50.
                mPlayer.setSubtitleFontOpacity(ccPrefManager.getFontOpacityVal() * 100 / 255);
                mPlayer.setSubtitleBackgroundOpacity(ccPrefManager.getCcBgOpacityVal() * 100 / 255);
                mPlayer.setSubtitleFontEdgeType(ccPrefManager.getCcEdgeTypeVal());
                // Float division keeps fractions, so a stored size of 26 gives 2.0 and 20 gives
                // about 1.54.
                mPlayer.setSubtitleFontSize(ccPrefManager.getCcTextSizeVal() / 13f);
                mPlayer.setSubtitleTypeface(typeface);
            }
        }
    }

    @Override
    public void initESPNPlayerSDK(Activity activity, String MotoURL, PlayeEventListener listener) {

    }

    @Override
    public void notifySurfaceChanged(){
        if(mPlayer != null)
            mPlayer.notifySurfaceChanged();
    }

    @Override
    public void updateVideoAspectRatio(int width, int height) {
        if(mPlayer != null)
            mPlayer.updateVideoAspectRatio(width, height);
    }

    @Override
    public void setVoRequestListner(SMMediaPlayer.onVOEventListener listener) {
        // A listener passed before init or after destroyPlayer is not kept.
        if (mPlayer != null)
            mPlayer.setVOEventListener(listener);
    }

}
