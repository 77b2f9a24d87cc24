/*
 * Adapts the VOCommonPlayer engine to the BasePlayer contract. play() lazily creates and
 * initializes the engine, applies license, DRM, caption-capability and buffering settings, and
 * opens the source asynchronously; playback only starts in onVOEvent when the open-finished
 * callback arrives. Engine callbacks are mapped to PlayerEventType codes and pushed through
 * fireEvent to every listener added with setEventListener. Stream type 7, opened in the HLS source
 * format, also drives the server with blocking HTTP requests carrying DLNA PlaySpeed and
 * TimeSeekRange headers; because the engine restarts at zero after such a seek, getStreamPosition
 * rebuilds the absolute position from mHlsBaseIndex. stop() resets all per-session position and
 * stream-type state but keeps the engine for reuse, while destroy() releases it so the next play()
 * re-initializes.
 */
package com.calbevel.playerapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;

import com.calbevel.DrmPointerAPI;
import com.calbevel.utils.HttpThread;
import com.calbevel.utils.Logging;
import com.calbevel.utils.Utils;
import com.calbevel.utils.parser.ParserFactory;
import com.pelvatix.VzmCaptionParameters;
import com.pelvatix.VzmStreamPosition;
import com.bribedor.VzmApiImpl;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPDRMInit;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.activity.InvalidActivityException;

/**
 * This class is used for TelviNex Player
 */

public final class VoPlayerWrapper extends BasePlayer implements VOCommonPlayerListener {

    private static final String TAG = VoPlayerWrapper.class.toString();

    /**
     * Static and assigned only while still null, so the first constructed wrapper's Context is
     * kept for every later instance and their own context arguments are ignored.
     */
    private static Context mContext = null;
    private VOCommonPlayer mVoPlayer = null;
    /**
     * Handed to setPreAgreedLicense on every play() call.
     */
    private final String licenseKey = "TELVINEX-LICENSE-KEY-PLACEHOLDER";
    private String mContentUrl;
    /**
     * Rebuilt by parseCaptionLanguages on each program change; setCaptionLanguage uses a
     * language's position in this list as the subtitle index it selects.
     */
    private List<String> mCaptionLanguages;
    /**
     * Count reported by the engine at the last program change; -1 from getSubtitleCount means
     * unavailable, and in that case the list is not rebuilt.
     */
    private int mSubtitleCount;
    /**
     * Must be set through setContentDuration before play(). play() passes it as the open duration
     * for stream types 3, 4 and 5 and copies it into mHlsConetntLen for type 7.
     */
    private long mContentDuration;
    /**
     * Listeners receive every translated event; setEventListener refuses to add the same instance
     * twice.
     */
    List<ArrisMediaPlayer.onPlayerEventListener> mListeners = null;
    private final VOOSMPType.VO_OSMP_PLAYER_ENGINE mEngineType = VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;

    /**
     * Selects the branches in play, pause, resume, seekTo, getStreamPosition and onVOEvent; it is
     * 0 after construction and after stop(), and play() may overwrite the caller's value with 4
     * for a non-URL .ts path.
     */
    private byte mStreamType;

    // Seek related
    private long mHlsConetntLen;
    /**
     * -1 means not yet captured. For type 2 the first getStreamPosition call stores the range end
     * here, and seekTo sets it to 0 so that later positions are the player's own values.
     */
    private int mLodBaseIndex;
    /**
     * Absolute position, for type 7, of the last range-header seek or of the bookmark at open; -1
     * means unset, and getStreamPosition then reports the raw player position.
     */
    private int mHlsBaseIndex;

    /**
     * Player position at the moment mHlsBaseIndex was taken; the shown code only sets it to -1
     * (unset) or 0, because the player is rewound to 0 at each base change.
     */
    private int mHlsCurrentPositionBaseIndex;
    /**
     * Reset to true by every play() so that only the first downloaded chunk of a session schedules
     * mBitrateTask.
     */
    private Boolean mFirstChunk = true;

    /**
     * Created on the constructing thread, so mBitrateTask runs on that thread's Looper.
     */
    private Handler mBitrateHandler = new Handler();
    // Clears the bitrate threshold set at the start of playback
    private Runnable mBitrateTask = new Runnable() {
        // Posted 3 seconds after the first chunk download completes, which lifts the 500000 cap
        // that play() applies before opening.
        @Override
        public void run() {

            if (mVoPlayer != null) {
                mVoPlayer.setBitrateThreshold(0, 0);
            }
        }
    };

    // Default decoder type : both audio and video in sw
    private int videoDecoderType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue();
    private int audioDecoderType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue();
    /**
     * Set by setBookMark and consumed when the open finishes: a local seek for most types, or the
     * HLS base for type 7.
     */
    private int mBookMarkPosition;
    /**
     * Guards against a second seek starting before seekTo returns and makes pause() fail with an
     * error event during a seek.
     */
    private boolean mSeekInProgress;
    /**
     * Directory that receives cap.xml; play() points the engine's device capability file at it.
     */
    private String mDataDir;

    VoPlayerWrapper(Context context) {

        // The constructor prepares only on-disk and listener state; the engine itself is not
        // created until the first play().
        mStreamType = 0;
        if (mContext == null) {
            mContext = context;
        }
        mBookMarkPosition = 0;
        mSeekInProgress = false;
        // getUserPath already falls back to /data/data/<package>; the null check covers a null
        // dataDir coming from PackageInfo.
        mDataDir = getUserPath(mContext);
        if (mDataDir == null) {
            mDataDir = "/data/data/" + mContext.getPackageName();
        }
        // The asset is copied over the existing file on every construction, so cap.xml always
        // matches the packaged asset.
        copyfile("cap.xml", "cap.xml", mDataDir);
        mListeners = new ArrayList<ArrisMediaPlayer.onPlayerEventListener>();
    }

    @Override
    public void setContentDuration(long duration) {
        // Only stored; it takes effect when play() next opens a stream.
        Logging.v(TAG, "  setContentDuration() = " + duration);
        mContentDuration = duration;
    }

