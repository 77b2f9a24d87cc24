/*
 * Wraps a native OSMP player engine so it can be driven through the BasePlayer calls: the
 * constructor creates and initialises the engine, and play configures licence, DRM library,
 * capabilities and subtitles before opening the URL asynchronously. Playback actually starts in
 * onVOEvent when the engine reports that the asynchronous open finished. Engine callbacks are
 * translated into integer status events for onPlayerEventListener instances and also forwarded
 * unchanged to the raw VO listeners. Every other method delegates to the shared vonMediaPlayer
 * field, and stop destroys and nulls it, so later calls become no-ops or return 0, null, "" or
 * false.
 */
package com.qualelia.playerapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.calbevel.DrmPointerAPI;
import com.qualelia.client.MSC;
import com.qualelia.client.SMLog;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPDRMInit;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HLSPlayer extends BasePlayer implements VOCommonPlayerListener {

	private static final String TAG = HLSPlayer.class.toString();

	/**
	 * Static and set only when still null, so the context passed to the first HLSPlayer is reused
	 * by every later instance and by the static copyfile.
	 */
	private static Context mCxt = null;
	/**
	 * Directory that cap.xml is copied into by the constructor and read back from by play.
	 */
	private String mDataDir;
	private VOCommonPlayer vonMediaPlayer = null;
	private String mCdnCookie = null;
	
	/**
	 * Receives the translated status codes from fireEvent; listeners are appended without a
	 * duplicate check, so one added twice is called twice.
	 */
	List<SMMediaPlayer.onPlayerEventListener> mListeners = null;
	List<SMMediaPlayer.onVOEventListener> mVOEventListeners = null;
	List<SMMediaPlayer.onVOSyncEventListener> mVOSyncEventListeners = null;
	
	/**
	 * Reset to true by each play; the first downloaded chunk clears it, so mBitrateTask is posted
	 * at most once per play call.
	 */
	private Boolean mFirstChunk = true;
	/**
	 * Created without an explicit looper, so it binds to the looper of the thread that constructs
	 * the HLSPlayer, and mBitrateTask runs on that thread.
	 */
	private Handler mBitrateHandler = new Handler();
	/**
	 * Replaces the 500000 threshold set in play with 0, 0; the null check matters because stop may
	 * destroy the engine within the 3000 ms delay.
	 */
	private Runnable mBitrateTask = new Runnable() {
		public void run() {
			if (vonMediaPlayer != null) {
				vonMediaPlayer.setBitrateThreshold(0, 0);
			}
		}
	};
	
	/**
	 * Order matters here: the data directory must be known before cap.xml is copied, and the
	 * engine listener is attached only after init succeeds.
	 */
	HLSPlayer(final Context context) {
		if (mCxt == null) {
			mCxt = context;
		}
		
		mListeners = new ArrayList<SMMediaPlayer.onPlayerEventListener>();
		mVOEventListeners = new ArrayList<SMMediaPlayer.onVOEventListener>();
		mVOSyncEventListeners = new ArrayList<SMMediaPlayer.onVOSyncEventListener>();

		try {
			// Prefers the data directory reported by PackageManager and falls back to
			// /data/data/<package> when the package lookup fails.
			mDataDir = mCxt.getPackageManager().getPackageInfo(mCxt.getPackageName(),0).applicationInfo.dataDir;
		}
		catch (PackageManager.NameNotFoundException e) {
			mDataDir = "/data/data/"+ mCxt.getPackageName();
		}
		// Copies the asset on every construction; copyfile truncates any existing file, so the
		// bundled asset always replaces the earlier copy.
		copyfile("cap.xml", "cap.xml", mDataDir);
		SMLog.i(TAG, "SMMediaPlayer()");

		vonMediaPlayer = new VOCommonPlayerImpl();

		// The engine is given the directory with a trailing slash appended, e.g. "/system/lib/".
		String libPath = getUserNativeLibPath(mCxt) + "/";
		VOOSMPType.VO_OSMP_PLAYER_ENGINE playerEngine = VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
		VOOSMPInitParam initParam = new VOOSMPInitParam();
		initParam.setContext(mCxt);
		initParam.setLibraryPath(libPath);

		// When init fails the engine listener is never set, so no onVOEvent or onVOSyncEvent
		// callbacks arrive for this instance.
		VOOSMPType.VO_OSMP_RETURN_CODE ret = vonMediaPlayer.init(playerEngine, initParam);
		
		if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			SMLog.v(TAG, "MediaPlayer is created.");
			vonMediaPlayer.setOnEventListener(this);
		} else {
			SMLog.v(TAG, "MediaPlayer create error: " + ret);
			fireEvent(0, 0, 0, null);
		}

	}

	/**
	 * Configures the engine in a fixed sequence (view, licence, DRM library, audio effect,
	 * capability file, subtitles, MSC options, bitrate threshold) and then opens the URL; playback
	 * begins later, in the OPEN_FINISHED branch of onVOEvent.
	 */
	void play(final String mUrl, final SurfaceView surfaceView) {

		SMLog.i(TAG, "Play start");

		/**
		 *  DRM specific code
		 */
        boolean DRMEnabled = false;
        // is drm enabled
        String ssrv_port = System.getenv("MSC_R_PORT");
        // DRM mode is chosen only when MSC_R_PORT parses to a positive integer; an unset variable
        // means non-DRM, and a non-numeric value makes parseInt throw NumberFormatException out of
        // play.
        if (ssrv_port != null && Integer.parseInt(ssrv_port) > 0) {
            DRMEnabled = true;
        }
		vonMediaPlayer.setView(surfaceView);

        AssetManager am = mCxt.getAssets();
        // One read call fills at most 32768 bytes, and the whole array is handed to
        // setLicenseContent whatever the count; a failed open is only printed and setup continues.
        byte[] buff = new byte[32768];
        InputStream iss = null;
        try {
            iss = am.open("voVidDec.dat");
            iss.read(buff);
            iss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        vonMediaPlayer.setLicenseContent(buff);

        if (DRMEnabled) {
            // For DRM protected streams
            // use voX_Moto_AES128
            int DRMPosition = 0;
            try {
                DrmPointerAPI api = new DrmPointerAPI();
                // Any exception from the pointer lookup leaves DRMPosition at 0, which is still
                // passed to setThirdPartyFunctionSet below.
                DRMPosition = (int) api.get_DRMPointer();
            }
            catch (Exception e) {
                e.printStackTrace();
                DRMPosition = 0;
            }
            // Both branches load their DRM library through the same entry symbol "voGetDRMAPI";
            // only the library name differs.
            vonMediaPlayer.setDRMLibrary("voDRM_Moto_AES128", "voGetDRMAPI");
            VOOSMPDRMInit drmInitData = new VOOSMPDRMInit(0L, null);
            vonMediaPlayer.setDRMInitData(drmInitData.setThirdPartyFunctionSet(DRMPosition));
            SMLog.v(TAG, "DRM Pointer: " + DRMPosition);
        } else {
            // For non DRM cases
            // use voX_TelviNex_AES128
            vonMediaPlayer.setDRMLibrary("voDRM_TelviNex_AES128", "voGetDRMAPI");
        }

        vonMediaPlayer.enableAudioEffect(false);
	
		// Reads the cap.xml copy that the constructor placed in mDataDir.
		vonMediaPlayer.setDeviceCapabilityByFile(mDataDir + "/cap.xml");
		vonMediaPlayer.enableSubtitle(true);
		
		MSC.setPlayerOptions(vonMediaPlayer);
		// Paired with mBitrateTask: the 500000 threshold applies until 3000 ms after the first
		// chunk download of this play call.
		mFirstChunk = true;
		vonMediaPlayer.setBitrateThreshold(500000, 0);
		// With the async flag, open returns before the stream is ready, which is why start is
		// called from the OPEN_FINISHED callback rather than here.
		VOOSMPType.VO_OSMP_SRC_FLAG nFlag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
		VOOSMPType.VO_OSMP_SRC_FORMAT nFormat = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;

		VOOSMPOpenParam pOpenParam = new VOOSMPOpenParam();
		// The decoder type is a bitmask: the software video and software audio values are OR-ed
		// together so both decoders are software.
		pOpenParam.setDecoderType(VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue() | VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue());

		VOOSMPType.VO_OSMP_RETURN_CODE ret = vonMediaPlayer.open(mUrl, nFlag,
				nFormat, pOpenParam);

		// Only a failure of the open call itself is reported here as (0, 0, 0); failures found
		// later arrive through onVOEvent.
		if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			SMLog.v(TAG, "MediaPlayer is Opened.");

		} else {
			SMLog.v(TAG, "MediaPlayer Open error: " + ret);
			SMLog.v(TAG, "MediaPlayer Open url: " + mUrl);
			fireEvent(0, 0, 0, null);
		}

	}

	void pause() {
		if (vonMediaPlayer != null) {
			vonMediaPlayer.pause();
			SMLog.i(TAG, "vonMediaPlayer.pause()");
		}
	}

	void resume() {
		if (vonMediaPlayer != null) {
			// Uses the same engine start call that begins playback after the asynchronous open.
			vonMediaPlayer.start();
			SMLog.i(TAG, "vonMediaPlayer.resume()");
		}
	}

	void stop() {
		SMLog.i(TAG, "Stop");

		// Stops, closes and destroys the engine in that order, then nulls it; only the constructor
		// creates an engine, so this instance cannot play again.
		if (vonMediaPlayer != null) {
			vonMediaPlayer.stop();
			vonMediaPlayer.close();
			vonMediaPlayer.destroy();
			vonMediaPlayer = null;
		}
	}

	void setDisplaySize(int newSurfaceWidth, int newSurfaceHeight) {
		if (vonMediaPlayer != null){
			vonMediaPlayer.setViewSize(newSurfaceWidth, newSurfaceHeight);
		}
	}

	void setDisplay(SurfaceView newFragment) {
		if (vonMediaPlayer != null){
			vonMediaPlayer.setView(newFragment);
		}
	}

	void setEventListener(SMMediaPlayer.onPlayerEventListener listener) {
		mListeners.add(listener);
	}
			
	void seekTo(long position) {
		if (vonMediaPlayer != null){
			vonMediaPlayer.setPosition(position);
			SMLog.i(TAG, "seekTo");
		}
	}
	
	void enableClosedCaption(boolean enable) {
		if (vonMediaPlayer != null)
			vonMediaPlayer.enableSubtitle(enable);
	}

	long getPosition() {
		// Returns 0 once stop has destroyed the engine.
		return ( vonMediaPlayer == null )? 0 : vonMediaPlayer.getPosition();
	}

    long getDuration() {
    	return ( vonMediaPlayer == null )? 0 : vonMediaPlayer.getDuration();
    }

    String getFrameScrubbingThumbnail(int percent) {
    	return ( vonMediaPlayer == null )? null : vonMediaPlayer.getFrameScrubbingThumbnail(percent);
    }

    public void setCDNCookie(String name, String value, String ExpDate, String path, String domain) {
    	SMLog.d(TAG, "setCDNCookie : name:" + name + ", expire:" + ExpDate  + " , path:" + path + ", domain:" + domain);
    	// For example name "a", value "b", path "/", domain "d" and expiry "E" give "a=b; Path=/;
    	// Domain=d; Expires=E;\r\n"; the log line omits the value.
    	mCdnCookie =  name + "=" + value +
							"; Path=" + path + "; Domain=" + domain +
							"; Expires=" + ExpDate + ";\r\n";

		// Without an engine the string is only kept in mCdnCookie and no header is set.
		if (vonMediaPlayer != null) {
			vonMediaPlayer.setHTTPHeader("Set-Cookie", mCdnCookie);
		}
    }

	public void setHeader(String type, String value) {
		// Without an engine neither the log nor the header call happens.
		if (vonMediaPlayer != null) {
	    	SMLog.d(TAG, "setHeader : name:" + type + ", value:" + value);
	
	        vonMediaPlayer.setHTTPHeader(type, value);
        }
	}

    public int getAudioTrackSize() {
        return ( vonMediaPlayer == null )?
                0 : vonMediaPlayer.getAudioCount();
    }

    public int getAudioTrackID(int trackIndex) {
    	// Track IDs are the same as track indexes.
    	return trackIndex;
    }
    
    public String getAudioTrackDisplay(int trackIndex) {
        if (vonMediaPlayer == null) return "";

        VOCommonPlayerAssetSelection.VOOSMPAssetProperty p = vonMediaPlayer.getAudioProperty(trackIndex);

        String lang = null;
        // Takes the value of the first property whose key equals "language"; the value is cast to
        // String.
        for (int i = 0; i < p.getPropertyCount(); i++) {
            if (p.getKey(i).compareTo("language") == 0) {
                lang = (String) p.getValue(i);
                break;
            }
        }
        // With no language property the label is built from the index, e.g. track 2 gives "A2".
        return (lang == null)? ("A" + trackIndex) : lang;
    }

    public boolean getAudioTrackPlaying(int trackIndex) {
        if (vonMediaPlayer == null) return false;
        // Compares against the audio index of the asset the engine is currently playing.
        return (trackIndex == vonMediaPlayer.getPlayingAsset().getAudioIndex())? true : false;
    }

    public void selectAudioTrack(int audioTrackIndex) {
        if (vonMediaPlayer != null) {
            vonMediaPlayer.selectAudio(audioTrackIndex);
            // The selection takes effect only after commitSelection, so both calls are needed.
            vonMediaPlayer.commitSelection();
        }
    }

    public int getCCTrackSize() {
        return ( vonMediaPlayer == null )?
                0 : vonMediaPlayer.getSubtitleCount();
    }

    public int getCCTrackID(int trackIndex) {
    	return trackIndex;
    }
    
    public String getCCTrackDisplay(int trackIndex) {
        if (vonMediaPlayer == null) return "";

        VOCommonPlayerAssetSelection.VOOSMPAssetProperty p = vonMediaPlayer.getSubtitleProperty(trackIndex);

        String lang = null;
        for (int i = 0; i < p.getPropertyCount(); i++) {
            if (p.getKey(i).compareTo("language") == 0) {
                lang = (String) p.getValue(i);
                break;
            }
        }
        // Same lookup as for audio, with "Subt" as the fallback prefix, e.g. track 3 gives
        // "Subt3".
        return (lang == null)? ("Subt" + trackIndex) : lang;
    }

    public boolean getCCTrackPlaying(int trackIndex) {
        if (vonMediaPlayer == null) return false;
        return (trackIndex == vonMediaPlayer.getPlayingAsset().getSubtitleIndex())? true : false;
    }

    public void selectCCTrack(int ccTrackIndex) {
        if (vonMediaPlayer != null) {
            vonMediaPlayer.selectSubtitle(ccTrackIndex);
            vonMediaPlayer.commitSelection();
        }
    }

    public void selectClosedCaptionType(boolean isDefaultCaptionSelected) {
        // Only logs a warning and changes no state.
        SMLog.w(TAG, "selectClosedCaptionType has been deprecated.");
    }

    private static void copyfile(String dex_src, String dex_name, String output){
        InputStream is;
        FileOutputStream os;
        //首先复制
        try {
            is = mCxt.getAssets().open(dex_src);
            File newApkPath = new File(output + "/" + dex_name);
            // createNewFile does nothing if the file exists; the FileOutputStream opened next
            // truncates it, so the copy always replaces the old contents.
            newApkPath.createNewFile();

            os = new FileOutputStream(newApkPath);
            byte[] buffer = new byte[4096];
            int count=-1;
            // Copies in 4096-byte blocks until read returns -1; an IOException is printed and the
            // copy is abandoned.
            while((count=is.read(buffer))!=-1){
                os.write(buffer, 0, count);
            }
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Maps each engine callback to a status code for the player listeners through fireEvent, then
	 * forwards every callback unchanged to the VO listeners, whichever branch ran.
	 */
	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID,
			int nParam1, int nParam2, Object pObj) {

		if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO) {
			if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE.getValue()) {
				SMLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE, param2 is " + nParam2);
				// The new bitrate from nParam2 travels to listeners in the extras argument.
				fireEvent( 101, 0, nParam2, pObj ); // Return bitrate information through extras
			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_CHUNK_DOWNLOADOK.getValue()) {
				// Status 111 is fired for every downloaded chunk, but only the first one after
				// play schedules mBitrateTask.
				if (mFirstChunk) {
					mFirstChunk = false;
					SMLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_CHUNK_DOWNLOADOK, param2 is " + nParam2);
				    mBitrateHandler.postDelayed(mBitrateTask, 3000);
				}
				fireEvent( 111, 0, 0, pObj );
			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE.getValue()) {
				// media type change: 103 audio only, 104 video only, 105 audio and video
				if (nParam2 == VO_OSMP_AVAILABLE_TRACK_TYPE.VO_OSMP_AVAILABLE_PUREAUDIO.getValue()) {
					SMLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_PUREAUDIO");
					// Media type values other than the three checked here fire no event.
					fireEvent(102, 103, nParam2, pObj);
				} else if (nParam2 == VO_OSMP_AVAILABLE_TRACK_TYPE.VO_OSMP_AVAILABLE_PUREVIDEO.getValue()) {
					SMLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_PUREVIDEO");
					fireEvent(102, 104, nParam2, pObj);
				} else if (nParam2 == VO_OSMP_AVAILABLE_TRACK_TYPE.VO_OSMP_AVAILABLE_AUDIOVIDEO.getValue()) {
					SMLog.v(TAG, "OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE, VOOSMP_AVAILABLE_AUDIOVIDEO");
					fireEvent(102, 105, nParam2, pObj);
				}
			}
		} else if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR) {
			SMLog.v(TAG, "OnEvent VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_ERROR");
			// A generic engine error is sent as status 0 with subCode 1, so listeners can tell it
			// apart from the (0, 0) failures raised by init, open and start.
			fireEvent(0, 1, 0, pObj);
		} else if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE) {
			SMLog.v(TAG, "VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE");
			fireEvent(5, 0, 0, pObj);
		} else if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE) {
			SMLog.v(TAG, "VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_SEEK_COMPLETE");
			fireEvent(3, 0, 0, pObj);
		} else if ( nID == VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_SIZE_CHANGED ) {
			SMLog.v(TAG, "VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_SIZE_CHANGED");
			// Size and aspect-ratio events pass nParam1 and nParam2 through unchanged as subCode
			// and extras.
			fireEvent(2, nParam1, nParam2, pObj);
		} else if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_ASPECT_RATIO) {
			SMLog.v(TAG, "VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_ASPECT_RATIO");
			fireEvent(6, nParam1, nParam2, pObj);
		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START) {
			SMLog.v(TAG, "Event VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START");
			fireEvent(107, nParam1, nParam2, pObj);
		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER) {
			SMLog.v(TAG, "Event VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER");
			fireEvent(108, nParam1, nParam2, pObj);
		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER) {
			SMLog.v(TAG, "Event VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER");
			fireEvent(109, nParam1, nParam2, pObj);

		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL ||
					nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL ||
					nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR ||
					nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_REJECTED ||
					nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_NOT_SECURE ||
					nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL ||
					nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_LICENSE_FAIL) {

			SMLog.v(TAG, "OnEvent Error, nID is " + nID);
			// All the failures grouped above share status 0, with the engine event ID value as
			// subCode so listeners can tell them apart.
			fireEvent(0, nID.getValue(), 0, pObj);

		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DRM_FAIL) {
			SMLog.v(TAG, "OnEvent Error, VO_OSMP_SRC_CB_DRM_FAIL: " + nParam1);
			// DRM failures use subCode 1001 and carry the engine's detail code from nParam1 in
			// extras.
			fireEvent(0, 1001, nParam1, pObj);

		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_BA_HAPPENED) {
			// Bitrate-adaptation and download-recovery notices are only logged; no player event is
			// fired for them.
			SMLog.v(TAG, "OnEvent VOOSMP_SRC_CB_BA_Happened, param is " + nParam1);
		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER) {
			SMLog.v(TAG, "OnEvent VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER, param is " + nParam1);
		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS) {
			SMLog.v(TAG, "OnEvent VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS, param is " + nParam1);

		} else if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED) {
			SMLog.v(TAG, "OnEvent VO_OSMP_SRC_CB_OPEN_FINISHED, param is " + nParam1);
			// nParam1 carries the open result; when it is not success, the failure is only logged
			// and no player event is fired.
			if (nParam1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
				Log.v(TAG, "MediaPlayer is opened async.");
				VOOSMPType.VO_OSMP_RETURN_CODE ret = vonMediaPlayer.start(); // play automatically
				if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
					Log.v(TAG, "MediaPlayer is running.");
					// Status 112 tells listeners that playback started after the asynchronous
					// open.
					fireEvent(112, nParam1, 0, null);
				} else {
					Log.v(TAG, "MediaPlayer run error: " + ret);
					fireEvent(0, 0, 0, null);
				}
			} else {
				Log.v(TAG, "MediaPlayer open error.");
			}
		
		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR ) {

			SMLog.e(TAG, "VOOSMP_SRC_CB_Adaptive_Streaming_Error arrive , "+ nParam1);

			// The sub-branches only log; status 7 is fired below for any nParam1, with that code
			// as subCode.
			if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_PARSEFAIL.getValue()) {
				SMLog.e(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_PARSEFAIL");

			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_UNSUPPORTED.getValue()){
				SMLog.e(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_UNSUPPORTED");

			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_UNSUPPORTED.getValue()) {
				SMLog.e(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_UNSUPPORTED");

			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL.getValue()) {
				SMLog.e(TAG, "VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL");

			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR.getValue()) {
				SMLog.e(TAG, "VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR");

			}
			fireEvent(7, nParam1, 0, null);

		} else if ( nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_WARNING ) {

			SMLog.w(TAG, "VOOSMP_SRC_CB_Adaptive_Streaming_Warning arrive, " + nParam1);

			// As with errors, the sub-branches only log, and status 8 is fired for every warning
			// code.
			if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DOWNLOADERROR.getValue()) {
				SMLog.w(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DOWNLOADERROR");
			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DRMERROR.getValue()){
				SMLog.w(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DRMERROR");

			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_FILEFORMATUNSUPPORTED.getValue()) {
				SMLog.w(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_FILEFORMATUNSUPPORTED");

			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_MAX.getValue()) {
				SMLog.w(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_MAX");

			} else if (nParam1 == VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_PLAYLIST_DOWNLOADERROR.getValue()) {
				SMLog.w(TAG, "VOOSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_PLAYLIST_DOWNLOADERROR");

			}
			fireEvent(8, nParam1, 0, null);

		} else if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD) {

			SMLog.v(TAG, "VO_OSMP_SRC_CB_IO_HTTP_START_DOWNLOAD");
			fireEvent(202, 0, 0, pObj);

		} else if (nID == VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL) {

			SMLog.i(TAG, "onRequest VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL");
			fireEvent(201, 0, 0, pObj);

		}

		// VO listeners see every callback, including those already translated above, and null
		// entries are skipped.
		for ( SMMediaPlayer.onVOEventListener voListener: mVOEventListeners ) {
			if ( voListener != null )
				voListener.onVOEvent(nID, nParam1, nParam2, pObj);
		}

		return null;
	}

	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(
			VO_OSMP_CB_SYNC_EVENT_ID nID, int nParam1, int nParam2, Object pObj) {
		
		// Sync callbacks are not translated; they are only passed on to registered sync listeners,
		// skipping nulls.
		for ( SMMediaPlayer.onVOSyncEventListener voSyncListener: mVOSyncEventListeners ) {
			if ( voSyncListener != null ) {
				voSyncListener.onVOSyncEvent(nID, nParam1, nParam2, pObj);
			}
		}
		
		return null;
	}

	private void fireEvent( int status, int subCode, int extras, Object obj) {
		// Delivers synchronously, on the calling thread, in registration order, skipping null
		// entries.
		for( SMMediaPlayer.onPlayerEventListener l: mListeners ) {
			if( l != null ) 
				l.onPlayerEvent( status, subCode, extras, obj);
		}
	}

	void updateVideoAspectRatio(int videoWidth, int videoHeight){
		// The width and height arguments are ignored; the engine is always set to automatic aspect
		// ratio.
		if (vonMediaPlayer != null)
			vonMediaPlayer.setVideoAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_AUTO);
	}
	
	void notifySurfaceChanged(){
		if(vonMediaPlayer != null)
			vonMediaPlayer.setSurfaceChangeFinished();
	}

	Object getClosedCaptionSettings() {
		SMLog.w(TAG, "getClosedCaptionSettings has been deprecated.");
		return null;
	}
	

	@SuppressLint("NewApi")
	private String getUserNativeLibPath(final Context context) {
		
		final int Y_VERSION = 10;
		final String packageName = context.getPackageName();
		// Default kept when the package lookup fails.
		String nativeLibPath = "/data/data/" + packageName + "/lib";
		
		try {
		     ApplicationInfo  ai = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
		     // A system app that has not been updated loads its native libraries from /system/lib;
		     // updated system apps and ordinary apps use their own library directory.
		     if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
		                    && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0){
		         
		    	 nativeLibPath = "/system/lib"; 
		     }else{
		         
		         // Below API level 10 the path is built from dataDir; from level 10 on,
		         // ApplicationInfo.nativeLibraryDir is used.
		         if ( Build.VERSION.SDK_INT < Y_VERSION){
		             nativeLibPath = ai.dataDir + "/lib";
		         }else {
		             nativeLibPath = ai.nativeLibraryDir;
		         }  
		     }
		 
		} catch (PackageManager.NameNotFoundException e) {
		 e.printStackTrace();
		}
		return nativeLibPath;
	}

	@Override
	Object getPlayer() {
		// Returns null after stop.
		return vonMediaPlayer;
	}


	@Override
	void setVOEventListener(SMMediaPlayer.onVOEventListener listener) {
		mVOEventListeners.add(listener);
	}


	@Override
	void setVOSyncEventListener(SMMediaPlayer.onVOSyncEventListener listener) {
		mVOSyncEventListeners.add(listener);
	}

	
	void setSubtitleFontName(String name) {
		if (vonMediaPlayer != null)
	       vonMediaPlayer.setSubtitleFontName(name);
	}
	
	void setSubtitleFontColor(int color) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontColor(color);
	}
	
	void setSubtitleFontSize(float size) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontSizeScale( (int) (size * 100));
	}

	@Override
	void setSubtitleFontSizeScale(int scale) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontSizeScale(scale);
	}

	@Override
	void setSubtitleFontOpacity(int opacity) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontOpacity(opacity);
	}

	@Override
	void setSubtitleFontEdgeType(int edgeType) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontEdgeType(edgeType);
	}

	@Override
	void setSubtitleFontEdgeOpacity(int opacity) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontEdgeOpacity(opacity);
	}

	@Override
	void setSubtitleFontEdgeColor(int color) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontEdgeColor(color);
	}
	
	void setSubtitleBackgroundColor(int color) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontBackgroundColor(color);
	}

	@Override
	void setSubtitleBackgroundOpacity(int opacity) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleFontBackgroundOpacity(opacity);
	}

	@Override
	void setSubtitleWindowColor(int color) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleWindowBackgroundColor(color);
	}

	@Override
	void setSubtitleWindowOpacity(int opacity) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleWindowBackgroundOpacity(opacity);
	}

	@Override
	void setSubtitleTypeface(Typeface typeface) {
		if (vonMediaPlayer != null)
	        vonMediaPlayer.setSubtitleTypeface(typeface);
	}
	
	@Override
	public void queryAudioTrack(){
		// This feature unsupported in this player, no action defined.
	}
	
	@Override
	public void queryCCTrack(){
		// This feature unsupported in this player, no action defined.
	}
	
	@Override
	long getMinPosition(){
		// Both position bounds fall back to 0 when there is no engine.
		return ( vonMediaPlayer != null)? vonMediaPlayer.getMinPosition() : 0;
	}
	
	@Override
	long getMaxPosition(){
		return ( vonMediaPlayer != null)? vonMediaPlayer.getMaxPosition() : 0;
	}
	
	@Override
	void setPresentationDelay(int seconds){
		if(vonMediaPlayer != null){
			vonMediaPlayer.setPresentationDelay(seconds);
		}
	}
}
