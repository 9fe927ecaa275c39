/*
 * Parcelable record of a game app: optional id and open time, package name, app name and icon
 * bytes. writeToParcel and the Parcel constructor must handle the fields in the same order, with a
 * presence byte before each nullable Long. CREATOR lets Android rebuild instances from a Parcel.
 */
package com.cylerix.android.keepsafe.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GameModel implements Parcelable {

    /**
     * Boxed Longs so that id and openTime can be null, which plain longs could not express through
     * the parcel.
     */
    private Long id;
    private String packageName;
    private String appName;
    private Long openTime;
    private byte[] icon;

    public GameModel() {
    }

    public GameModel(Long id, String packageName, String appName, Long openTime, byte[] icon) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.openTime = openTime;
        this.icon = icon;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id flag and value, packageName, appName,
     * openTime flag and value, then icon.
     */
    protected GameModel(Parcel in) {
        // A flag byte of 0 means the Long was null and no long follows. For example, id 42 is
        // written as byte 1 then 42 and is read back the same way.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        packageName = in.readString();
        appName = in.readString();
        if (in.readByte() == 0) {
            openTime = null;
        } else {
            openTime = in.readLong();
        }
        icon = in.createByteArray();
    }

    public static final Creator<GameModel> CREATOR = new Creator<GameModel>() {
        @Override
        public GameModel createFromParcel(Parcel in) {
            return new GameModel(in);
        }

        @Override
        public GameModel[] newArray(int size) {
            return new GameModel[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public byte[] getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    public Long getOpenTime() {
        return openTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOpenTime(Long openTime) {
        this.openTime = openTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * This constructor and the next two leave id null; the single-argument one also leaves
     * openTime and icon null.
     */
    public GameModel(String packageName, String appName, byte[] icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public GameModel(String packageName, String appName, Long openTime, byte[] icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.openTime = openTime;
        this.icon = icon;
    }

    public GameModel(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        // There are no special contents such as file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        parcel.writeString(packageName);
        parcel.writeString(appName);
        if (openTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(openTime);
        }
        parcel.writeByteArray(icon);
    }
}
