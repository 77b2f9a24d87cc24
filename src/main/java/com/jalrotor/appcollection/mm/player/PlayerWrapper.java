/*
 * Defines the common contract for player backends: setup, playback control, seeking, display,
 * audio and caption track selection, CDN cookies and event delivery. In MotoPlayerWrapper, init
 * comes first and creates the underlying player, the playback and track calls act on that player,
 * and destroyPlayer tears it down. Events flow back through a PlayeEventListener registered with
 * setPlayerListner.
 */
package com.jalrotor.appcollection.mm.player;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.qualelia.playerapi.SMMediaPlayer;

import java.net.MalformedURLException;

public interface PlayerWrapper
{
    /**
     * In MotoPlayerWrapper, calling this again reuses the existing player and context but records
     * the new path.
     */
    void init(Context context, String strVideoPath);

    void destroyPlayer();

    void play(String strVideoPath, SurfaceView mSurface,
              long startPlaytime, long endPlayTime, int bitrate) throws MalformedURLException;

    void pause();

    void resume();

    int getStartTime();

    void stop();

    void seekTo(long seekTime);

    long getPosition();

    void setDisplaySize(int width, int height);

    void setDisplay(SurfaceView mSurface);

    long getDuration();

    void setPlayerListner(PlayeEventListener listner);

    void setVideoPath(String strPlayerUrl);

    String getVideoPath();

    void enableClosedCaption(boolean status);

    /**
     * Audio tracks are handled as a group: a query, a count, and a label and ID for each index,
     * followed by selection by index.
     */
    void queryAudioTrack();

    int getAudioTrackSize();

    String getAudioTrackDisplay(int trackIndex);

    int getAudioTrackID(int trackIndex);

    void selectAudioTrack(int trackIndex);

    /**
     * Caption tracks mirror the audio group and also offer a per-index playing flag and a caption
     * type switch.
     */
    void queryCCTrack();
    int getCCTrackSize();
    String getCCTrackDisplay(int trackIndex);
    boolean getCCTrackPlaying(int trackIndex);
    int getCCTrackID(int trackIndex);
    void selectCCTrack(int trackIndex);
    void selectClosedCaptionType(boolean isEnabled);
    Object getPlayer();

    void setCDNCookie(String url, String name, String value, String path, String domain);

    void initDisneyPlayerSDK(Context context, String strPlayerUrl, SurfaceHolder mSurfaceHolder,
                             RelativeLayout mRelativeLayout, PlayeEventListener aListener);

    void initESPNPlayerSDK(Activity activity, String motoPUrl, PlayeEventListener aListener);

    void notifySurfaceChanged();

    /**
     * MotoPlayerWrapper forwards both values to the SDK unchanged.
     */
    void updateVideoAspectRatio(int pixelWidthHeightRatio, int par);

    void setVoRequestListner(SMMediaPlayer.onVOEventListener voEventListener);
}
