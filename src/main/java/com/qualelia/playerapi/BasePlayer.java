package com.qualelia.playerapi;

import android.graphics.Typeface;
import android.view.SurfaceView;

/**
 * The calls SMMediaPlayer makes on the player it picked: NativePlayer for MP4 and HLSPlayer for
 * everything else.
 */
abstract class BasePlayer {

	abstract void play(String url, SurfaceView surfaceView);

	abstract void pause();

	abstract void resume();

	abstract void stop();

	abstract void setDisplaySize(int width, int height);

	abstract void setDisplay(SurfaceView surfaceView);

	abstract void setEventListener(SMMediaPlayer.onPlayerEventListener listener);

	abstract void seekTo(long position);

	abstract void enableClosedCaption(boolean enable);

	abstract long getPosition();

	abstract long getDuration();

	abstract String getFrameScrubbingThumbnail(int closestSecond);

	abstract void setCDNCookie(String service, String cdn, String uri, String domain, String cookie);

	abstract void setHeader(String key, String value);

	abstract void queryAudioTrack();

	abstract int getAudioTrackSize();

	abstract int getAudioTrackID(int idx);

	abstract String getAudioTrackDisplay(int idx);

	abstract boolean getAudioTrackPlaying(int idx);

	abstract void selectAudioTrack(int trackIndex);

	abstract void queryCCTrack();

	abstract int getCCTrackSize();

	abstract int getCCTrackID(int idx);

	abstract String getCCTrackDisplay(int idx);

	abstract boolean getCCTrackPlaying(int idx);

	abstract void selectCCTrack(int trackIndex);

	abstract void selectClosedCaptionType(boolean isCC708);

	abstract void updateVideoAspectRatio(int width, int height);

	abstract void notifySurfaceChanged();

	abstract Object getClosedCaptionSettings();

	abstract Object getPlayer();

	abstract void setVOEventListener(SMMediaPlayer.onVOEventListener listener);

	abstract void setVOSyncEventListener(SMMediaPlayer.onVOSyncEventListener listener);

	abstract void setSubtitleFontName(String fontName);

	abstract void setSubtitleFontColor(int fontColor);

	abstract void setSubtitleFontSize(float fontSize);

	abstract void setSubtitleFontSizeScale(int fontSizeScale);

	abstract void setSubtitleFontOpacity(int fontOpacity);

	abstract void setSubtitleFontEdgeType(int edgeType);

	abstract void setSubtitleFontEdgeOpacity(int edgeOpacity);

	abstract void setSubtitleFontEdgeColor(int edgeColor);

	abstract void setSubtitleBackgroundColor(int backgroundColor);

	abstract void setSubtitleBackgroundOpacity(int backgroundOpacity);

	abstract void setSubtitleWindowColor(int windowColor);

	abstract void setSubtitleWindowOpacity(int windowOpacity);

	abstract void setSubtitleTypeface(Typeface typeface);

	abstract long getMinPosition();

	abstract long getMaxPosition();

	abstract void setPresentationDelay(int seconds);
}
