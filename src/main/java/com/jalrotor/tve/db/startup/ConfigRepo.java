/*
 * Keeps one ConfigProperties object built from the Config table, loaded on the first
 * getConfigProperties call. Loading writes the startup and backend properties into the table and
 * then reads the table back. If the table already had rows, a background io task also reloads both
 * configurations and writes them again. Later loadConfigProperties calls put fresh rows into the
 * same object, so code holding it sees the update.
 */
package com.jalrotor.tve.db.startup;

import com.jalrotor.tve.connectivity.startup.ClientConfigurations;
import com.jalrotor.tve.connectivity.startup.Config;
import com.jalrotor.tve.connectivity.startup.ServerConfiguration;
import com.jalrotor.tve.db.TveDB;
import com.jalrotor.tve.global.session.ConfigProperties;
import com.jalrotor.tve.global.session.SessionComponent;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConfigRepo implements SessionComponent {
    /**
     * Null until the first load; after that the same instance is reused.
     */
    ConfigProperties props;
    private ClientConfigurations clientConfigurations;
    public ConfigRepo(ClientConfigurations clientConfigurations){

        this.clientConfigurations = clientConfigurations;
    }

    public ConfigProperties getConfigProperties() {
        if(props == null){
            loadConfigProperties();
        }
        return props;
    }


    public ConfigProperties loadConfigProperties() {
        List<Config> liveConfigs = loadConfigurations();
        // The object is reused rather than rebuilt, so existing references keep working.
        if (props == null ) {
            props = new ConfigProperties(liveConfigs);
        } else {
            props.setLiveConfigs(liveConfigs);
        }
        return props;
    }
    private List<Config> loadConfigurations() {
        ConfigDao configDao = TveDB.getInstance().configDao();
        List<Config> configs = configDao.getAll();
        // The background rewrite starts only when earlier rows exist, and its completion and
        // errors are ignored; the synchronous path below runs either way.
        if(configs != null && !configs.isEmpty()) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    updateDB();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override public void onComplete() {}
                        @Override public void onError(Throwable e) {}
                    });
        }
        ServerConfiguration startUp;
        ServerConfiguration backEnd;
        // Uses the cached configurations only when both are loaded; otherwise it loads both again.
        if(clientConfigurations.isBackendPropertiesLoaded() && clientConfigurations.isStartUpPropertiesLoaded()) {
            startUp = clientConfigurations.getStartUp();
            backEnd = clientConfigurations.getBackEnd();
        } else {
            startUp = clientConfigurations.loadStartupConfig();
            backEnd = clientConfigurations.loadBackendConfig();
        }
        List<Config> configList = new ArrayList<>();
        for(String key: startUp.getAllProperties().keySet()) {
            configList.add(new Config(key, startUp.value(key)));
        }
        for(String key: backEnd.getAllProperties().keySet()) {
            configList.add(new Config(key, backEnd.value(key)));
        }
        TveDB.getInstance().configDao().insert(configList);
        // Reads the whole table back, so rows saved by earlier loads whose keys are absent from
        // the current configurations are returned too.
        return configDao.getAll();
    }
    private void updateDB() {
        ServerConfiguration startUp = clientConfigurations.loadStartupConfig();
        ServerConfiguration backEnd = clientConfigurations.loadBackendConfig();
        ArrayList<Config> configList = new ArrayList<>();
        for(String key: startUp.getAllProperties().keySet()) {
            configList.add(new Config(key, startUp.value(key)));
        }
        for(String key: backEnd.getAllProperties().keySet()) {
            configList.add(new Config(key, backEnd.value(key)));
        }
        TveDB.getInstance().configDao().insert(configList);
    }
    private void setConfigProperties() {
    }

    @Override
    public void reset(){
        clientConfigurations.reset();
    }
}
