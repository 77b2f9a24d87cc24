package com.jalrotor.tve.connectivity.startup;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One start-up or back-end configuration property, stored as a key/value row of the Config table.
 */
@Entity
public class Config {

    @NonNull
    @PrimaryKey
    private String key;

    private String value;

    public Config() {
    }

    @Ignore
    public Config(@NonNull String key, String value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
