package com.jalrotor.tve.connectivity.video.vod;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrotor.tve.connectivity.live.Biography;

/**
 * A person who worked on titles (cast or crew), as the people service returns them: the name
 * and a biography. Subclasses write their own fields to the Parcel after these.
 */
public abstract class BaseContributor implements Parcelable {

    private String name;

    private Biography biography;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BaseContributor(Parcel in) {
        name = in.readString();
        biography = new Biography(in.readString(), in.readString(), in.readLong(), in.readString());
    }

    public String getName() {
        return name;
    }

    public Biography getBiography() {
        return biography;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(biography.getGender());
        out.writeString(biography.getBirthDate());
        out.writeLong(biography.getBirthDateEpoch());
        out.writeString(biography.getBirthPlace());
    }
}
