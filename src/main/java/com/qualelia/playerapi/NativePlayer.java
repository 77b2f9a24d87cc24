/*
 * Adapts an Android MediaPlayer to the BasePlayer operations and relays its callbacks to
 * registered listeners as numbered events: 0 error, 1 prepared, 2 video size, 3 seek done while
 * not playing, 4 info and 5 completion. Callers register listeners, call play to prepare
 * asynchronously, then call resume to start playback. Pause, seekTo and position queries work in
 * between. stop releases the player and clears its reference, after which the guarded methods do
 * nothing or return 0. Track, caption, subtitle, cookie, header and range methods only log and
 * return 0, null or false.
 */
package com.qualelia.playerapi;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceView;

import com.qualelia.client.SMLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MP4 Implementation of BasePlayer using MediaPlayer.
 *
 */
public class NativePlayer extends BasePlayer
    implements  MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, 
                MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener,
                MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
                MediaPlayer.OnBufferingUpdateListener
{
    /**
     * Class.toString() yields "class " followed by the fully qualified name, which becomes the log
     * tag.
     */
    private final static String TAG = NativePlayer.class.toString();

    private MediaPlayer mMediaPlayer = null;
    /**
     * Static, so shared by every instance: the first non-null context given to a constructor is
     * kept, later ones are ignored, and play passes it to setDataSource.
     */
    private static Context mCxt = null;
    /**
     * Listeners are notified in registration order; duplicates are not filtered, so a listener
     * added twice receives each event twice.
     */
    List<SMMediaPlayer.onPlayerEventListener> mListeners = null;

    NativePlayer(Context context) { 
        if (mCxt == null)
            mCxt = context; 

        if (mListeners == null)
            mListeners = new ArrayList<SMMediaPlayer.onPlayerEventListener>();
        
        // A new MediaPlayer starts idle, the only state in which play's setDataSource is accepted.
        mMediaPlayer = new MediaPlayer();
    }
    
    /** {@inheritDoc} */
    @Override
    void play(String url, SurfaceView surfaceView) {
        // Once stop has run, mMediaPlayer is null and play does nothing, so one instance plays at
        // most one source.
        MediaPlayer mp = mMediaPlayer;
        
        SMLog.i(TAG, "Play start");
        if (mp != null) {
            Uri videoUri = Uri.parse(url);
            try {   
                mp.setDataSource(mCxt, videoUri);
                mp.setScreenOnWhilePlaying(true);
                mp.setDisplay(surfaceView.getHolder());
                // Registering this object for every callback is what turns MediaPlayer
                // notifications into listener events.
                mp.setOnCompletionListener(this);
                mp.setOnPreparedListener(this);
                mp.setOnVideoSizeChangedListener(this);
                mp.setOnSeekCompleteListener(this);
                mp.setOnInfoListener(this);
                mp.setOnErrorListener(this);
                mp.setOnBufferingUpdateListener(this);
                // Returns at once; onPrepared later emits event 1, and nothing here calls start,
                // so playback begins only when resume is called.
                mp.prepareAsync();
            }
            catch (IllegalArgumentException e) {
                // Setup failures are printed and reported to the listeners as an error event.
                e.printStackTrace();
                // Calling onError directly gives listeners event 0 with what set to
                // MEDIA_ERROR_UNKNOWN and extra 0.
                onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (SecurityException e) {
                e.printStackTrace();
                onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Raised, for example, when play is called again on the same instance, because
                // setDataSource requires the idle state.
                onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IOException e) {
                e.printStackTrace();
                onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }
    
    @Override
    void pause() {
        // Ignored after stop, when the player reference is null.
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    @Override
    void resume() {
        SMLog.i(TAG, "resume");
        if (mMediaPlayer != null) {
            SMLog.i(TAG, "start");
            // start serves both for the first start after event 1 and for continuing after pause.
            mMediaPlayer.start();
        }
    }

    @Override
    void stop() {
        SMLog.i(TAG, "Stop");
        if (mMediaPlayer != null) {
            // stop throws IllegalStateException in states such as idle or still preparing;
            // catching it lets release still run.
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            // Clearing the reference makes later guarded calls no-ops and is why the instance
            // cannot play again.
            mMediaPlayer = null;
        }
    }

    @Override
    void setDisplay(SurfaceView surfaceView) {
        if (mMediaPlayer != null) 
            mMediaPlayer.setDisplay(surfaceView.getHolder());
    }

    @Override
    void setEventListener(SMMediaPlayer.onPlayerEventListener listener) {
        // listener must be non-null, since each callback invokes it.
        mListeners.add(listener);
    }

    @Override
    void seekTo(long position) {
        if (mMediaPlayer != null) {
            // The long is narrowed to int, keeping the low 32 bits: 2147483648 ms becomes
            // -2147483648.
            mMediaPlayer.seekTo((int)position);
            SMLog.i(TAG, "seekTo");
        }
    }

    @Override
    long getPosition() { 
        return (mMediaPlayer != null) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() { 
        return (mMediaPlayer != null) ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (SMMediaPlayer.onPlayerEventListener listener : mListeners) {
            listener.onPlayerEvent(5, 0, 0, null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        SMLog.i(TAG, "onPrepared");
        for (SMMediaPlayer.onPlayerEventListener listener : mListeners) {
            SMLog.i(TAG, "SMMediaPlayer()");
            // Event 1 tells listeners the source is ready; the log line is written once per
            // listener.
            listener.onPlayerEvent(1, 0, 0, null);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (SMMediaPlayer.onPlayerEventListener listener : mListeners) {
            // Event 2 carries the new video width in param1 and height in param2.
            listener.onPlayerEvent(2, width, height, null);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Seek completion is reported as event 3 only when not playing, so a seek during playback
        // produces no event.
        if (mMediaPlayer.isPlaying())
            return;
        for (SMMediaPlayer.onPlayerEventListener listener : mListeners) {
            listener.onPlayerEvent(3, 0, 0, null);
        }
    }
    
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (SMMediaPlayer.onPlayerEventListener listener : mListeners) {
            // Event 4 forwards MediaPlayer's what and extra codes unchanged as param1 and param2.
            listener.onPlayerEvent(4, what, extra, null);
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Notify listeners of the playback error
        for (SMMediaPlayer.onPlayerEventListener listener : mListeners) {
            listener.onPlayerEvent(0, what, extra, null);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion and listeners also get event 5; the direct calls from play bypass this.
        return false;
    }

    /**
     * Buffering percentages are received but not passed to listeners.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    void setDisplaySize(int width, int height) {
        SMLog.i(TAG, "setDisplaySize empty");
    }

    @Override
    void enableClosedCaption(boolean enable) {
        SMLog.i(TAG, "enableCloseCaption empty");
    }

    @Override
    String getFrameScrubbingThumbnail(int closetSecond) {
        SMLog.i(TAG, "getFrameScrubbingThumbnail empty");
        // Always null: no thumbnails are available from this player.
        return null;
    }
    @Override
    void setCDNCookie(String service, String cdn, String uri, String domain, String cookie) {
        // Cookies and headers are not passed to MediaPlayer; both methods only log.
        SMLog.i(TAG, "setCDNCookie empty");
    }
    @Override
    void setHeader(String key, String value) {
        SMLog.i(TAG, "setHeader empty");
    }
    @Override
    void queryAudioTrack(){
        // Audio track queries report an empty list: size 0, ID 0, no label, never playing, and
        // selection is ignored.
        SMLog.i(TAG, "queryAudioTrack empty");
    }
    @Override
    int getAudioTrackSize(){
        SMLog.i(TAG, "getAudioTrackSize empty");
        return 0;
    }
    @Override
    int getAudioTrackID(int idx){
        SMLog.i(TAG, "getAudioTrackID empty");
        return 0;
    }
    @Override
    String getAudioTrackDisplay(int idx){
        SMLog.i(TAG, "getAudioTrackDisplay empty");
        return null;
    }
    @Override
    boolean getAudioTrackPlaying(int idx){
        SMLog.i(TAG, "getAudioTrackPlaying empty");
        return false;
    }
    @Override
    void selectAudioTrack(int iTrackIndex){
        SMLog.i(TAG, "selectAudioTrack empty");
    }
    @Override
    void queryCCTrack(){
        // Caption track queries mirror the audio ones and report no tracks.
        SMLog.i(TAG, "queryCCTrack empty");
    }
    @Override
    int getCCTrackSize(){
        SMLog.i(TAG, "getCCTrackSize empty");
        return 0;
    }
    @Override
    int getCCTrackID(int idx){
        SMLog.i(TAG, "getCCTrackID empty");
        return 0;
    }
    @Override
    String getCCTrackDisplay(int idx){
        SMLog.i(TAG, "getCCTrackDisplay empty");
        return null;
    }
    @Override
    boolean getCCTrackPlaying(int idx){
        SMLog.i(TAG, "getCCTrackPlaying empty");
        return false;
    }
    @Override
    void selectCCTrack(int index){
        SMLog.i(TAG, "selectCCTrack empty");
    }
    @Override
    void selectClosedCaptionType(boolean isCC708) {
        // Caption type, aspect ratio and surface-change notices are logged and otherwise ignored.
        SMLog.i(TAG, "selectClosedCaptionType empty");
    }
    @Override
    void updateVideoAspectRatio(int width, int height) {
        SMLog.i(TAG, "updateVideoAspectRatio empty");
    }
    @Override
    void notifySurfaceChanged() {
        SMLog.i(TAG, "notifySurfaceChanged empty");
    }
    @Override
    Object getClosedCaptionSettings() {
        SMLog.i(TAG, "getClosedCaptionSettings etmpy");
        return null;
    }
    @Override
    Object getPlayer() {
        // Returns null rather than the MediaPlayer, so callers cannot reach the underlying player
        // through this method.
        SMLog.i(TAG, "getPlayer etmpy");
        return null;
    }
    
    @Override
    void setVOEventListener(SMMediaPlayer.onVOEventListener listener) {
        // VO listeners are not stored, so those callbacks never fire for this player.
        SMLog.i(TAG, "NativePlayer does not implement VO event listener.");
    }
    
    @Override
    void setVOSyncEventListener(SMMediaPlayer.onVOSyncEventListener listener) {
        SMLog.i(TAG, "NativePlayer does not implement VO request listener.");
    }
    
    @Override
    void setSubtitleFontName(String fontName) {
        // Every subtitle style setter below only logs; no style reaches MediaPlayer.
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleFontColor(int fontColor) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleFontSize(float fontSize) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleFontSizeScale(int fontSizeScale) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleFontOpacity(int fontOpacity) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleFontEdgeType(int edgeType) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleFontEdgeOpacity(int edgeOpacity) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleFontEdgeColor(int edgeColor) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }

    @Override
    void setSubtitleBackgroundColor(int backgroundColor) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleBackgroundOpacity(int backgroundOpacity) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleWindowColor(int windowColor) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleWindowOpacity(int windowOpacity) {
        SMLog.i(TAG, "NativePlayer does not implement subtitles.");
    }
    
    @Override
    void setSubtitleTypeface(Typeface typeface) {
        SMLog.i(TAG, "NativePlayer does not implent subtitles.");
    }
    
	@Override
	long getMinPosition() {
		// getMinPosition and getMaxPosition both return 0, so the reported seekable range is
		// empty.
		SMLog.i(TAG, "NativePlayer does not implement getMinPosition.");
		return 0;
	}

	@Override
	long getMaxPosition() {
		SMLog.i(TAG, "NativePlayer does not implement getMaxPosition.");
		return 0;
	}
	
	@Override
	void setPresentationDelay(int seconds) {
		// The delay is discarded; prepare and start timing are unchanged.
		SMLog.i(TAG, "NativePlayer does not implement setPresentationDelay.");
	}
}
