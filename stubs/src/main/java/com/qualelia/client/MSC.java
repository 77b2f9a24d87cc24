// Stand-in for the DRM client SDK's facade (a licence service that no registry serves). It can
// check nothing, so it refuses: registration is refused, no rights are ever acquired or found, and
// nothing protected can be prepared for play. Calls made before init fail as not initialised.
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

import java.io.File;
import java.io.FileNotFoundException;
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

    public String preparePlay(String contentPath, boolean useHttp, String keyId, String appData)
            throws NotInitializedMSCException, InvalidRegistrationMSCException,
            SDCARDNotMountedMSCException, InsufficientPlaybackRightsMSCException,
            CommunicationFailureMSCException, SecurityThreatMSCException,
            ContentFormatNotSupportedMSCException, NoAccessRightsMSCException {
        checkInitialized();
        throw new InvalidRegistrationMSCException("Invalid registration");
    }
}
