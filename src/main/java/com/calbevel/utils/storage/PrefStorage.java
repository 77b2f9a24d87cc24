/*
 * Keeps SDK settings (registered domain details, session ids, expiry values, registration flags,
 * log level) in one private SharedPreferences file. A single editor is obtained in the
 * constructor, and every write or remove goes through it and commits at once, so each change is
 * persisted before the call returns and boolean-returning methods report the commit result. Reads
 * fall back to null for strings and 0 for numbers when a key is absent, except the log level. Some
 * methods use fixed keys; others take a key from the caller, which StorageManager may prefix.
 */
package com.calbevel.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbevel.discovery.DomainDescription;
import com.calbevel.utils.Logging;

import java.util.ArrayList;
import java.util.Map;

public class PrefStorage {
    private final String TAG = PrefStorage.class.getSimpleName();

    private Context mContext;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mPrefEditor;
    /**
     * Every key, fixed or caller-supplied, lives in this one file, so a caller key equal to a
     * fixed key would overwrite it.
     */
    private final String PREF_NAME = "com.sdk.PREFERENCE_FILE_KEY";
    private final String PREF_KEY_DOMAIN_CTRL_NAME = "com.sdk.domainname";
    private final String PREF_KEY_DOMAIN_MODEL_NAME = "com.sdk.domain.modelname";
    private final String PREF_KEY_DOMAIN_SERIAL_NUM = "com.sdk.domain.srnum";
    private final String PREF_KEY_DOMAIN_IP = "com.sdk.domain.ip";
    private final String PREF_KEY_DOMAIN_UDN = "com.sdk.domain.udn";
    private final String PREF_KEY_STREAMING_SESSION_ID = "com.sdk.streaming.sessionid";
    private final String PREF_KEY_LOCAL_SESSION_ID = "com.sdk.local.sessionid";
    private final String PREF_KEY_REMOTE_SESSION_ID = "com.sdk.remote.sessionid";
    private final String PREF_KEY_STORAGE_PATH = "com.sdk.storage.path";
    private final String PREF_KEY_STREAMING_SID_TIME = "com.sdk.streaming.sid.time";
    private final String PREF_KEY_EXPIRY_TIME = "com.sdk.expiry.time";
    private final String PREF_KEY_LOG_LEVEL = "com.sdk.log.level";
    private final String PREF_KEY_IDID = "com.sdk.idid";

    public PrefStorage(Context context){
        mContext = context;
        mSharedPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The same editor is reused for every change; because each store and remove commits right
        // away, no pending edit carries over to the next call.
        mPrefEditor = mSharedPref.edit();
    }

    /**
     * Five separate commits are made and their results ignored, so a failure partway leaves some
     * fields written and others not.
     */
    public void storeRegisteredDomainDesc(DomainDescription domainDesc) {
        store(PREF_KEY_DOMAIN_CTRL_NAME, domainDesc.domainControllerName);
        store(PREF_KEY_DOMAIN_MODEL_NAME, domainDesc.modelName);
        store(PREF_KEY_DOMAIN_SERIAL_NUM, domainDesc.serialNumber);
        store(PREF_KEY_DOMAIN_IP, domainDesc.serverIP);
        store(PREF_KEY_DOMAIN_UDN, domainDesc.udn);
    }

    /**
     * Writes the same key as the domain description's serverIP, so it replaces that field too.
     */
    public void storeRegisteredVmsIP(String vmsIP) {
        store(PREF_KEY_DOMAIN_IP, vmsIP);
    }

    public String getRegisteredVmsIp() {
        return getString(PREF_KEY_DOMAIN_IP);
    }

    public boolean storeRegisteredVmsID(String vmsID) {
        return store(PREF_KEY_DOMAIN_UDN, vmsID);
    }

    public String getRegisteredVmsID() {
        return getString(PREF_KEY_DOMAIN_UDN);
    }

    public void removeRegisteredVmsID() {
        remove(PREF_KEY_DOMAIN_UDN);
    }

    /**
     * The stored IP alone decides whether a description exists; when present, the other fields are
     * filled as found and may be null.
     */
    public DomainDescription getRegisteredDomainDesc() {
        DomainDescription domainDesc = null;
        String domainServerIp = null;

        domainServerIp = getString(PREF_KEY_DOMAIN_IP);

        if (domainServerIp == null) {
            return domainDesc;
        }

        domainDesc = new DomainDescription();
        domainDesc.serverIP = domainServerIp;
        domainDesc.domainControllerName = getString(PREF_KEY_DOMAIN_CTRL_NAME);
        domainDesc.modelName = getString(PREF_KEY_DOMAIN_MODEL_NAME);
        domainDesc.serialNumber = getString(PREF_KEY_DOMAIN_SERIAL_NUM);
        domainDesc.udn = getString(PREF_KEY_DOMAIN_UDN);

        return domainDesc;
    }

    /**
     * Returns without change when no IP is stored. Otherwise four keys are removed but the IP key
     * stays, so getRegisteredDomainDesc still returns an object afterwards, with the other fields
     * null.
     */
    public void removeRegisteredDomainDesc() {
        String domainServerIp = null;

        domainServerIp = getString(PREF_KEY_DOMAIN_IP);

        if (domainServerIp == null) {
            return;
        }

        remove(PREF_KEY_DOMAIN_CTRL_NAME);
        remove(PREF_KEY_DOMAIN_MODEL_NAME);
        remove(PREF_KEY_DOMAIN_SERIAL_NUM);
        remove(PREF_KEY_DOMAIN_UDN);
    }

    public void removeStreamingSessionId() {
        String sessionId = getSessionID();
        // Removal happens only for a non-empty id; a stored empty string is left in place.
        if (sessionId != null && sessionId.length() > 0) {
            remove(PREF_KEY_STREAMING_SESSION_ID);
        }
    }

