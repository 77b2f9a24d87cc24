/*
 * Holds the list of linear assets for a dashboard screen as LiveData that is created lazily. The
 * first call to getWatchablesLD starts a load, and refreshWatchables starts another load against
 * the same LiveData.
 */
package com.jalrotor.tve.screens.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.tve.connectivity.video.dashboard.AssetRequest;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAsset;
import com.jalrotor.tve.connectivity.video.dashboard.LinearAssetContainer;
import com.jalrotor.tve.global.session.Session;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<List<LinearAsset>> watchablesLD;

    /**
     * Only the first call creates the MutableLiveData and triggers loadWatchables. Later calls
     * return that same instance without loading again.
     */
    public LiveData<List<LinearAsset>> getWatchablesLD() {
        if (watchablesLD == null) {
            watchablesLD = new MutableLiveData<>();
            loadWatchables();
        }
        return watchablesLD;
    }

    public void refreshWatchables() {
        loadWatchables();
    }

    private void loadWatchables() {
        // Requests the OnNow row of mobile assets for the EPG region of the current session's
        // activation, passing 1 and 1 as its last two arguments.
        AssetRequest.getMobileAssets(FiosTVApplication.getInstance(), Session.getActivation().getEpgRegion(), AssetRequest.RowType.OnNow, 1, 1);
        new DisposableSingleObserver<LinearAssetContainer>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(LinearAssetContainer linearAssetContainer) {
            }
        };
    }

}
