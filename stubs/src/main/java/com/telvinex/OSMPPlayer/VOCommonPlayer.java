// Stand-in for the native video player SDK's player interface (the SDK is a native renderer that no
// registry serves): the calls its callers make.
package com.telvinex.OSMPPlayer;

import android.graphics.Typeface;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface VOCommonPlayer {

    VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param);

    VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener);

    VO_OSMP_RETURN_CODE open(String url, VOOSMPType.VO_OSMP_SRC_FLAG flag, VOOSMPType.VO_OSMP_SRC_FORMAT format,
            VOOSMPOpenParam param);

    VO_OSMP_RETURN_CODE start();

    VO_OSMP_RETURN_CODE pause();

    VO_OSMP_RETURN_CODE stop();

    VO_OSMP_RETURN_CODE close();

    VO_OSMP_RETURN_CODE destroy();

    long getPosition();

    long getDuration();

    /** Returns the new position, or -1 when the position can't be set. */
    long setPosition(long position);

    long getMinPosition();

    long getMaxPosition();

    String getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE module);

    String getFrameScrubbingThumbnail(int percent);

    VO_OSMP_RETURN_CODE setView(SurfaceView view);

    VO_OSMP_RETURN_CODE setViewSize(int width, int height);

    VO_OSMP_RETURN_CODE setSurfaceChangeFinished();

    VO_OSMP_RETURN_CODE setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO ratio);

    VO_OSMP_RETURN_CODE setVolume(float volume);

    VO_OSMP_RETURN_CODE setLicenseContent(byte[] content);

    VO_OSMP_RETURN_CODE setPreAgreedLicense(String license);

    VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName);

    VO_OSMP_RETURN_CODE setDRMInitData(VOOSMPDRMInit init);

    VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path);

    VO_OSMP_RETURN_CODE enableAudioEffect(boolean enable);

    VO_OSMP_RETURN_CODE enableLiveStreamingDVRPosition(boolean enable);

    VO_OSMP_RETURN_CODE setHTTPHeader(String name, String value);

    VO_OSMP_RETURN_CODE setHTTPRetryTimeout(int seconds);

    VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower);

    VO_OSMP_RETURN_CODE setInitialBufferingTime(int millis);

    VO_OSMP_RETURN_CODE setPresentationDelay(int seconds);

    int getAudioCount();

    VOCommonPlayerAssetSelection.VOOSMPAssetProperty getAudioProperty(int index);

    VO_OSMP_RETURN_CODE selectAudio(int index);

    int getSubtitleCount();

    VOCommonPlayerAssetSelection.VOOSMPAssetProperty getSubtitleProperty(int index);

    VO_OSMP_RETURN_CODE selectSubtitle(int index);

    VO_OSMP_RETURN_CODE commitSelection();

    VOCommonPlayerAssetSelection.VOOSMPAssetIndex getPlayingAsset();

    VO_OSMP_RETURN_CODE setPreferredSubtitleLanguage(String[] languages);

    VO_OSMP_RETURN_CODE enableSubtitle(boolean enable);

    VO_OSMP_RETURN_CODE setSubtitleTypeface(Typeface typeface);

    VO_OSMP_RETURN_CODE setSubtitleFontName(String name);

    VO_OSMP_RETURN_CODE setSubtitleFontBold(boolean bold);

    VO_OSMP_RETURN_CODE setSubtitleFontItalic(boolean italic);

    VO_OSMP_RETURN_CODE setSubtitleFontSizeScale(int scale);

    VO_OSMP_RETURN_CODE setSubtitleFontColor(int color);

    VO_OSMP_RETURN_CODE setSubtitleFontOpacity(int opacity);

    VO_OSMP_RETURN_CODE setSubtitleFontBackgroundColor(int color);

    VO_OSMP_RETURN_CODE setSubtitleFontBackgroundOpacity(int opacity);

    VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundColor(int color);

    VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundOpacity(int opacity);

    VO_OSMP_RETURN_CODE setSubtitleFontEdgeType(int type);

    VO_OSMP_RETURN_CODE setSubtitleFontEdgeColor(int color);

    VO_OSMP_RETURN_CODE setSubtitleFontEdgeOpacity(int opacity);
}