    // ====================================================================================
    // Player APIs
    // ===================================================================================
    @Override
    void play(String contentUrl, SurfaceView videoView, final byte streamType) {
        // Settings are applied in order on the possibly reused engine, and open() is the final
        // step, so everything configured here is in place before the source starts loading.
        Logging.v(TAG, "Play start");

        // stop() keeps the engine, so initPlayer only runs on the first play or after destroy().
        if (mVoPlayer == null) {
            initPlayer();
        }
        // Together with the cap set next, this makes the first chunk event schedule the cap's
        // removal exactly once per session.
        mFirstChunk = true;
        mVoPlayer.setBitrateThreshold(500000, 0);
        mVoPlayer.setInitialBufferingTime(2500);    // unit: ms
        mContentUrl = contentUrl;
        mStreamType = streamType;
        mSeekInProgress = false;

        // A string that fails URL parsing is still accepted when it ends with .ts and is then
        // treated as stream type 4; anything else returns without opening and without firing any
        // event.
        try {
            new URL(contentUrl);
        } catch (MalformedURLException e) {
            if (contentUrl.toLowerCase().endsWith(".ts")) {
                mStreamType = 4;
            } else {
                Logging.v(TAG, " ERROR: Invalid file name orurl ");
                return;
            }
        }
        // Snapshot of the externally supplied duration, passed to the open parameters below for
        // stream types 3, 4 and 5.
        long duration = mContentDuration;

        // All position bases return to unset so getStreamPosition does not carry offsets over from
        // a previous session.
        mLodBaseIndex = -1;
        mHlsBaseIndex = -1;

        mHlsCurrentPositionBaseIndex = -1;

        // DVR position reporting is on for every type except 7, whose seekable length comes from
        // mContentDuration instead; result holds only the outcome of the last of these calls.
        VOOSMPType.VO_OSMP_RETURN_CODE result = mVoPlayer.enableLiveStreamingDVRPosition(true);
        // For HLS content seek will be done using range header
        if (mStreamType == 7) {
            mHlsConetntLen = mContentDuration;
            result = mVoPlayer.enableLiveStreamingDVRPosition(false);
        }
        if (result != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Logging.e(TAG, " ERROR Unable to set enableLiveStreamingDVRPosition");
        }

        if (mVoPlayer == null) {
            Logging.w(TAG, " WARNING mVoPlayer == null");
        }
        // The listener must be registered before open(), because the asynchronous open reports its
        // completion through onVOEvent.
        mVoPlayer.setOnEventListener(this);
        mVoPlayer.setView(videoView);
        mVoPlayer.setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_AUTO);

        // Up to 32 KB of the voVidDec.dat asset is read into a fixed buffer, and the whole buffer
        // is passed to setLicenseContent; an IOException is only printed.
        AssetManager am = mContext.getAssets();

        // read license from the assets.
        final int licenseBufferSize = 32 * 1024;//32KB
        byte[] licenseBuffer = new byte[licenseBufferSize];//32KB
        InputStream licenseInputStream;
        try {
            licenseInputStream = am.open("voVidDec.dat");
            licenseInputStream.read(licenseBuffer);
            licenseInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // set the license content to the player.
        mVoPlayer.setLicenseContent(licenseBuffer);


        // Give 3rd party DRM call back function details
        mVoPlayer.setDRMLibrary("voDRM_Moto_AES128", "voGetDRMAPI");
        // The DRM helper's native pointer is cast to int and registered as the third-party DRM
        // function set; if the helper cannot be built, a DRM-fail event is fired and the stream is
        // never opened.
        DrmPointerAPI drm;
        try {
            drm = new DrmPointerAPI();
        } catch (Exception e) {
            Logging.e(TAG, " ERROR Unable to create DrmPointerAPI()");
            fireEvent(PlayerEventType.EVENTTYPE_ERROR_DRM_FAIL, 0, 0);
            return;
        }
        final int ptr = (int) drm.get_DRMPointer();
        mVoPlayer.setDRMInitData(new VOOSMPDRMInit(0L, null).setThirdPartyFunctionSet(ptr));
        mVoPlayer.enableAudioEffect(true);
        // This is the cap.xml the constructor copied out of the assets.
        final String configFile = mDataDir + "/cap.xml";
        mVoPlayer.setDeviceCapabilityByFile(configFile);
        mVoPlayer.enableSubtitle(true);

        mVoPlayer.setPreAgreedLicense(licenseKey);

        // Asynchronous open: success here only means the request was accepted, and onVOEvent
        // starts playback on OPEN_FINISHED.
        VOOSMPType.VO_OSMP_SRC_FLAG flag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
        VOOSMPOpenParam value = new VOOSMPOpenParam();
        // Software decoding for both tracks is chosen by OR-ing the flag bits, 0x01 | 0x100000 =
        // 0x100001.
        value.setDecoderType(VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue() | VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue());

        // Only these stream types get an explicit duration; type 7 takes its length from
        // mHlsConetntLen inside getStreamPosition.
        if ( (mStreamType == 3) || (mStreamType == 4)
                || (mStreamType == 5) ) {
            value.setDuration(duration);
        }
        // Push progressive download is the default source format; only stream type 7 opens as HLS.
        VOOSMPType.VO_OSMP_SRC_FORMAT format = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_FFSTREAMING_PUSHPD;
        if (mStreamType == 7) {
            format = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_FFSTREAMING_HLS;
        }
        mVoPlayer.setHTTPRetryTimeout(20);
        VOOSMPType.VO_OSMP_RETURN_CODE rc = mVoPlayer.open(contentUrl, flag, format, value);

        // Only a synchronous open failure is reported here, as EVENTTYPE_ERROR; asynchronous
        // failures arrive later as OPEN_FINISHED with a non-zero param1.
        if (rc == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Logging.v(TAG, " MediaPlayer is Opened.");
        } else {
            Logging.v(TAG, " MediaPlayer Open error: " + rc);
            Logging.v(TAG, " MediaPlayer Open url: " + contentUrl);
            fireEvent(PlayerEventType.EVENTTYPE_ERROR, 0, 0);
        }
    }

