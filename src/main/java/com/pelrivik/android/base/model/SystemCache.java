/*
 * Describes one app's cache entry: its label, package, icon, cache size and ApplicationInfo. It
 * travels as a typed list element inside AppInfo's parcel and is rebuilt through CREATOR.
 */
package com.pelrivik.android.base.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class SystemCache implements Parcelable {

    private Drawable drawable;

    private String name;

    private String packageName;

    private long cacheSize;

    private ApplicationInfo applicationInfo;

    public SystemCache() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes package name, label, cache size and ApplicationInfo in the order the Parcel
        // constructor reads them back. The drawable is not written, so a copy read back has it
        // null.
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeLong(cacheSize);
        dest.writeParcelable(applicationInfo, flags);
    }

    /**
     * Must mirror the order in writeToParcel. The framework's class loader is used to rebuild the
     * nested ApplicationInfo.
     */
    protected SystemCache(Parcel in) {
        packageName = in.readString();
        name = in.readString();
        cacheSize = in.readLong();
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
    }

    /**
     * AppInfo reads its sysCacheList through this creator, so renaming or removing it breaks that
     * path as well.
     */
    public static final Creator<SystemCache> CREATOR = new Creator<SystemCache>() {
        @Override
        public SystemCache createFromParcel(Parcel in) {
            return new SystemCache(in);
        }

        @Override
        public SystemCache[] newArray(int size) {
            return new SystemCache[size];
        }
    };
}
