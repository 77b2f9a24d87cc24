/*
 * Wraps one Android MediaPlayer behind the BasePlayer operations and relays its callbacks to
 * registered listeners as PlayerEventType codes. play configures the player and starts
 * asynchronous preparation, and the player then reports back through the callback methods here.
 * Each callback loops over mListeners in registration order. stop releases the MediaPlayer and
 * clears the reference. After that, the null-guarded methods do nothing or return 0, and play
 * cannot restart playback because no new MediaPlayer is ever created. Operations this player does
 * not support are left empty.
 */
package com.calbevel.playerapi;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceView;

import com.calbevel.playerapi.ArrisMediaPlayer.onPlayerEventListener;
import com.calbevel.utils.Logging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativePlayer extends BasePlayer implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private MediaPlayer mMediaPlayer = null;
	private static final String TAG = NativePlayer.class.toString();
	/**
	 * Static and set only by the first instance constructed, so later instances keep passing that
	 * first context to setDataSource.
	 */
	private static Context mCxt = null;

	/**
	 * Appended to by setEventListener with no removal or duplicate check, so a listener added
	 * twice receives each event twice.
	 */
	List<onPlayerEventListener> mListeners = null;

	NativePlayer(Context cxt) {
		if (mCxt == null) {
			mCxt = cxt;
		}

		if (mListeners == null) {
			mListeners = new ArrayList<onPlayerEventListener>();
		}

		mMediaPlayer = new MediaPlayer();
	}

	void play(String videoPath, SurfaceView mSurface, byte drmType) {
		Logging.i(TAG, "Play start");

		if (mMediaPlayer != null) {
			Uri mUri = Uri.parse(videoPath);
			try {
				mMediaPlayer.setDataSource(mCxt, mUri);
				mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.setDisplay(mSurface.getHolder());

				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnVideoSizeChangedListener(this);
				mMediaPlayer.setOnSeekCompleteListener(this);
				mMediaPlayer.setOnInfoListener(this);
				mMediaPlayer.setOnErrorListener(this);
				mMediaPlayer.setOnBufferingUpdateListener(this);

				// Preparation is asynchronous; success arrives later through onPrepared as
				// EVENTTYPE_PREPARED, and playback itself begins only when resume calls start.
				mMediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {

				// Setup failures are printed and reported to the listeners as an error event.
				e.printStackTrace();
				// Setup failures are reported with extra 0. One example is calling setDataSource a
				// second time on the same player. Unlike errors raised by MediaPlayer itself,
				// these are not followed by a completion event.
				onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (SecurityException e) {

				e.printStackTrace();
				onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (IllegalStateException e) {

				e.printStackTrace();
				onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (IOException e) {

				e.printStackTrace();
				onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}

		}
	}

	void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}

	/**
	 * The reset flag is ignored; resume always calls start on the existing player.
	 */
	void resume(boolean reset) {
		Logging.i(TAG, "resume");

		if (mMediaPlayer != null) {
			Logging.i(TAG, "start");
			mMediaPlayer.start();
		}
	}

	void stop() {
		Logging.i(TAG, "Stop");
		if (mMediaPlayer != null) {
			try {
				// stop can throw IllegalStateException when the player was never prepared;
				// catching it lets release and the null assignment below still run.
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	void setDisplay(SurfaceView mSurface) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(mSurface.getHolder());
		}
	}

	void setEventListener(onPlayerEventListener listener) {
		mListeners.add(listener);
	}

	/**
	 * The seek runs asynchronously, and true is returned even when no player exists; the outcome
	 * is signalled later through onSeekComplete.
	 */
	boolean seekTo(int msec) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(msec);
			Logging.i(TAG, "seekTo");
		}
		// TODO check the logic for return value.
		return true;
	}

	/**
	 * @brief Get current play position.
	 * @return current play position.
	 */
	int getPosition() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	/**
	 * @brief Get Video Duration.
	 * @return video's total playback time.
	 */
	public int getDuration() {
		if (mMediaPlayer != null) {
			return mMediaPlayer.getDuration();
		} else {
			return 0;
		}
	}

	public void onCompletion(MediaPlayer mp) {
		Iterator<onPlayerEventListener> iterator = mListeners.iterator();
		onPlayerEventListener nextListener;
		while (iterator.hasNext()) {
			nextListener = iterator
					.next();
			nextListener.onPlayerEvent(PlayerEventType.EVENTTYPE_COMPLETION,
					0, 0);
		}

	}

	public void onPrepared(MediaPlayer mp) {
		Logging.i(TAG, "onPrepared");
		Iterator<onPlayerEventListener> iterator = mListeners.iterator();
		onPlayerEventListener nextListener;
		while (iterator.hasNext()) {
			nextListener = iterator
					.next();

			Logging.i(TAG, "ArrisMediaPlayer()");

			nextListener.onPlayerEvent(PlayerEventType.EVENTTYPE_PREPARED, 0,
					0);
		}

	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Iterator<onPlayerEventListener> iterator = mListeners.iterator();
		onPlayerEventListener nextListener;
		while (iterator.hasNext()) {
			nextListener = iterator
					.next();
			// Width and height travel to listeners as optional1 and optional2.
			nextListener.onPlayerEvent(
					PlayerEventType.EVENTTYPE_VIDEOSIZECHANGED, width, height);
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
		// A seek that finishes while playing is not forwarded; listeners hear
		// EVENTTYPE_SEEKCOMPLETE only for seeks that finish while paused or not yet started.
		if (mMediaPlayer.isPlaying() == true) {
			return;
		}
		Iterator<onPlayerEventListener> iterator = mListeners.iterator();
		onPlayerEventListener nextListener;
		while (iterator.hasNext()) {
			nextListener = iterator
					.next();
			nextListener.onPlayerEvent(PlayerEventType.EVENTTYPE_SEEKCOMPLETE,
					0, 0);
		}
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Iterator<onPlayerEventListener> iterator = mListeners.iterator();
		onPlayerEventListener nextListener;
		while (iterator.hasNext()) {
			nextListener = iterator
					.next();
			// The MediaPlayer info code and its extra value travel as optional1 and optional2.
			nextListener.onPlayerEvent(PlayerEventType.EVENTTYPE_INFO, what,
					extra);
		}

		return false;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Iterator<onPlayerEventListener> iterator = mListeners.iterator();
		onPlayerEventListener nextListener;
		while (iterator.hasNext()) {
			nextListener = iterator
					.next();
			nextListener.onPlayerEvent(PlayerEventType.EVENTTYPE_ERROR, what,
					extra);
		}

		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion and listeners also receive EVENTTYPE_COMPLETION.
		return false;
	}

	void setDisplaySize(int width, int height) {
		// TODO no need to implement.
		Logging.i(TAG, "setDisplaySize empty");
	}

	void enableClosedCaption(boolean bEnable) {
		// TODO no need to implement.
		Logging.i(TAG, "enableCloseCaption empty");
	}

	@Override
	void setVolume(short volume) {
		// TODO no need to implement.

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}
}
