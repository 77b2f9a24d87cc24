/*
 * Callbacks that push download progress (with the asset name) and a change value to a UI.
 */
package com.jalrotor.appcollection.vmsmob.manager.download;

public interface VMSDownloadListener {

    void updateUIForDownloadProgress(int progress, String assetName);

    void updateUIForDownloadChanges(int value);

}
