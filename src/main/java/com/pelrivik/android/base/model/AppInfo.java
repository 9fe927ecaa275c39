/*
 * Holds one app's descriptive, path, size and cache data, along with selection and process flags,
 * and passes it between Android components as a Parcelable. Callers fill it through the
 * constructors and setters. Cache sizes can be summed in place with addCacheSize, and nested
 * SystemCache entries travel in the same parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. The platform uses CREATOR to rebuild instances.
 */
package com.pelrivik.android.base.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppInfo implements Parcelable {

    private String name;

    private String virusName;

    private String packageName;

    /**
     * Selection state, carried through the parcel as a single byte.
     */
    private boolean isCheck;

    private ApplicationInfo applicationInfo;

    private Drawable drawable;

    private long cacheSize;

    private long appSize;

    private long dataSize;

    private boolean isFilterProcess;

    private long updateTime;

    private boolean isSystemProcess;

    private String sourceDir;

    private String externalPath;

    private String internalPath;

    private String cachePath;

    /**
     * Created lazily by setCachePathList, so it stays null until that method is called or a parcel
     * supplies a list.
     */
    private List<String> cachePathList;

    private List<SystemCache> sysCacheList;

    private int flags;

    private int type;

    private int size;

    public AppInfo() {
    }

    public AppInfo(int type, int size) {
        this.type = type;
        this.size = size;
    }

    /**
     * Fills only the fields a listing needs. type is set to 0 explicitly, which is the same as its
     * default.
     */
    public AppInfo(String label, Drawable drawable, long updateTime, int flags, String sourceDir) {
        this.name = label;
        this.drawable = drawable;
        this.updateTime = updateTime;
        this.flags = flags;
        this.sourceDir = sourceDir;
        this.type = 0;
    }

    /**
     * Adds to the running total rather than replacing it: starting from 0, adding 100 and then 50
     * leaves 150.
     */
    public void addCacheSize(long cache) {
        this.cacheSize += cache;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAppSize() {
        return appSize;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getCachePath() {
        return cachePath;
    }

    public List<String> getCachePathList() {
        return cachePathList;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getExternalPath() {
        return externalPath;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Loads the icon from applicationInfo on each call instead of returning the stored drawable,
     * so setApplicationInfo must have been called first.
     */
    public Drawable getIcon(PackageManager packageManager) {
        return applicationInfo.loadIcon(packageManager);
    }

    public String getInternalPath() {
        return internalPath;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSize() {
        return size;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public List<SystemCache> getSysCacheList() {
        return sysCacheList;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVirusName() {
        return virusName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isFilterProcess() {
        return isFilterProcess;
    }

    public boolean isSystemProcess() {
        return isSystemProcess;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setApplicationInfo(ApplicationInfo info) {
        applicationInfo = info;
    }

    public void setCachePath(String cacheDir) {
        cachePath = cacheDir;
    }

    /**
     * Appends to any list already held instead of replacing it: calling with [a] and then with [b,
     * c] leaves [a, b, c].
     */
    public void setCachePathList(List<String> cacheDirs) {
        if (cachePathList == null)
            cachePathList = new ArrayList<>();
        cachePathList.addAll(cacheDirs);
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setExternalPath(String externalPath) {
        this.externalPath = externalPath;
    }

    public void setFilterProcess(boolean isFilterProcess) {
        this.isFilterProcess = isFilterProcess;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setInternalPath(String internalPath) {
        this.internalPath = internalPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public void setSysCacheList(List<SystemCache> sysCacheList) {
        this.sysCacheList = sysCacheList;
    }

    public void setSystemProcess(boolean isSystemProcess) {
        this.isSystemProcess = isSystemProcess;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, because a parcel carries no
        // field names. Booleans go as one byte, 1 or 0. drawable and virusName are not written, so
        // an instance read back has them null.
        dest.writeByte((byte) (isFilterProcess ? 1 : 0));
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeLong(cacheSize);
        dest.writeLong(appSize);
        dest.writeLong(dataSize);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (isSystemProcess ? 1 : 0));
        dest.writeString(externalPath);
        dest.writeString(internalPath);
        dest.writeString(cachePath);
        // A null list stays null across the parcel. SystemCache entries are written through their
        // own writeToParcel.
        dest.writeStringList(cachePathList);
        dest.writeTypedList(sysCacheList);
        dest.writeString(sourceDir);
        // The parameter flags shadows the field, so here it is passed on as the write flags, while
        // this.flags below writes the field itself.
        dest.writeParcelable(applicationInfo, flags);
        dest.writeInt(this.flags);
        dest.writeInt(type);
        dest.writeInt(size);
        dest.writeByte((byte) (isCheck ? 1 : 0));

    }

    /**
     * Reads in the same order writeToParcel wrote. Any byte other than 0 reads as true.
     */
    protected AppInfo(Parcel in) {
        isFilterProcess = in.readByte() != 0;
        packageName = in.readString();
        name = in.readString();
        cacheSize = in.readLong();
        appSize = in.readLong();
        dataSize = in.readLong();
        updateTime = in.readLong();
        isSystemProcess = in.readByte() != 0;
        externalPath = in.readString();
        internalPath = in.readString();
        cachePath = in.readString();
        cachePathList = in.createStringArrayList();
        // Depends on SystemCache.CREATOR reading back exactly what SystemCache.writeToParcel wrote
        // for each element.
        sysCacheList = in.createTypedArrayList(SystemCache.CREATOR);
        sourceDir = in.readString();
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        flags = in.readInt();
        type = in.readInt();
        size = in.readInt();
        isCheck = in.readByte() != 0;
    }

    /**
     * The platform looks up this static field by name to rebuild single instances and arrays from
     * a parcel.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
