/*
 * Serves the featured list to the UI through one LiveData, reading the local database first and
 * fetching from the network only when the table is empty. On a fetch, the request runs on an I/O
 * thread; the result is saved through FeaturedDao, read back from the database and posted on the
 * main thread, so observers always see the stored form. The same LiveData instance is returned on
 * every call, so every observer receives each new value.
 */
package com.jalrotor.tve.db.vod;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalrotor.tve.connectivity.video.vod.VodRequester;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAsset;
import com.jalrotor.tve.connectivity.video.vod.featured.FeaturedAssetContainer;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.util.EmptyCompletableObserver;
import com.jalrotor.tve.viewModel.ValueObject;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Singleton;

@Singleton
public class FeaturedRepo {

    private static final String TAG = FeaturedRepo.class.getName();

    public static final int DEFAULT_LIMIT = 15;

    private final VodRequester vodRequester;

    private final MutableLiveData<ValueObject<List<FeaturedAsset>>> featuredData;

    private int totalAssets;
    private final long ttl = 43200000;

    private HashMap<Integer, Long> timestamps;

    public FeaturedRepo(VodRequester requester) {
        vodRequester = requester;
        featuredData = new MutableLiveData<>();
        timestamps = new HashMap<>();
    }

    public LiveData<ValueObject<List<FeaturedAsset>>> getAssets() {
        // The database read and the setValue calls below run on the calling thread, and setValue
        // requires that thread to be the main thread.
        List<FeaturedAsset> assets = TveDB.getInstance().featuredDao().getAssets();

        if (assets != null && assets.size() > 0) {
            featuredData.setValue(new ValueObject<List<FeaturedAsset>>(assets));
        } else {
            // An empty ValueObject is published before the fetch starts, so observers get one
            // value at once and a second one when the fetch ends.
            featuredData.setValue(new ValueObject<List<FeaturedAsset>>());

            Single<List<FeaturedAsset>> import_task = Single.fromCallable(new Callable<List<FeaturedAsset>>() {
                @Override
                public List<FeaturedAsset> call() throws Exception {
                    FeaturedAssetContainer container = vodRequester.getFeaturedList(DEFAULT_LIMIT, 0);
                    List<FeaturedAsset> assets = null;
                    if (container != null) {
                        // totalAssets is written here on the I/O thread.
                        totalAssets = container.getTotalAssets();
                        // save it to our db
                        TveDB.getInstance().featuredDao().saveAssets(container.getAssets());
                        // now read it back in from our DB
                        assets = TveDB.getInstance().featuredDao().getAssets();
                    }

                    // If the container is null this returns null, which RxJava's fromCallable
                    // reports as an error, so observers receive an exception through onError
                    // rather than a null list.
                    return assets;
                }
            });

            import_task.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<FeaturedAsset>>() {
                        @Override
                        public void onSuccess(List<FeaturedAsset> assets) {
                            featuredData.setValue(new ValueObject<List<FeaturedAsset>>(assets));
                        }

                        @Override
                        public void onError(Throwable exception) {
                            featuredData.setValue(new ValueObject<List<FeaturedAsset>>(exception));
                        }
                    });
        }

        return featuredData;
    }

    /**
     * The page argument does not change the result; this returns the same LiveData as getAssets().
     */
    public LiveData<ValueObject<List<FeaturedAsset>>> getAssets(int page) {
        return getAssets();
    }

    /**
     * Runs the delete on the calling thread and removes rows from the featured table only.
     */
    public void reset() {
        TveDB.getInstance().featuredDao().deleteAll();
    }

    private void resetFromPage(int page) {
        // clears all featured assets regardless of the page
        TveDB.getInstance().featuredDao().deleteAll();
    }

    private void deleteAsset(final FeaturedAsset asset) {
        // The delete is scheduled on an I/O thread, and this method returns before it runs; the
        // row count the delete produces is not passed back.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                TveDB.getInstance().featuredDao().deleteAsset(asset);
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribeWith(new EmptyCompletableObserver());
    }

    private void deleteAssets(final FeaturedAsset[] assets) {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                TveDB.getInstance().featuredDao().deleteAssets(assets);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribeWith(new EmptyCompletableObserver());
    }
}
