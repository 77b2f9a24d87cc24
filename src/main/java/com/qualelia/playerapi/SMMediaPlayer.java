package com.qualelia.playerapi;

import android.content.Context;
import android.graphics.Typeface;
import android.view.SurfaceView;

import com.qualelia.client.SMLog;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.EventListener;

/**
 * These objects allow users to control MP4 and HLS media. The objects are interfaces
 * to either the native MediaPlayer (MP4) or the HLS player.
 */
public class SMMediaPlayer {
    /** Debug TAG */
    private static final String TAG = SMMediaPlayer.class.toString();

    /**
     * mPlayer represents the player being used.
     * mIsNativePlayer is true if mNativePlayer is the player being used.
     * mHLSPlayer is nonNull only if HLSPlayer is the player being used.
     * mNativePlayer is nonNull only if NativePlayer is the player being used. 
     */
    private BasePlayer mPlayer = null;
    /**
     * Fixed by the constructor and never changed, so one SMMediaPlayer only ever accepts URLs of
     * the kind it was built for.
     */
    private boolean mIsNativePlayer = true;
    private NativePlayer mNativePlayer;
    private HLSPlayer mHLSPlayer;

    /** Constructs the SMMediaPlayer instance.
     *
     * Constructs the SMMediaPlayer instance for the kind of content the given url points to.
     *
     * @param context    Android context
     * @param url        url to the content to be played. The url is MP4 if url (case insensitive)
     *                   contains .mp4.  Otherwise, the url is HLS.
     *
     * @exception MalformedURLException no url provided
     */
    public SMMediaPlayer(Context context, String url) throws MalformedURLException {
        if (url == null)
            throw new MalformedURLException("There is no url provided.");
        
        // Substring test anywhere in the URL, lowercased first, so "x.MP4?a=1" and a path like
        // "/a.mp4dir/b.m3u8" both select the MP4 player.
        if (url.toLowerCase().contains(".mp4")) {
            mNativePlayer = new NativePlayer(context);
            mPlayer = mNativePlayer;
            mIsNativePlayer = true;
        }
        else {
            mHLSPlayer = new HLSPlayer(context);
            mPlayer = mHLSPlayer;
            mIsNativePlayer = false;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////////////////// Public Methods ///////////////////////////
    /////////////////////////////////////////////////////////////////////////

    /** Plays HLS or MP4 media
     *
     * Plays MP4 media if the url contains .mp4.  Plays HLS media otherwise.
     * video does not match player if
     *   1. The url is MP4 and the SMMediaPlayer is HLS or
     *   2. The url is HLS and the SMMediaPlayer is MP4.
     *
     * @param url      url to the content to be played
     * @param surface  surface to display the video and closed captioning.
     *
     * @exception MalformedURLException no url, an invalid HLS url, or video does not match player
     */
    public void play(String url, SurfaceView surface)
        throws MalformedURLException
    {
        if (url == null)
            throw new MalformedURLException("There is no url provided.");

        // Uses the same ".mp4" test as the constructor so the choice of player and the choice of
        // URL agree.
        if (url.toLowerCase().contains(".mp4")) {
            if (!mIsNativePlayer)
                throw new MalformedURLException("video doesn't match player.");
        }
        else {
            try {
                // Built only to validate the URL format; the result is discarded. MP4 URLs skip
                // this check and go straight to Uri.parse.
                new URL(url);
            } catch(MalformedURLException e) {
                // Rethrown unchanged so the caller sees the URL parser's own message.
                throw e;
            }

            if (mIsNativePlayer)
                throw new MalformedURLException("video doesn't match player.");
        }

        SMLog.i(TAG, "Play start");
        // Any failure inside the backing player after this point is not reported back through this
        // method.
        mPlayer.play(url, surface);
    }

    /**
     * Pauses the player.
     * @see #play(String, SurfaceView)
     */
    public void pause() {
        SMLog.i(TAG, "pause");
        // Every delegate below calls mPlayer without a null check; it is set in both constructor
        // branches, so it is never null here.
        mPlayer.pause();
    }

    /**
     * Resumes the player.
     * @see #pause()
     */
    public void resume() {
        SMLog.i(TAG, "resume");
        mPlayer.resume();
    }

    /**
     * Stops the player.
     * @see #play(String, SurfaceView)
     */
    public void stop() {
        SMLog.i(TAG, "Stop");
        mPlayer.stop();
    }

    /**
     * Set the size of the rendering window
     * @param displayWidth   The width of the rendering window.
     * @param displayHeight  The height of the rendering window.
     */
    public void setDisplaySize(int displayWidth, int displayHeight) {
        SMLog.i(TAG, "setDisplaySize");
        mPlayer.setDisplaySize(displayWidth, displayHeight);
    }

    /**
     * Sets the SurfaceView to display the media.
     * @param surfaceID  The SurfaceView
     */
    public void setDisplay(SurfaceView surfaceID) {
        // For the MP4 player a null SurfaceView throws NullPointerException when there is a
        // MediaPlayer to attach it to.
        mPlayer.setDisplay(surfaceID);
    }

    /**
     *
     * @param listener  The listener to be set
     * @see SMMediaPlayer#onPlayerEventListener
     */
    public void setEventListener(onPlayerEventListener listener) {
        // For the MP4 player listeners accumulate rather than replace; each call adds another.
        mPlayer.setEventListener(listener);
    }

    /**
     *  This method seeks to the passed in value.
     *
     * @param msec time in milisecond to seek to.
     */
    public void seekTo(long msec) {
        SMLog.i(TAG, "seekTo");
        // For the MP4 player the value is cast to int before seeking.
        mPlayer.seekTo(msec);
    }

    public void enableClosedCaption(boolean enabled) {
        SMLog.i(TAG, "enableClosedCaption: " + enabled);
        mPlayer.enableClosedCaption(enabled);
    }

    /**
     * Retrieves the current media playback time in milliseconds.
     *
     * @return the current media playback time in milliseconds.
     */
    public long getPosition() {
        // For the MP4 player this is 0 after stop().
        return mPlayer.getPosition();
    }

    /**
     * Retrieves the media duration in milliseconds.
     *
     * @return the media duration in milliseconds.
     */
    public long getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * This method retrieves the frame scrubbing thumbnail.
     *
     * @return the frame scrubbing thumbnail, or null if there is none.
     */
    public String getFrameScrubbingThumbnail(int closestSecond) {
        // For the MP4 player this always returns null.
        return mPlayer.getFrameScrubbingThumbnail(closestSecond);
    }

    /**
     * This method sets the CDN cookie.
     */
    public void setCDNCookie(String service, String cdn, String uri, String domain, String cookie) {
        mPlayer.setCDNCookie(service, cdn, uri, domain, cookie);
    }

    /**
     * This method sets custom http header.
     */
    public void setHeader(String key, String value) {
        mPlayer.setHeader(key, value);
    }

    // Audio Track list related APIs
    public void queryAudioTrack() {
        // The MP4 player only logs for the audio and closed-caption track calls below, returning
        // 0, null or false.
        mPlayer.queryAudioTrack();
    }

    public int getAudioTrackSize() {
        return mPlayer.getAudioTrackSize();
    }

    public int getAudioTrackID(int idx) {
        return mPlayer.getAudioTrackID(idx);
    }

    public String getAudioTrackDisplay(int idx) {
        return mPlayer.getAudioTrackDisplay(idx);
    }

    public boolean getAudioTrackPlaying(int idx) {
        return mPlayer.getAudioTrackPlaying(idx);
    }

    public void selectAudioTrack(int iTrackIndex) {
        mPlayer.selectAudioTrack(iTrackIndex);
    }

    public void queryCCTrack() {
        mPlayer.queryCCTrack();
    }

    public int getCCTrackSize() {
        return mPlayer.getCCTrackSize();
    }

    public int getCCTrackID(int idx) {
        return mPlayer.getCCTrackID(idx);
    }

    public String getCCTrackDisplay(int idx) {
        return mPlayer.getCCTrackDisplay(idx);
    }

    public boolean getCCTrackPlaying(int idx) {
        return mPlayer.getCCTrackPlaying(idx);
    }

    public void selectCCTrack(int iTrackIndex) {
        mPlayer.selectCCTrack(iTrackIndex);
    }

    public void selectClosedCaptionType(boolean isCC708) {
        mPlayer.selectClosedCaptionType(isCC708);
    }

    public void updateVideoAspectRatio(int videoWidth, int videoHeight) {
        mPlayer.updateVideoAspectRatio(videoWidth, videoHeight);
    }

    public void notifySurfaceChanged() {
        mPlayer.notifySurfaceChanged();
    }

    public Object getClosedCaptionSettings() {
        return mPlayer.getClosedCaptionSettings();
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////////////////// TelviNex Specific /////////////////////////
    /////////////////////////////////////////////////////////////////////////
    /**
     * Returns the underlying player object of the player being used.
     *
     * @return the underlying player object; null for the MP4 player.
     */
    public Object getPlayer() {
        // The MP4 player always returns null here.
        return mPlayer.getPlayer();
    }

    public void setVOEventListener(onVOEventListener listener) {
        // The MP4 player only logs and does not keep the listener.
        mPlayer.setVOEventListener(listener);
    }
    
    public void setVOSyncListener(onVOSyncEventListener listener) {
        mPlayer.setVOSyncEventListener(listener);
    }
    
    public void setSubtitleFontName(String fontName) {
        // The MP4 player only logs for all subtitle style setters below.
        mPlayer.setSubtitleFontName(fontName);
    }
    
    public void setSubtitleFontColor(int fontColor) {
        mPlayer.setSubtitleFontColor(fontColor);
    }
    
    public void setSubtitleFontSize(float fontSize) {
        mPlayer.setSubtitleFontSize(fontSize);
    }
    
    public void setSubtitleFontSizeScale(int fontSizeScale) {
        mPlayer.setSubtitleFontSizeScale(fontSizeScale);
    }
    
    public void setSubtitleFontOpacity(int fontOpacity) {
        mPlayer.setSubtitleFontOpacity(fontOpacity);
    }
    
    public void setSubtitleFontEdgeType(int edgeType) {
        mPlayer.setSubtitleFontEdgeType(edgeType);
    }
    
    public void setSubtitleFontEdgeOpacity(int edgeOpacity) {
        mPlayer.setSubtitleFontEdgeOpacity(edgeOpacity);
    }
    
    public void setSubtitleFontEdgeColor(int edgeColor) {
        mPlayer.setSubtitleFontEdgeColor(edgeColor);
    }
    
    public void setSubtitleBackgroundColor(int backgroundColor) {
        mPlayer.setSubtitleBackgroundColor(backgroundColor);
    }
    
    public void setSubtitleBackgroundOpacity(int backgroundOpacity) {
        mPlayer.setSubtitleBackgroundOpacity(backgroundOpacity);
    }
    
    public void setSubtitleWindowColor(int windowColor) {
        mPlayer.setSubtitleWindowColor(windowColor);
    }
    
    public void setSubtitleWindowOpacity(int windowOpacity) {
        mPlayer.setSubtitleWindowOpacity(windowOpacity);
    }
    
    public void setSubtitleTypeface(Typeface typeface) {
        mPlayer.setSubtitleTypeface(typeface);
    }
    
    /**
     *  This method can be called to get minimum position in seekable range in msec.
     *
     * @return the minimum position in milliseconds.
     */
    public long getMinPosition() {
        // The MP4 player always returns 0 for both seekable range bounds.
        return mPlayer.getMinPosition();
    }

    /**
     *  This method can be called to get maximum position in seekable range in msec.
     *
     * @return the maximum position in milliseconds.
     */
    public long getMaxPosition() {
        return mPlayer.getMaxPosition();
    }
    
    /**
     * This method can be called to set the presentation delay before playback.
     */
    public void setPresentationDelay(int seconds) {
        // The MP4 player ignores this value.
        mPlayer.setPresentationDelay(seconds);
    }

    ///////////////////////// Interfaces /////////////////////////
    /**
    * Interface definition of a callback to be invoked by player internal engine.
    */
    public interface onPlayerEventListener extends EventListener
    {
        /**
         * For the MP4 player eventId is 0 to 5 and anyObject is always null.
         */
        void  onPlayerEvent(int eventId, int param1, int param2, Object anyObject);
    }

    /**
     * Interface definition of a callback to be invoked by player internal engine.
     */
    public interface onVOEventListener extends EventListener
    {
        int onVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID EventID, int nParam1, int nParam2, Object obj);
    }
    
    /**
     * Interface definition of a callback to be invoked by player internal engine.
     */
    public interface onVOSyncEventListener extends EventListener
    {
        int onVOSyncEvent(VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID EventID, int param1, int param2, Object obj);
    }    
}
