// Stand-in for the DRM client SDK's facade (a licence service that no registry serves). It can
// check nothing, so it refuses: registration is refused, no rights are ever acquired or found, and
// nothing protected can be prepared for play. An HLS stream without keys is clear content, which it
// reports as not its format, so that the caller plays it as it is. Calls made before init fail as
// not initialised.
package com.qualelia.client;

import android.content.Context;

import com.qualelia.client.exceptions.CommunicationFailureMSCException;
import com.qualelia.client.exceptions.ContentFormatNotSupportedMSCException;
import com.qualelia.client.exceptions.DetectedRootedDeviceMSCException;
import com.qualelia.client.exceptions.FailureMSCException;
import com.qualelia.client.exceptions.InsufficientPlaybackRightsMSCException;
import com.qualelia.client.exceptions.InsufficientRightsMSCException;
import com.qualelia.client.exceptions.InvalidRegistrationMSCException;
import com.qualelia.client.exceptions.LocalPersistentRightsNotFoundMSCException;
import com.qualelia.client.exceptions.NoAccessRightsMSCException;
import com.qualelia.client.exceptions.NotInitializedMSCException;
import com.qualelia.client.exceptions.SDCARDNotMountedMSCException;
import com.qualelia.client.exceptions.SecurityThreatMSCException;
import com.telvinex.OSMPPlayer.VOCommonPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MSC {

    private boolean mInitialized;
    private final Map<String, String> mHttpParams = new HashMap<String, String>();

    public void init(Context context, boolean useSdcard) {
        mInitialized = true;
    }

    /** Player options for protected playback; the stand-in sets none. */
    public static void setPlayerOptions(VOCommonPlayer player) {
    }

    public void setHttpParam(String name, String value) {
        mHttpParams.put(name, value);
    }

    private void checkInitialized() throws NotInitializedMSCException {
        if (!mInitialized) {
            throw new NotInitializedMSCException("MSC not initialized");
        }
    }

    /** Nothing here can inspect the device, so the check ends without a verdict either way. */
    public void checkDeviceIntegrity() throws DetectedRootedDeviceMSCException, NotInitializedMSCException,
            FailureMSCException {
        checkInitialized();
        throw new FailureMSCException("device integrity can't be checked");
    }

    public boolean OTT_checkRegistration() throws NotInitializedMSCException {
        checkInitialized();
        return false;
    }

    public int OTT_register(String serverUrl, String deviceId, String userXml)
            throws CommunicationFailureMSCException, MalformedURLException, FailureMSCException,
            NotInitializedMSCException {
        checkInitialized();
        new URL(serverUrl);
        throw new FailureMSCException("registration refused");
    }

    public int OTT_unRegister() throws NotInitializedMSCException {
        checkInitialized();
        return 0;
    }

    public String OTT_acquireRights(String contentPath, String appData, String keyId, int options)
            throws FileNotFoundException, ContentFormatNotSupportedMSCException,
            InsufficientRightsMSCException, CommunicationFailureMSCException,
            InvalidRegistrationMSCException, FailureMSCException, SDCARDNotMountedMSCException,
            NoAccessRightsMSCException, SecurityThreatMSCException, NotInitializedMSCException {
        checkInitialized();
        throw new InvalidRegistrationMSCException("Invalid registration");
    }

    public String checkRightsInfo(String contentPath, String appData)
            throws FileNotFoundException, LocalPersistentRightsNotFoundMSCException,
            CommunicationFailureMSCException, InvalidRegistrationMSCException,
            SDCARDNotMountedMSCException, NotInitializedMSCException,
            ContentFormatNotSupportedMSCException {
        checkInitialized();
        if (contentPath.startsWith("/") && !new File(contentPath).exists()) {
            throw new FileNotFoundException("content file not found :" + contentPath);
        }
        throw new LocalPersistentRightsNotFoundMSCException("no local rights for " + contentPath);
    }

    /**
     * An HLS stream whose playlists carry no key is not protected content, so it is not this
     * client's format; anything else needs rights that it can't get.
     */
    public String preparePlay(String contentPath, boolean useHttp, String keyId, String appData)
            throws NotInitializedMSCException, InvalidRegistrationMSCException,
            SDCARDNotMountedMSCException, InsufficientPlaybackRightsMSCException,
            CommunicationFailureMSCException, SecurityThreatMSCException,
            ContentFormatNotSupportedMSCException, NoAccessRightsMSCException {
        checkInitialized();
        if (isClearPlaylist(contentPath, 2)) {
            throw new ContentFormatNotSupportedMSCException("not protected content: " + contentPath);
        }
        throw new InvalidRegistrationMSCException("Invalid registration");
    }

    /** Reads the playlist and, for a master playlist, its first variant; false when unreadable. */
    private static boolean isClearPlaylist(String url, int depth) {
        if (url == null || !url.toLowerCase().startsWith("http") || depth == 0) {
            return false;
        }
        String variant = null;
        boolean media = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            if (line == null || !line.trim().equals("#EXTM3U")) {
                return false;
            }
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXT-X-KEY:") && !line.contains("METHOD=NONE")) {
                    return false;
                } else if (line.startsWith("#EXTINF:")) {
                    media = true;
                } else if (variant == null && !line.isEmpty() && !line.startsWith("#")) {
                    variant = new URL(new URL(url), line).toString();
                }
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return media || isClearPlaylist(variant, depth - 1);
    }
}
