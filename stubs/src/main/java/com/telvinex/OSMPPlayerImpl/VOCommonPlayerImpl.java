// Stand-in for the native video player SDK's player (a native renderer that no registry serves).
// It renders nothing. It plays the stream it is handed on a clock: opening reports "open finished"
// (an HLS playlist is fetched first, and its #EXTINF durations give the length when the caller did
// not), start reports "render start", the position runs with the clock while playing, seeks report
// "seek complete", and reaching the length reports "play complete". A stream whose length is not
// known plays on without completing, like a live one. A CDN cookie handed over as a Set-Cookie
// header goes back on the player's requests as a Cookie. There are no audio or subtitle tracks.
package com.telvinex.OSMPPlayerImpl;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPDRMInit;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VOCommonPlayerImpl implements VOCommonPlayer {

    private static final VO_OSMP_RETURN_CODE OK = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    private static final VO_OSMP_RETURN_CODE BAD_STATE = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private VOCommonPlayerListener mListener;
    private boolean mInitialized;
    private volatile boolean mOpened;
    private boolean mPlaying;
    private boolean mRendered;
    private String mUrl;
    /** Length in milliseconds; 0 when unknown. */
    private volatile long mDuration;
    /** Position at the last start, pause or seek. */
    private long mBasePosition;
    /** Clock time of the last start while playing. */
    private long mStartClock;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            mBasePosition = mDuration;
            mPlaying = false;
            fire(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE, 0, 0);
        }
    };

    @Override
    public VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param) {
        mInitialized = true;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        mListener = listener;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE open(final String url, VOOSMPType.VO_OSMP_SRC_FLAG flag,
            final VOOSMPType.VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam param) {
        if (!mInitialized || url == null) {
            return BAD_STATE;
        }
        mUrl = url;
        mDuration = (param != null) ? Math.max(0, param.getDuration()) : 0;
        mBasePosition = 0;
        mPlaying = false;
        mRendered = false;
        if (flag == VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean ok = load(url, format);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!url.equals(mUrl)) {
                                return; // closed or reopened meanwhile
                            }
                            mOpened = ok;
                            if (ok) {
                                fire(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, OK.getValue(), 0);
                            } else {
                                fire(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL, 0, 0);
                            }
                        }
                    });
                }
            }, "VOCommonPlayerImpl-open").start();
            return OK;
        }
        mOpened = load(url, format);
        return mOpened ? OK : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_UNKNOWN;
    }

    /** Reads an HLS playlist for its length when none was given; other sources are taken as they are. */
    private boolean load(String url, VOOSMPType.VO_OSMP_SRC_FORMAT format) {
        boolean hls = format == VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_FFSTREAMING_HLS
                || url.toLowerCase().contains(".m3u8");
        if (!hls || !url.toLowerCase().startsWith("http")) {
            return true;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            double seconds = 0;
            boolean ended = false;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring("#EXTINF:".length());
                    int comma = value.indexOf(',');
                    seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
            reader.close();
            // A playlist without an end tag is live: its length is not known.
            if (mDuration == 0 && ended) {
                mDuration = (long) (seconds * 1000);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (NumberFormatException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public VO_OSMP_RETURN_CODE start() {
        if (!mOpened) {
            return BAD_STATE;
        }
        if (!mPlaying) {
            mPlaying = true;
            mStartClock = SystemClock.elapsedRealtime();
            scheduleCompletion();
            if (!mRendered) {
                mRendered = true;
                fire(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START, 0, 0);
            }
        }
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE pause() {
        if (!mOpened) {
            return BAD_STATE;
        }
        mBasePosition = getPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mComplete);
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE stop() {
        if (!mOpened) {
            return BAD_STATE;
        }
        pause();
        mBasePosition = 0;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE close() {
        mHandler.removeCallbacks(mComplete);
        mOpened = false;
        mPlaying = false;
        mUrl = null;
        mDuration = 0;
        mBasePosition = 0;
        return OK;
    }

    @Override
    public VO_OSMP_RETURN_CODE destroy() {
        close();
        mListener = null;
        mInitialized = false;
        return OK;
    }

    @Override
    public long getPosition() {
        if (!mOpened) {
            return 0;
        }
        long position = mBasePosition;
        if (mPlaying) {
            position += SystemClock.elapsedRealtime() - mStartClock;
        }
        return (mDuration > 0) ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mOpened ? mDuration : 0;
    }

    @Override
    public long setPosition(long position) {
        if (!mOpened || position < 0 || (mDuration > 0 && position > mDuration)) {
            return -1;
        }
        mBasePosition = position;
        if (mPlaying) {
            mStartClock = SystemClock.elapsedRealtime();
            scheduleCompletion();
        }
        fire(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE, 0, 0);
        return position;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mComplete);
        if (mDuration > 0) {
            mHandler.postDelayed(mComplete, Math.max(0, mDuration - mBasePosition));
        }
    }

    @Override
    public long getMinPosition() {
        return 0;
    }

    @Override
    public long getMaxPosition() {
        return mOpened ? mDuration : 0;
    }

    private void fire(final VO_OSMP_CB_EVENT_ID id, final int param1, final int param2) {
        final VOCommonPlayerListener listener = mListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVOEvent(id, param1, param2, null);
            }
        });
    }

    /** Entry for events coming from the native layer, which this stand-in doesn't have. */
    public void onVOEventInternal(int nID, long nParam1, long nParam2, Object obj) {
        VO_OSMP_CB_EVENT_ID id = VO_OSMP_CB_EVENT_ID.valueOf(nID);
        if (id != null) {
            fire(id, (int) nParam1, (int) nParam2);
        }
    }

    @Override
    public String getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE module) {
        return "stand-in";
    }

    @Override
    public String getFrameScrubbingThumbnail(int percent) {
        return null;
    }

    /**
     * A "Set-Cookie" value, in Set-Cookie form with its attributes and line end, gives the cookie
     * that the player sends back on its requests; other headers are sent as they are.
     */
    @Override
    public VO_OSMP_RETURN_CODE setHTTPHeader(String name, String value) {
        if ("Set-Cookie".equalsIgnoreCase(name) && value != null) {
            try {
                for (HttpCookie cookie : HttpCookie.parse(value.trim())) {
                    mHeaders.put("Cookie", cookie.getName() + "=" + cookie.getValue());
                }
            } catch (IllegalArgumentException e) {
                return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
            }
            return OK;
        }
        mHeaders.put(name, value);
        return OK;
    }

    @Override
    public int getAudioCount() {
        return 0;
    }

    @Override
    public VOCommonPlayerAssetSelection.VOOSMPAssetProperty getAudioProperty(int index) {
        return NO_PROPERTIES;
    }

    @Override
    public int getSubtitleCount() {
        return 0;
    }

    @Override
    public VOCommonPlayerAssetSelection.VOOSMPAssetProperty getSubtitleProperty(int index) {
        return NO_PROPERTIES;
    }

    @Override
    public VO_OSMP_RETURN_CODE selectAudio(int index) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
    }

    @Override
    public VO_OSMP_RETURN_CODE selectSubtitle(int index) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_PARAMID;
    }

    @Override
    public VO_OSMP_RETURN_CODE commitSelection() {
        return OK;
    }

    @Override
    public VOCommonPlayerAssetSelection.VOOSMPAssetIndex getPlayingAsset() {
        return new VOCommonPlayerAssetSelection.VOOSMPAssetIndex() {
            @Override
            public int getAudioIndex() {
                return -1;
            }

            @Override
            public int getSubtitleIndex() {
                return -1;
            }
        };
    }

    private static final VOCommonPlayerAssetSelection.VOOSMPAssetProperty NO_PROPERTIES =
            new VOCommonPlayerAssetSelection.VOOSMPAssetProperty() {
                @Override
                public int getPropertyCount() {
                    return 0;
                }

                @Override
                public String getKey(int index) {
                    return null;
                }

                @Override
                public Object getValue(int index) {
                    return null;
                }
            };

    // Settings for rendering, DRM and buffering: nothing here renders or decrypts, so they are
    // accepted and have no effect.

    @Override public VO_OSMP_RETURN_CODE setView(SurfaceView view) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setViewSize(int width, int height) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() { return OK; }
    @Override public VO_OSMP_RETURN_CODE setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO ratio) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setVolume(float volume) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setLicenseContent(byte[] content) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setPreAgreedLicense(String license) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setDRMInitData(VOOSMPDRMInit init) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) { return OK; }
    @Override public VO_OSMP_RETURN_CODE enableAudioEffect(boolean enable) { return OK; }
    @Override public VO_OSMP_RETURN_CODE enableLiveStreamingDVRPosition(boolean enable) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setHTTPRetryTimeout(int seconds) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setInitialBufferingTime(int millis) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setPresentationDelay(int seconds) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setPreferredSubtitleLanguage(String[] languages) { return OK; }
    @Override public VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleTypeface(Typeface typeface) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontName(String name) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontBold(boolean bold) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontItalic(boolean italic) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontSizeScale(int scale) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontColor(int color) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontOpacity(int opacity) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontBackgroundColor(int color) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontBackgroundOpacity(int opacity) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundColor(int color) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleWindowBackgroundOpacity(int opacity) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontEdgeType(int type) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontEdgeColor(int color) { return OK; }
    @Override public VO_OSMP_RETURN_CODE setSubtitleFontEdgeOpacity(int opacity) { return OK; }
}