    @Override
    void pause() {

        // With no engine, the call does nothing and fires no event.
        if (mVoPlayer != null) {

            // Pausing while seekTo runs is refused with an error event rather than queued.
            if (mSeekInProgress) {
                Logging.e(TAG, "ERROR can not pause while Seek in progress");
                fireEvent(PlayerEventType.EVENTTYPE_ERROR, 0, 0);
                return;
            }
            // For type 7 the server is first told PlaySpeed 0; if that request fails, the local
            // player keeps running and no event is fired.
            if ((mStreamType == 7) && !sendPlaySpeedHeader(mContentUrl, false)) {
                Logging.e(TAG, " ERROR Unable to pause Remote/HLS playback.");
                return;
            }
            VOOSMPType.VO_OSMP_RETURN_CODE rc = mVoPlayer.pause();
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.e(TAG, " ERROR Pause failed. code " + rc);
                fireEvent(PlayerEventType.EVENTTYPE_ERROR, 0, 0);
                return;
            }
            Logging.v(TAG, " vonMediaPlayer.pause()");
        }
    }

    @Override
    void resume(boolean seek) {

        // With no engine, the call does nothing and fires no event.
        if (mVoPlayer != null) {

            // For type 7, PlaySpeed 1 is sent only when seek is false; with seek true the local
            // player is started without contacting the server.
            if ((mStreamType == 7) && !seek && !sendPlaySpeedHeader(mContentUrl, true)) {
                Logging.e(TAG, " ERROR Unable to resume Remote/HLS playback.");
                return;
            }
            VOOSMPType.VO_OSMP_RETURN_CODE rc = mVoPlayer.start();
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.e(TAG, " ERROR Resume failed. code " + rc);
                fireEvent(PlayerEventType.EVENTTYPE_ERROR, 0, 0);
                return;
            }
            Logging.v(TAG, " vonMediaPlayer.resume()");
        }
    }

    @Override
    void stop() {

        Logging.v(TAG, " Stop");
        // The engine is stopped and closed but not destroyed, so the next play() reuses it without
        // calling initPlayer.
        if (mVoPlayer != null) {
            mVoPlayer.stop();
            mVoPlayer.close();
        }
        // Every per-session value returns to its construction-time state, including the -1 "unset"
        // markers that getStreamPosition and seekTo check.
        mSeekInProgress = false;
        mContentUrl = null;
        mStreamType = 0;
        mBookMarkPosition = 0;
        mHlsConetntLen = 0;
        mContentDuration = 0;
        mLodBaseIndex = -1;
        mHlsBaseIndex = -1;
        mHlsCurrentPositionBaseIndex = -1;
        mSubtitleCount = 0;
        // mCaptionLanguages is null when no program change arrived, so the clear may throw and the
        // exception is discarded.
        try {
            mCaptionLanguages.clear();
        } catch (Exception e) {
        }
        mCaptionLanguages = null;
    }

    @Override
    public void destroy() {
        Logging.v(TAG, " destroy()");
        // Releases the native engine; the null reference makes the next play() build and
        // initialize a fresh one.
        if (mVoPlayer != null) {
            mVoPlayer.destroy();
            mVoPlayer = null;
        }
    }

    @Override
    void setDisplaySize(int width, int height) {

        // Size and view calls are ignored when no engine exists yet.
        if (mVoPlayer != null) {

            mVoPlayer.setViewSize(width, height);
        }
    }

    @Override
    void setDisplay(SurfaceView surface) {

        if (mVoPlayer != null) {

            mVoPlayer.setView(surface);
        }

    }

    @Override
    void setEventListener(final ArrisMediaPlayer.onPlayerEventListener listener) {

        // Duplicates are detected with equals through List.contains, so the same instance is
        // notified only once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    boolean seekTo(int position) {

        // Returns false without firing an event in every rejected case; callers learn the outcome
        // only from the boolean.
        if (mVoPlayer == null) {
            Logging.e(TAG, " ERROR invalid action; No playback session in active");
            return false;
        }

        if (mSeekInProgress) {
            Logging.e(TAG, " ERROR one Seek req already progress");
            return false;
        }
        // The flag is raised before the range check and lowered on every return path below, so it
        // only stays set while this call runs.
        mSeekInProgress = true;

        // For stream types other than 3, 4, 5 and 7, this issues a blocking HEAD request to the
        // server.
        VzmStreamPosition range = getStreamPosition();
        if (range != null) {
            Logging.v(TAG, " seekTo() start " + range.startTime + " end = " + range.endTime + " seekTo " + position );
        }

        // Bounds are inclusive; for type 7 the end is mHlsConetntLen, so with a length of 3600000
        // a target of 3600000 passes and 3600001 is rejected.
        if ((range == null ) || (position < range.startTime) || (position > range.endTime)) {
            Logging.e(TAG, " ERROR Invalid seek position ");
            mSeekInProgress = false;
            return false;
        }

        // Type 7 seeks through the server: pause locally, ask the server to resume the stream at
        // position, rewind the local player to 0 and start it, then record position as the new
        // absolute base.
        if ((mStreamType == 7)) {

            // A failed pause is only logged; the range request is still sent.
            if (mVoPlayer.pause() != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.e(TAG, " ERROR pause failed ");
            }

            // When the server refuses the range, the player is restarted and the previous bases
            // are kept, so reported positions stay as before the attempt.
            if (!sendTimeSeekRangeHeader(position)) {

                mSeekInProgress = false;
                mVoPlayer.start();
                Logging.e(TAG, " ERROR Unable to seek for HLS seek-position = " + position + " Url = " + mContentUrl);
                return false;
            }
            // The player is reset to 0 below, so the offset base is 0. getStreamPosition later
            // subtracts this value to get the distance played since the seek.
            mHlsCurrentPositionBaseIndex = 0;
            if (mVoPlayer.setPosition(0L) == -1L) {
                Logging.e(TAG, "ERROR setPosition(0) failed ");
            }
            if (mVoPlayer.start() != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.e(TAG, " ERROR resume/start failed ");
            }

            // The base is set only after the range request succeeds; getStreamPosition returns
            // exactly this value while the player still reports 0.
            mHlsBaseIndex = position;
            Logging.v(TAG, " HlsBaseIndex = " + mHlsBaseIndex + " HlsCurrentPositionBaseIndex = " + mHlsCurrentPositionBaseIndex);
        } else {
            // Other types seek locally; setPosition returning -1 signals rejection.
            if (mVoPlayer != null) {
                int result = (int) mVoPlayer.setPosition(position);
                Logging.v(TAG, " seekTo result " + result);

                if (result == -1) {
                    Logging.e(TAG, " ERROR seek to " + position + " rejected/failed by TelviNex Player");
                    mSeekInProgress = false;
                    return false;
                }
                // After a local seek, type 2 positions are no longer offset by the live edge
                // captured earlier.
                mLodBaseIndex = 0;
            }
        }
        mSeekInProgress = false;
        return true;
    }

    // ==========================================
    // Caption and Closed Caption APIs
    // ==========================================
    @Override
    void enableClosedCaption(boolean cntrl) {

        // Ignored when no engine exists.
        if (mVoPlayer != null) {
            mVoPlayer.enableSubtitle(cntrl);
            Logging.v(TAG, " enableClosedCaption: " + cntrl);
        }
    }

    /**
     * <p>
     * Apply the settings Passed through parameters.
     */
    @Override
    public boolean setClosedCaptionParam(VzmCaptionParameters param) {

        // Each field uses -1 (or a null font) to mean "leave unchanged". Failures of the typeface,
        // size scale or background color return false immediately, leaving earlier settings
        // applied; the other failures only log a warning.
        if (mVoPlayer == null) {
            Logging.e(TAG, " ERROR player object is null, looks no current playback session.");
            return false;
        }
        Logging.v(TAG, "setClosedCaptionParam()");

        VOOSMPType.VO_OSMP_RETURN_CODE rc;

        if (param.font != null) {
            rc = mVoPlayer.setSubtitleTypeface(param.font);
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.e(TAG, " ERROR Unable to setSubtitleTypeface " + rc);
                return false;
            }
        }
        rc = mVoPlayer.setSubtitleFontBold(param.isBold);
        if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Logging.w(TAG, " WARNING Unable to setSubtitleFontBold " + rc);
        }
        rc = mVoPlayer.setSubtitleFontItalic(param.isItalic);
        if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Logging.w(TAG, " WARNING Unable to setSubtitleFontItalic " + rc);
        }
        // The engine takes a percentage scale: fontSize 1.5 becomes 150, and 0.755 becomes 75
        // because the cast truncates 75.5.
        if (param.fontSize != -1.0F) {

            int iSubSizeFactor = (int) (param.fontSize * 100.0F);
            Logging.v(TAG, " Adjusted fontSize " + iSubSizeFactor);
            rc = mVoPlayer.setSubtitleFontSizeScale(iSubSizeFactor);

            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.e(TAG, " ERROR Unable to setSubtitleFontSizeScale " + rc);
                return false;
            }
        }
        if (param.fontColor != -1) {
            rc = mVoPlayer.setSubtitleFontColor(param.fontColor);
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.w(TAG, " WARNING Unable to setSubtitleFontColor " + rc);
            }
        }
        if (param.fontOpacity != -1) {
            rc = mVoPlayer.setSubtitleFontOpacity(param.fontOpacity);
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.w(TAG, " WARNING Unable to setSubtitleFontOpacity " + rc);
            }
        }
        if (param.backgroundColor != -1) {
            rc = mVoPlayer.setSubtitleFontBackgroundColor(param.backgroundColor);
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.e(TAG, " ERROR Unable to setSubtitleFontBackgroundColor " + rc);
                return false;
            }
        }

        if (param.backgroundOpacity != -1) {
            rc = mVoPlayer.setSubtitleFontBackgroundOpacity(param.backgroundOpacity);
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.w(TAG, " WARNING Unable to setSubtitleFontBackgroundOpacity " + rc);
            }
        }
        if (param.windowColor != -1) {

            rc = mVoPlayer.setSubtitleWindowBackgroundColor(param.windowColor);
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.w(TAG, " WARNING Unable to setSubtitleWindowBackgroundColor " + rc);
            }
        }
        if (param.windowOpacity != -1) {
            rc = mVoPlayer.setSubtitleWindowBackgroundOpacity(param.windowOpacity);
            if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Logging.w(TAG, " WARNING Unable to setSubtitleWindowBackgroundOpacity " + rc);
            }
        }
        // Edge type is applied only when both edge color and opacity are also given; color and
        // opacity are set before the type.
        if (param.fontEdgeType != -1) {

            if ((param.fontEdgeColor != -1) && (param.fontEdgeOpacity != -1)) {
                rc = mVoPlayer.setSubtitleFontEdgeColor(param.fontEdgeColor);
                if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Logging.w(TAG, " WARNING Unable to setSubtitleFontEdgeColor " + rc);
                }
                rc = mVoPlayer.setSubtitleFontEdgeOpacity(param.fontEdgeOpacity);
                if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Logging.w(TAG, " WARNING Unable to setSubtitleFontEdgeOpacity " + rc);
                }
                rc = mVoPlayer.setSubtitleFontEdgeType(param.fontEdgeType);
                if (rc != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Logging.w(TAG, " WARNING Unable to setSubtitleFontEdgeType " + rc);
                }
            } else {
                Logging.w(TAG, " WARNING Unable to set fontEdgeType. Plz set fontEdgeColor and fontEdgeOpacity");
            }
        }
        return true;
    }

    @Override
    public void setFontName(String name) {
    }

    @Override
    public void setFontColor(int color) {
    }

    // ======================================================
    // Utility APIs
    // ======================================================


    @Override
    int getPosition() {
        // Raw engine position with no HLS or LOD base applied; getStreamPosition provides the
        // adjusted value.
        if (mVoPlayer != null) {
            return (int) mVoPlayer.getPosition();
        }
        return 0;
    }


    @Override
    int getDuration() {

        if (mVoPlayer != null) {
            return (int) mVoPlayer.getDuration();
        }
        return 0;
    }


    @Override
    void setVolume(short value) {

        // The call does nothing without an engine.
        if (mVoPlayer == null) {
            return;
        }

        // value is a percentage: 50 becomes 0.5 and 100 becomes 1.0.
        float volume = (float)(value * 0.01);

        try {
            mVoPlayer.setVolume(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLanguage(String value) {

        // The engine expects a preference list, so the single language is wrapped in a one-element
        // array.
        String[] i = new String[1];
        i[0] = value;
        mVoPlayer.setPreferredSubtitleLanguage(i);
    }

    // ====================================================
    // Utility APIs used by this class only ===============
    // ====================================================
    private static void copyfile(String srFile, String dtFile, String dataDir) {

        // Streams the asset in 4 KB chunks into dataDir/dtFile; FileOutputStream truncates any
        // existing file, so the result is always a fresh copy. IO errors are only printed.
        try {
            InputStream myInput = mContext.getAssets().open(srFile);
            File f = new File(dataDir + "/" + dtFile);
            f.createNewFile();
            OutputStream myOutput = new FileOutputStream(f);
            byte[] buffer = new byte[1024*4];
            int length;
            while((length = myInput.read(buffer))!=-1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID eventId, int param1, int param2, Object obj) {

        // Sync events are forwarded using the engine's raw event id value, not a PlayerEventType
        // code, through the same listener callback that fireEvent uses.
        final int num = mListeners.size();
        for (int j = 0; j < num; j++) {
            final ArrisMediaPlayer.onPlayerEventListener listener = mListeners.get(j);
            listener.onPlayerEvent(eventId.getValue(), param1, param2);
        }
        return null;
    }



    @Override
    public List<String> getCaptionLanguages() {

        // Both "no engine" and "no languages parsed" return null rather than an empty list.
        // Callers otherwise get the field itself, which parseCaptionLanguages clears on the next
        // program change.
        if ((mVoPlayer == null) || ((mCaptionLanguages == null) || (mCaptionLanguages.size() == 0)) ) {
            Logging.e(TAG, "Player obj == null or No Captions available");
            return null;
        }
        return (mCaptionLanguages);
    }

    private int getSubtitleCount() {
        // -1 is the engine's unavailable marker, and onVOEvent skips parsing in that case.
        int count = mVoPlayer.getSubtitleCount();
        if (count == -1) {
            Logging.e(TAG, "ERROR subtitle count unavailable");
        } else {
            Logging.v(TAG, " subtitle count = " + count);
        }
        return count;
    }

    private void parseCaptionLanguages() {

        Logging.v(TAG, "parseCaptionLanguages() subtitle count = " + mSubtitleCount);
        try {
            // The old list is emptied before being replaced, so any caller still holding it from
            // getCaptionLanguages sees it become empty.
            if (mCaptionLanguages != null) {
                mCaptionLanguages.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCaptionLanguages = new ArrayList<String>(mSubtitleCount);
        // Only property entries keyed exactly "language" contribute; a subtitle whose properties
        // cannot be read is logged and skipped.
        for (int i = 0; i < mSubtitleCount; i++) {

            VOCommonPlayerAssetSelection.VOOSMPAssetProperty property = mVoPlayer.getSubtitleProperty(i);
            if ((property == null) || (property.getPropertyCount() <= 0))
            {
                Logging.e(TAG, "ERROR Unable to get Subtitle Prop for index " + i);
                continue;
            }
            int count = property.getPropertyCount();
            Logging.v(TAG, " Porperties for index " + i);

            for (int j = 0; j < count; j++) {
                try {
                    String key = property.getKey(j);
                    // A non-String value throws ClassCastException, which the catch below absorbs
                    // while the loop continues with the next key.
                    String value = (String) property.getValue(j);
                    Logging.v(TAG, "Property Key  " + key);
                    Logging.v(TAG, "Property Value " + value);
                    if (key.equals("language")) {
                        mCaptionLanguages.add(value);
                        Logging.v(TAG, "Adding language " + value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logging.e(TAG, "ERROR Unablet to get language at Caption index " + i);
                }
            }
        }
        Logging.v(TAG, "Caption Language changed");
        // Fired after every rebuild, even when no language was found.
        fireEvent(PlayerEventType.EVENTTYPE_CAPTION_LANG_CHANGED, 0, 0);
    }

    @Override
    public boolean setCaptionLanguage(String language) throws InvalidActivityException {
        // The language's list position is used directly as the engine subtitle index, and an
        // unknown language throws instead of returning false.
        int index = mCaptionLanguages.indexOf(language);
        if (index == -1) {
            Logging.e(TAG, "ERROR invalid/nosupported language to set " + language);
            throw new InvalidActivityException();
        }

        // The selection only takes effect after commitSelection, so both calls must succeed for
        // true to be returned.
        VOOSMPType.VO_OSMP_RETURN_CODE rc = mVoPlayer.selectSubtitle(index);
        if (rc == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Logging.v(TAG, "selecSubtitle return success ");
        } else {
            Logging.v(TAG, " selectSubitle return error " + rc);
            return false;
        }
        rc = mVoPlayer.commitSelection();
        if (rc == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Logging.v(TAG, "commit success currentSubtitle " + language);
        } else {
            Logging.v(TAG, "commit returned error " + rc);
            return false;
        }
        return true;
    }

    // ====================================================================================
    // TelviNex Callback APIs
    // ====================================================================================
    @Override
    public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID eventId, int param1, int param2, Object obj) {

        // Every engine callback arrives here and is mapped to at most one PlayerEventType;
        // unmatched ids are ignored, and nothing here alters the engine's return handling.
        Logging.v(TAG, "  onEvent() " + eventId + " " + param1 + " " + param2);

        // param1 carries the asynchronous open's result code; success starts playback, and failure
        // becomes EVENTTYPE_UNKNOWN_ERROR.
        if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED) {

            Logging.v(TAG, "  voOSType.VOOSMP_SRC_CB_Open_Finished");

            if (param1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                Logging.v(TAG, " MediaPlayer is opened async.");

                VOOSMPType.VO_OSMP_RETURN_CODE ret = mVoPlayer.start();
                Logging.i(TAG, "  Run <---");
                if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Logging.v(TAG, " MediaPlayer run async");
                } else {
                    Logging.v(TAG, " OnEvent VOOSMP_CB_Error");
                    fireEvent(PlayerEventType.EVENTTYPE_UNKNOWN_ERROR, 1, 0);
                }

                // For type 7 the server stream already starts at the bookmark, so the bookmark
                // becomes the absolute base and the player's own position counts from 0; with
                // bookmark 0 the reported positions are the raw player values.
                if (mStreamType == 7) {

                    mHlsBaseIndex = mBookMarkPosition;
                    mHlsCurrentPositionBaseIndex = 0;

                    Logging.v(TAG, " HlsBaseIndex = " + mHlsBaseIndex + " HlsCurrentPositionBaseIndex = " + mHlsCurrentPositionBaseIndex);
                    mBookMarkPosition = 0;
                } else if (mBookMarkPosition > 0) {
                    if ((int) mVoPlayer.setPosition(mBookMarkPosition) == -1) {
                        Logging.e(TAG, " ERROR Bookmark-SetPos failed");
                        fireEvent(PlayerEventType.EVENTTYPE_UNKNOWN_ERROR, 1, 0);
                    } else {
                        Logging.v(TAG, " Bookmark-SetPos = " + mBookMarkPosition);
                    }
                }
            } else {
                Logging.v(TAG, " OnEvent VOOSMP_CB_Error");
                fireEvent(PlayerEventType.EVENTTYPE_UNKNOWN_ERROR, 1, 0);
            }
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO
                && param1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_CHUNK_DOWNLOADOK.getValue()) {
            // The first downloaded chunk schedules mBitrateTask 3 seconds later, lifting the cap
            // play() set; every chunk still fires DOWNLOADOK.
            if (mFirstChunk) {
                mFirstChunk = false;
                Logging.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_CHUNK_DOWNLOADOK, param2 is " + param2);
                mBitrateHandler.postDelayed(mBitrateTask, 3000L);
            }
            fireEvent(PlayerEventType.EVENTTYPE_DOWNLOADOK, 0, 0);
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO
                && param1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE.getValue()) {
            // The new track layout is passed both as a PlayerEventType constant and as the raw
            // param2; other layouts fire nothing.
            if (param2 == VO_OSMP_AVAILABLE_TRACK_TYPE.VO_OSMP_AVAILABLE_PUREAUDIO.getValue()) {
                Logging.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_PUREAUDIO");
                fireEvent(PlayerEventType.EVENTTYPE_MEDIATYPE_CHANGED, PlayerEventType.EVENTTYPE_AVAILABLE_PUREAUDIO, param2);
            } else if (param2 == VO_OSMP_AVAILABLE_TRACK_TYPE.VO_OSMP_AVAILABLE_PUREVIDEO.getValue()) {
                Logging.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_PUREVIDEO");
                fireEvent(PlayerEventType.EVENTTYPE_MEDIATYPE_CHANGED, PlayerEventType.EVENTTYPE_AVAILABLE_PUREVIDEO, param2);
            } else if (param2 == VO_OSMP_AVAILABLE_TRACK_TYPE.VO_OSMP_AVAILABLE_AUDIOVIDEO.getValue()) {
                Logging.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_AUDIOVIDEO");
                fireEvent(PlayerEventType.EVENTTYPE_MEDIATYPE_CHANGED, PlayerEventType.EVENTTYPE_AVAILABLE_AUDIOVIDEO, param2);
            }
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR) {

            Logging.e(TAG, " ERROR OnEvent VOOSMP_CB_Error");
            fireEvent(PlayerEventType.EVENTTYPE_UNKNOWN_ERROR, 1, 0);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE) {

            Logging.v(TAG, " VOOSMP_CB_PlayComplete");

            // For stream type 1, play completion is reported as a lost connection with the
            // engine's params; every other type reports normal completion.
            if (mStreamType == 1) {

                Logging.v(TAG, " Playcomplete to connection lost for live");
                fireEvent(PlayerEventType.EVENTTYPE_CONNECTION_LOST, param1, param2);
            } else {
                fireEvent(PlayerEventType.EVENTTYPE_COMPLETION, 0, 0);
            }

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE) {

            Logging.v(TAG, " VOOSMP_CB_SeekComplete");
            fireEvent(PlayerEventType.EVENTTYPE_SEEKCOMPLETE, 0, 0);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER) {

            // The engine's start-buffering event maps to BUFFER_EMPTY and its stop-buffering event
            // to BUFFER_FULL.
            Logging.v(TAG, " Event VO_OSMP_CB_VIDEO_START_BUFFER");
            fireEvent(PlayerEventType.EVENTTYPE_BUFFER_EMPTY, param1, param2);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER) {

            Logging.v(TAG, " Event VO_OSMP_CB_VIDEO_STOP_BUFFER");
            fireEvent(PlayerEventType.EVENTTYPE_BUFFER_FULL, param1, param2);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_SIZE_CHANGED) {

            Logging.v(TAG, " VOOSMP_CB_VideoSizeChanged");
            fireEvent(PlayerEventType.EVENTTYPE_VIDEOSIZECHANGED, param1, param2);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START) {

            Logging.v(TAG, " Event voOSType.VOOSMP_CB_VideoRenderStart");
            fireEvent(PlayerEventType.EVENTTYPE_VIDEORENDERSTART, param1, param2);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL
                || eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_REJECTED
                || eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_TIMEOUT
                || eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_LOSS) {

            Logging.e(TAG, "ERROR Event Connection error  code " + eventId);
            fireEvent(PlayerEventType.EVENTTYPE_CONNECTION_LOST, param1, param2);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL
                || eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR
                || eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL) {

            Logging.e(TAG, " ERROR OnEvent Error, nID is " + eventId);
            fireEvent(PlayerEventType.EVENTTYPE_UNKNOWN_ERROR, 1, 0);
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_FAIL || eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_NOT_SECURE) {

            Logging.e(TAG, " ERROR OnEvent Error, VOOSMP_SRC_CB_DRM_Fail");
            // DRM failures carry 1001 as param1 and the engine's param1 as param2, the same pair
            // used for adaptive DRM license errors below.
            fireEvent(PlayerEventType.EVENTTYPE_ERROR_DRM_FAIL, 1001, param1);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_BA_HAPPENED) {

            // Bitrate-adaptation and download-recovery notices are only logged.
            Logging.v(TAG, " OnEvent VOOSMP_SRC_CB_BA_Happened, param is " + param1);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER) {

            Logging.v(TAG, " OnEvent VOOSMP_SRC_CB_Download_Fail_Waiting_Recover, param is " + param1);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS) {

            Logging.v(TAG, " OnEvent VOOSMP_SRC_CB_Download_Fail_Recover_Success, param is " + param1);
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED) {

            Logging.v(TAG, " OnEvent VOOSMP_SRC_CB_Open_Finished, param is " + param1);
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR) {

            // Every sub-code except the DRM license error falls through to CONNECTION_LOST with
            // 1002, including sub-codes not listed; the DRM case returns early with DRM_FAIL and
            // 1001.
            Logging.e(TAG, " ERROR VOOSMP_SRC_CB_Adaptive_Streaming_Error arrive , " + param1);

            if (param1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_PARSEFAIL.getValue()) {
                Logging.e(TAG, " ERROR VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_PARSEFAIL");
            } else if (param1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_UNSUPPORTED.getValue()) {
                Logging.e(TAG, " ERROR VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_UNSUPPORTED");
            } else if (param1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_UNSUPPORTED.getValue()) {
                Logging.e(TAG, " ERROR VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_UNSUPPORTED");
            } else if (param1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL.getValue()) {
                Logging.e(TAG, " ERROR VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL playlist download failed");
            } else if (param1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR.getValue()) {
                Logging.e(TAG, " ERROR VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR DRM error occurs.");
                fireEvent(PlayerEventType.EVENTTYPE_ERROR_DRM_FAIL, 1001, param1);
                return null;
            }
            fireEvent(PlayerEventType.EVENTTYPE_CONNECTION_LOST, 1002, param1);
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD) {

            Logging.v(TAG, "VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD");

            // Headers from the shared table are re-applied before every HTTP download. The
            // Del-Cookies entry is removed from the shared table after being applied, so later
            // downloads and requests no longer send it.
            VzmApiImpl api = VzmApiImpl.getInstance();
            Hashtable<String, String> httpHeader = api.getHttpHeaderTable();

            if ((httpHeader != null) && (httpHeader.size() > 0)) {

                // Iterate over a copy, entries may be removed below
                Set<String> keys = new HashSet<String>(httpHeader.keySet());
                // Removing from a Hashtable while iterating its live key set would throw
                // ConcurrentModificationException, hence the HashSet copy.
                for(String header: keys)
                {
                    String value = httpHeader.get(header);
                    Logging.v(TAG, "Header = " + header);
                    Logging.v(TAG, "value = " + value);
                    mVoPlayer.setHTTPHeader(header, value);
                    if (header.equals("Del-Cookies")) {
                        httpHeader.remove(header);
                    }
                }
            } else {
                Logging.e(TAG, "ERROR httpHeader null or size == 0");
            }
            fireEvent(PlayerEventType.EVENTTYPE_SM_HTTP_START_DOWNLOAD, 0, 0);

        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL) {

            Logging.v(TAG, "onRequest VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL");
            fireEvent(PlayerEventType.EVENTTYPE_HTTP_DOWNLOAD_FAILED, 0, 0);
        } else if (eventId == VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PROGRAM_CHANGED) {

            Logging.v(TAG, "VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PROGRAM_CHANGED");
            // A program change may bring a new subtitle set, so the count and language list are
            // refreshed; -1 leaves the previous list in place.
            mSubtitleCount = getSubtitleCount();
            if (mSubtitleCount >= 0) {
                parseCaptionLanguages();
            }
        }
        return null;
    }

    private void fireEvent (int event, int param1, int param2) {

        // Listeners are called synchronously, in registration order, on whatever thread raised the
        // event, often the engine's callback thread.
        final int num = mListeners.size();
        for (int j = 0; j < num; j++) {
            final ArrisMediaPlayer.onPlayerEventListener listener = mListeners.get(j);
            listener.onPlayerEvent(event, param1, param2);
        }

    }

    private boolean readFromInternalStorage(String fname)
    {
        // Reads the named private file one byte at a time, logging each byte; returns false on any
        // exception, including a missing file.
        int ch;
        FileInputStream ins;
        try
        {
            ins = mContext.openFileInput(fname);

            while ( (ch = ins.read()) != -1) {
                Logging.w(" Read From Internal Storage", String.valueOf(ch));
            }
            ins.close();

        } catch (Exception e)
        {
            return false;
        }
        return true;
    }

    // List of decoder types
    private enum VO_OSMP_DECODER_TYPE {

        /**
         * Bit flags: video decoders occupy the low bits and audio decoders start at 0x100000, so
         * one video and one audio flag can be OR-ed together.
         */
        VO_OSMP_DEC_NONE(0x0),
        VO_OSMP_DEC_VIDEO_SW(0x01),
        VO_OSMP_DEC_VIDEO_IOMX(0x02),
        VO_OSMP_DEC_VIDEO_MEDIACODEC(0x04),
        VO_OSMP_DEC_AUDIO_SW(0x100000),
        VO_OSMP_DEC_AUDIO_MEDIACODEC(0x200000),
        VO_OSMP_DECODER_TYPE_MAX(-1);

        private int value;

        VO_OSMP_DECODER_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VO_OSMP_DECODER_TYPE valueOf(int i) {
            // Exact-match linear scan; a combined value such as 0x100001 matches no constant, so
            // it is logged in hex and mapped to VO_OSMP_DEC_NONE.
            for (int index = 0; index < VO_OSMP_DECODER_TYPE.values().length; ++index)
            {
                if (VO_OSMP_DECODER_TYPE.values()[index].getValue() == i) {
                    return VO_OSMP_DECODER_TYPE.values()[index];
                }
            }
            Logging.e(TAG, " VO_OSMP_DECODER_TYPE does not match. id = " + Integer.toHexString(i));
            return VO_OSMP_DEC_NONE;
        }
    }

    public void setStreamingType(int countryCode) {
    }

    private String getUserNativeLibPath(Context context) {
        // Starts from /data/data/<package>/lib and replaces it with the package manager's answer:
        // dataDir plus /lib below API level 10, nativeLibraryDir otherwise. If the package lookup
        // fails, the default is kept.
        String packageName = context.getPackageName();
        String path = "/data/data/"
                + packageName + "/" + "lib";
        int sdk = Build.VERSION.SDK_INT;
        try {
            if (sdk < 10) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                path = packageInfo.applicationInfo.dataDir + "/lib";
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                path = packageInfo.applicationInfo.nativeLibraryDir;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Should not reach here
        }

        return path;
    }

    private void initPlayer() {

        // The engine is initialized with its native library directory, and the trailing slash is
        // appended here; an init failure is only logged.
        Logging.v(TAG, "initPlayer()");
        if (mVoPlayer == null) {
            mVoPlayer = new VOCommonPlayerImpl();
        }

        String strLibraryPath = getUserNativeLibPath(mContext) + "/";
        VOOSMPInitParam param = new VOOSMPInitParam();
        param.setContext(mContext);
        param.setLibraryPath(strLibraryPath);

        if (mVoPlayer.init(mEngineType, param) != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {

            Logging.e(TAG, "Can not create MediaPlayer .");
        } else {
            Logging.e(TAG, "Create MediaPlayer .");
        }

        // Same header pass as at download start: every shared header is set on the engine, and the
        // Del-Cookies entry is removed from the table after its first use.
        VzmApiImpl api = VzmApiImpl.getInstance();
        Hashtable<String, String> httpHeader = api.getHttpHeaderTable();

        if ((httpHeader != null) && (httpHeader.size() > 0)) {

            // Iterate over a copy, entries may be removed below
            Set<String> keys = new HashSet<String>(httpHeader.keySet());
            for(String header: keys)
            {
                String value = httpHeader.get(header);
                Logging.v(TAG, "Header = " + header);
                Logging.v(TAG, "value = " + value);
                mVoPlayer.setHTTPHeader(header, value);
                if (header.equals("Del-Cookies")) {
                    httpHeader.remove(header);
                }
            }
        } else {
            Logging.e(TAG, "ERROR httpHeader null or size == 0");
        }

        Logging.v(TAG, "TelviNex Version " +
                mVoPlayer.getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE.VO_OSMP_MODULE_TYPE_SDK));
    }
    public String getUserPath(Context context) {
        // Returns the app data directory from the package manager, or /data/data/<package> when
        // the lookup fails.
        String packageName = context.getPackageName();
        String path = "/data/data/"
                + packageName;
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            path = packageInfo.applicationInfo.dataDir;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }
    @Override
    public VzmStreamPosition getStreamPosition() {

        // Returns null when there is no engine or, for live-style types, when the URL or the
        // server range query fails; seekTo treats null as an invalid seek.
        VzmStreamPosition position = new VzmStreamPosition();

        Logging.v(TAG, "  getStreamPosition() mStreamType: " + mStreamType);

        if (mVoPlayer == null) {
            Logging.e(TAG, " ERROR: VO player is null");
            return null;
        }

        // File-like types report a range from 0 to the known length: the external duration for
        // type 7, the engine's duration otherwise.
        if ((mStreamType == 4) || (mStreamType == 3)
                || (mStreamType == 7) || (mStreamType == 5)) {

            position.startTime = 0;
            if (mStreamType == 7) {
                position.endTime = (int) mHlsConetntLen;
            } else {
                position.endTime = (int) mVoPlayer.getDuration();
            }
            position.currentTime = (int)mVoPlayer.getPosition();
            if ((mStreamType == 7) && (mHlsBaseIndex != -1)) {
                Logging.v(TAG, " Player Current Pos " + position.currentTime + " HlsCurrentPositionBaseIndex " + mHlsCurrentPositionBaseIndex);
                // Right after a seek or open the player still reports 0, so the base alone is
                // returned.
                if (position.currentTime == 0) { // first time
                    position.currentTime = mHlsBaseIndex;
                } else {
                    // For stream type 7 the player restarts at 0 after each range-header seek, so
                    // the real position is the last seek target plus the distance moved since the
                    // seek. For example, base 600000 and player now at 2000 after the reset to 0
                    // gives 600000 + 2000 = 602000. Math.abs keeps the offset
                    // positive if the player position lands below the captured base.
                    position.currentTime = mHlsBaseIndex + (Math.abs(position.currentTime - mHlsCurrentPositionBaseIndex));
                }
                Logging.v(TAG, " Current Hls pos " + position.currentTime);
            }
        } else {

            // Every call in this branch makes a blocking HEAD request to the server for its
            // current seek range.
            Logging.v(TAG, "  getStreamPosition() live-streaming case ");
            if ((mContentUrl == null) || (mContentUrl.trim().length() == 0)) {

                Logging.e(TAG, " ERROR: Invalid Content URL");
                return null;
            }
            VzmStreamPosition range = getAvailableSeekRange(mContentUrl);
            if (range == null) {
                Logging.e(TAG, " ERROR: getting Available range");
                return null;
            }
            position.currentTime = (int) mVoPlayer.getPosition();
            position.startTime = range.startTime;
            position.endTime = range.endTime;

            // For type 2 the first call pins the base to the range end, so reporting starts at the
            // live edge. Later calls add the player position: a base of 7200000 with the player at
            // 5000 gives 7205000, until seekTo resets the base to 0.
            if (mStreamType == 2) {

                if (mLodBaseIndex == -1) {
                    mLodBaseIndex = position.endTime;
                    position.currentTime = mLodBaseIndex;
                    Logging.v(TAG, " LOD stream base index  " + mLodBaseIndex);
                } else {
                    position.currentTime = position.currentTime + mLodBaseIndex;
                }
            }
        }
        Logging.v(TAG, "  Current Player post " + position.currentTime);
        return (position);
    }

    public static VzmStreamPosition getAvailableSeekRange(String url) {

        // Runs the HEAD request on a new thread but joins it immediately, so the caller blocks up
        // to the connect and read timeouts. A non-200 status, an empty body or a failed parse all
        // yield null.
        Logging.v(TAG, "  getAvailableSeekRange() ");
        if ((url == null) || (url.trim().length() == 0)) {

            Logging.e(TAG, " ERROR: Invalid Content URL");
            return null;
        }

        HttpThread req = new HttpThread(url, HttpThread.REQ_TYPE_HEAD, null);
        // Add "getAvailableSeekRange.dlna.org"
        req.addHttpHeader("getAvailableSeekRange.dlna.org", "1");
        // Timeout of 2seconds.
        req.setTimeout(2000, 2000);
        Thread thread = new Thread(req);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logging.e(TAG, " ERROR: Unable to get Seek Range");
            return null;
        }
        if (req.getStatusCode() != 200) {
            Logging.e(TAG, " ERROR: Unable to get Seek Range response");
            return null;
        }
        String response = req.getResponseData();
        if ((response == null) || (response.trim().length() == 0)) {
            Logging.e(TAG, " ERROR: Invalid or null AvailableSeekRange response ");
            return null;
        }
        // The response body is handed to the seek-range parser, whose result is expected to be a
        // VzmStreamPosition carrying the start and end times.
        final VzmStreamPosition srange = (VzmStreamPosition)
                ParserFactory.parse(response, ParserFactory.PARSER_AVAILABLE_SEEK_RANGE);

        if (srange == null) {
            Logging.e(TAG, " ERROR: Unablet to parser response ");
            return null;
        }
        return (srange);
    }
    @Override
    public void setBookMark(int position) {
        // Takes effect only if set before the next open completes; OPEN_FINISHED handling consumes
        // it.
        Logging.v(TAG, " setBookMark() position " + position);
        mBookMarkPosition = position;
    }
    @Override
    public VOCommonPlayerImpl getPlayerInstance() {

        // A missing engine is only logged, and the null reference is still returned.
        if (mVoPlayer == null) {
            Logging.e(TAG, " ERROR: Player is null. No Current Playback session");
        }
        return ((VOCommonPlayerImpl)mVoPlayer);
    }

    //@HLS Seek relatd
    private boolean sendTimeSeekRangeHeader(long position) {

        // Asks the server to restart the stream at position, using an open-ended npt range built
        // by Utils.getNptTimeFormat and a blocking GET with 10 second timeouts; only status 200
        // counts as success.
        Logging.v(TAG, "  sendTimeSeekRangeHeader() ");
        if ((mContentUrl == null) || (mContentUrl.trim().length() == 0)) {

            Logging.e(TAG, " ERROR: Invalid Content URL");
            return false;
        }

        String range = "npt=" + Utils.getNptTimeFormat(position) + "-";
        Logging.v(TAG, " TimeSeekRange.dlna.org: " + range);

        HttpThread req = new HttpThread(mContentUrl, HttpThread.REQ_TYPE_GET, null);
        req.addHttpHeader("TimeSeekRange.dlna.org", range);
        req.setTimeout(10000, 10000);

        // Shared headers are copied onto the request without removing Del-Cookies, unlike the
        // engine-side header pass.
        if (mStreamType == 7) {
            VzmApiImpl api = VzmApiImpl.getInstance();
            Hashtable<String, String> httpHeader = api.getHttpHeaderTable();

            if ((httpHeader != null) && (httpHeader.size() > 0)) {

                Set<String> keys = httpHeader.keySet();
                for(String header: keys)
                {
                    String value = httpHeader.get(header);
                    Logging.v(TAG, "Header = " + header);
                    Logging.v(TAG, "value = " + value);
                    req.addHttpHeader(header, value);
                }
            } else {
                Logging.e(TAG, "ERROR httpHeader null or size == 0");
            }
        }
        Thread thread = new Thread(req);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logging.e(TAG, " ERROR: Unable to send TimeSeekRange header");
            return false;
        }
        if (req.getStatusCode() != 200) {
            Logging.e(TAG, " ERROR: in TimeSeekRange response code = " + req.getStatusCode());
            return false;
        }
        return true;
    }

    private boolean sendPlaySpeedHeader(String url, boolean value) {

        // Sends PlaySpeed 1 to resume or 0 to pause, together with all shared headers, as a
        // blocking GET with 2 second timeouts; only status 200 is treated as success.
        Logging.v(TAG, "  sendPlaySpeedHeader() ");
        if ((url == null) || (url.trim().length() == 0)) {

            Logging.e(TAG, " ERROR: Invalid Content URL");
            return false;
        }

        String strValue = String.valueOf(value ? 1 : 0);
        Logging.v(TAG, " PlaySpeed.dlna.org: " + strValue);

        HttpThread req = new HttpThread(url, HttpThread.REQ_TYPE_GET, null);
        // Add "PlaySpeed.dlna.org"
        req.addHttpHeader("PlaySpeed.dlna.org", strValue);
        // Timeout of 2seconds.
        req.setTimeout(2000, 2000);

        VzmApiImpl api = VzmApiImpl.getInstance();
        Hashtable<String, String> httpHeader = api.getHttpHeaderTable();

        if ((httpHeader != null) && (httpHeader.size() > 0)) {

            Set<String> keys = httpHeader.keySet();
            for(String header: keys)
            {
                String strTemp = httpHeader.get(header);
                Logging.v(TAG, "Header = " + header);
                Logging.v(TAG, "value = " + strTemp);
                req.addHttpHeader(header, strTemp);
            }
        } else {
            Logging.e(TAG, "ERROR httpHeader null or size == 0");
        }

        Thread thread = new Thread(req);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logging.e(TAG, " ERROR: Unable to send PlaySpeed header");
            return false;
        }
        if (req.getStatusCode() != 200) {
            Logging.e(TAG, " ERROR: in PlaySpeed response code = " + req.getStatusCode());
            return false;
        }
        return (true);
    }
}
