/*
 * Exposes one shared StorageManager that passes each store, read and remove call on to a single
 * PrefStorage built from the Context given at creation. Most methods delegate unchanged; content
 * expiry keys get an "E_" prefix and label keys an "M_" prefix, so these values sit apart from raw
 * keys in the same preference file. getInstance must be called with a usable Context first, since
 * the object is created on that call.
 */
package com.calbevel.utils.storage;

import android.content.Context;

import com.calbevel.discovery.DomainDescription;

import java.util.ArrayList;

public class StorageManager {

    public static byte STORAGE_TYPE_PREF = 0x65;
    public static byte STORAGE_TYPE_FILE = 0x66;
    public static byte STORAGE_TYPE_DB = 0x67;

    private final String TAG = StorageManager.class.getSimpleName();

    /**
     * Created lazily by the first getInstance call and kept for the rest of the process.
     */
    private static StorageManager instance = null;

    private Context mContext;

    private PrefStorage mPrefStorage;

    private StorageManager(Context ctx){
        mContext = ctx;
        mPrefStorage = new PrefStorage(mContext);
    }

    /**
     * Only the first call's Context is used; later calls return the existing object and ignore
     * their argument.
     */
    public static StorageManager getInstance(Context ctx){
        if (instance == null)
            instance = new StorageManager(ctx);
        return instance;
    }

    public void storeRegisteredDomainDesc(DomainDescription domainDescription, byte storageType) {
        mPrefStorage.storeRegisteredDomainDesc(domainDescription);
    }

    public DomainDescription getRegisteredDomainDesc() {
        return mPrefStorage.getRegisteredDomainDesc();
    }

    public void storeRegisteredVmsIP(String strVmsIP) {
        mPrefStorage.storeRegisteredVmsIP(strVmsIP);
    }

    public String getRegisteredVmsIp() {
        return mPrefStorage.getRegisteredVmsIp();
    }

    public boolean storeRegisteredVmsID(String vmsID) {
        return mPrefStorage.storeRegisteredVmsID(vmsID);
    }

    public String getRegisteredVmsID() {
        return mPrefStorage.getRegisteredVmsID();
    }

    public void removeRegisteredVmsID() {
        mPrefStorage.removeRegisteredVmsID();
    }

    public void removeRegisteredDomainDesc() {
        mPrefStorage.removeRegisteredDomainDesc();
    }

    public void storeSessionID(String sessionId, byte storageType) {
        mPrefStorage.storeSessionID(sessionId);
    }

    public String getSessionID() {
        return mPrefStorage.getSessionID();
    }

    public void removeStreamingSessionId() {
        mPrefStorage.removeStreamingSessionId();
    }

    public void storeLocalSessionID(String sessionId, byte storageType) {
        mPrefStorage.storeLocalSessionID(sessionId);
    }

    public String getLocalSessionID() {
        return mPrefStorage.getLocalSessionID();
    }

    public boolean removeLocalSessionID() {
        return mPrefStorage.removeLocalSessionID();
    }

    public void storeContentExpiry(String contentId, int expiry) {
        // Example: contentId "abc" is stored under "E_abc", so it never clashes with a session id
        // stored under the raw key "abc".
        contentId = "E_"+contentId;
        mPrefStorage.storeContentExpiry(contentId, expiry);
    }

    public int getContentExpiry(String contentId) {
        contentId = "E_"+contentId;
        // Must apply the same "E_" prefix as storeContentExpiry; a missing entry reads as 0.
        return mPrefStorage.getContentExpiry(contentId);
    }

    public void storeStoragePath(String dirPath) {
        mPrefStorage.storeStoragePath(dirPath);
    }

    public String getStoragePath() {
        return mPrefStorage.getStoragePath();
    }

    public void storeStreamingSIDTime(String time) {
        mPrefStorage.storeStreamingSIDTime(time);
    }

    public String getStreamingSIDTime() {
        return mPrefStorage.getStreamingSIDTime();
    }

    /**
     * The key is passed through with no prefix, unlike the expiry and label methods.
     */
    public void storeSessionId(String key, String value) {
        mPrefStorage.storeContentSessionId(key, value);
    }

    public String getSessionId(String contentId) {
        return mPrefStorage.getContentSessionId(contentId);
    }

    public void storeMoveKxmLable(String clientId, String label) {
        // Example: clientId "c1" is stored under "M_c1"; the getter and remover below add the same
        // prefix so all three reach one entry.
        clientId = "M_"+clientId;
        mPrefStorage.storeContentSessionId(clientId, label);
    }
    public String getMoveKxmLabel(String clientId) {
        clientId = "M_"+clientId;
        return mPrefStorage.getContentSessionId(clientId);
    }

    public void removeMoveKxmLabel(String clientId) {
        clientId = "M_"+clientId;
        remove(clientId);
    }

    /**
     * Removes the key exactly as given, so clearing an expiry this way needs the "E_" prefix added
     * by the caller.
     */
    public void remove(String key) {
        mPrefStorage.remove(key);
    }

    public void storeVmsRegisterStatus(String key) {
        mPrefStorage.storeVmsRegisterStatus(key);
    }

    public boolean getVmsRegisterStatus(String key) {
        return mPrefStorage.getVmsRegisterStatus(key);
    }

    public boolean removeVmsID(String key) {
        return mPrefStorage.removeVmsID(key);
    }

    public boolean storeExpiryTime(long expiryTime) {
        return mPrefStorage.storeExpiryTime(expiryTime);
    }

    public long getExpiryTime() {
        return mPrefStorage.getExpiryTime();
    }

    public void storeVmsRemoteRegStatus(String key, String value) {
        // PrefStorage adds a "REMOTE_" prefix to the key, so this status is kept apart from the
        // int status written by storeVmsRegisterStatus.
        mPrefStorage.storeVmsRemoteRegStatus(key, value);
    }

    public boolean getVmsRemoteRegStatus(String key) {
        return mPrefStorage.getVmsRemoteRegStatus(key);
    }

    public void removeRemoteVmsRegStatus(String key) {
        // Also clears the remote session id, not just the status entry.
        mPrefStorage.removeRemoteVmsRegStatus(key);
    }

    public void storeRemoteSessionId(String value) {
        mPrefStorage.storeRemoteSessionId(value);
    }

    public String getRemoteSessionId() {
        return mPrefStorage.getRemoteSessionId();
    }

    public void removeRemoteSessionId() {
        mPrefStorage.removeRemoteSessionId();
    }

    public void setLogLevel(int level) {
        mPrefStorage.setLogLevel(level);
    }

    public int getLogLevel() {
        return mPrefStorage.getLogLevel();
    }
    public ArrayList<String> getAllVmsId()
    {
        return mPrefStorage.getAllVmsId();
    }
    public String getIdid(){
        return mPrefStorage.getIdid();
    }

    public void storeIdid(String idid){
        mPrefStorage.storeIdid(idid);
    }
}