    public void storeSessionID(String value) {
        store(PREF_KEY_STREAMING_SESSION_ID, value);
    }

    public String getSessionID() {
        return getString(PREF_KEY_STREAMING_SESSION_ID);
    }

    public void storeLocalSessionID(String value) {
        store(PREF_KEY_LOCAL_SESSION_ID, value);
    }

    public boolean removeLocalSessionID() {
        return remove(PREF_KEY_LOCAL_SESSION_ID);
    }

    public String getLocalSessionID() {
        return getString(PREF_KEY_LOCAL_SESSION_ID);
    }

    /**
     * The key comes from the caller as is; StorageManager passes "E_" plus the content id.
     */
    public void storeContentExpiry(String key, int value) {
        store(key, value);
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public int getContentExpiry(String key) {
        return getInt(key);
    }

    public void storeStoragePath(String dirPath) {
        store(PREF_KEY_STORAGE_PATH, dirPath);
    }

    public String getStoragePath() {
        return getString(PREF_KEY_STORAGE_PATH);
    }

    public void storeStreamingSIDTime(String time) {
        store(PREF_KEY_STREAMING_SID_TIME, time);
    }

    public String getStreamingSIDTime() {
        return getString(PREF_KEY_STREAMING_SID_TIME);
    }

    public void storeContentSessionId(String key, String value) {
        store(key, value);
    }

    public String getContentSessionId(String key) {
        return getString(key);
    }

    public boolean remove(String key) {
        mPrefEditor.remove(key);
        return mPrefEditor.commit();
    }

    /**
     * Registration is kept as the int 1 under the caller's key; getVmsRegisterStatus reads a
     * missing key as 0, so false.
     */
    public void storeVmsRegisterStatus(String key) {
        store(key, 1);
    }

    public boolean getVmsRegisterStatus(String key) {
        return (getInt(key) != 0);
    }

    public boolean removeVmsID(String key) {
        return remove(key);
    }

    public boolean storeExpiryTime(long value) {
        return store(PREF_KEY_EXPIRY_TIME, value);
    }

    public long getExpiryTime() {
        return getLong(PREF_KEY_EXPIRY_TIME);
    }

    /**
     * This writes a String, and getVmsRemoteRegStatus reads the same key with getString.
     * SharedPreferences throws ClassCastException when the stored type differs.
     */
    public void storeVmsRemoteRegStatus(String key, String value) {
        store("REMOTE_"+key, value);
    }

    /**
     * True for any stored string, including an empty one, since only null counts as absent.
     */
    public boolean getVmsRemoteRegStatus(String key) {
        return (getString("REMOTE_"+key) != null);
    }

    /**
     * Makes two commits: the prefixed status key, then the remote session id.
     */
    public void removeRemoteVmsRegStatus(String key) {
        remove("REMOTE_"+key);
        removeRemoteSessionId();
    }

    public void storeRemoteSessionId(String value) {
        store(PREF_KEY_REMOTE_SESSION_ID, value);
    }

    public String getRemoteSessionId() {
        return getString(PREF_KEY_REMOTE_SESSION_ID);
    }

    public void removeRemoteSessionId() {
        remove(PREF_KEY_REMOTE_SESSION_ID);
    }

    public void setLogLevel(int level) {
        store(PREF_KEY_LOG_LEVEL, level);
    }

    public int getLogLevel() {
        // Defaults to 5 when never set, unlike getInt, which defaults to 0.
        return mSharedPref.getInt(PREF_KEY_LOG_LEVEL, 5);
    }

    public ArrayList<String> getAllVmsId()
    {
        Logging.v(TAG,"getAllVmsId()");
        // All entries are read, since caller-supplied keys cannot be listed by any fixed key.
        Map<String, ?> keyValues = mSharedPref.getAll();
        // A null map is only logged; the entrySet() call below then throws inside the try and an
        // empty list is returned.
        if(keyValues == null)
        {
            Logging.e(TAG,"ERROR keyValues==null");
        }

        ArrayList<String> vsmsIdList = new ArrayList<String>(2);
        try
        {
            for (Map.Entry<String, ?> entry : keyValues.entrySet())
            {
                String key = entry.getKey();
                // Only keys beginning with "uuid" are collected; the values are logged but not
                // returned.
                if(key.startsWith("uuid"))
                {
                    Logging.v(TAG, "Key= " + entry.getKey() + " Value="
                            + entry.getValue());
                    vsmsIdList.add(key);
                }

            }
        }catch (Exception e)
        {
            Logging.e(TAG," ERROR keyValue Map problem "+e.getMessage());
        }


        return vsmsIdList;
    }
    public String getIdid(){
        return getString(PREF_KEY_IDID);
    }

    public void storeIdid(String value){
        store(PREF_KEY_IDID, value);
    }

    /**
     * The overload is chosen by the static type of the value, e.g. store(key, 1) writes an int and
     * store(key, 1L) a long, and the matching getter must be used to read it back.
     */
    private boolean store(String key, long value) {
        mPrefEditor.putLong(key, value);
        return mPrefEditor.commit();
    }

    private boolean store(String key, int value) {
        mPrefEditor.putInt(key, value);
        return mPrefEditor.commit();
    }

    private boolean store(String key, String value) {
        mPrefEditor.putString(key, value);
        return mPrefEditor.commit();
    }

    private long getLong(String key) {
        return mSharedPref.getLong(key, 0);
    }

    private int getInt(String key) {
        return mSharedPref.getInt(key, 0);
    }

    /**
     * Null is the default, which callers such as getRegisteredDomainDesc use to mean the key is
     * absent.
     */
    private String getString(String key) {
        return mSharedPref.getString(key, null);
    }
}
