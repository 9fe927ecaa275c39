/*
 * Parcelable holder for two lists of path strings (APK files and other files) and a total byte
 * size. Being Parcelable lets it be placed in a Bundle or Intent.
 */
package com.cylerix.android.keepsafe.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrivik.android.base.BaseModel;

import java.util.List;

/**
 * 系统垃圾model
 */
public class SystemTrashModel extends BaseModel implements Parcelable {
    List<String> apkFileList;

    public void setApkFileList(List<String> apkFileList) {
        this.apkFileList = apkFileList;
    }

    public List<String> getApkFileList() {
        return apkFileList;
    }

    List<String> fileList;

    long totalSize;

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public SystemTrashModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods together, or values land in the wrong fields.
     */
    protected SystemTrashModel(Parcel in) {
        apkFileList = in.createStringArrayList();
        fileList = in.createStringArrayList();
        totalSize = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(apkFileList);
        dest.writeStringList(fileList);
        dest.writeLong(totalSize);
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a parcel.
     */
    public static final Creator<SystemTrashModel> CREATOR = new Creator<SystemTrashModel>() {
        @Override
        public SystemTrashModel createFromParcel(Parcel in) {
            return new SystemTrashModel(in);
        }

        @Override
        public SystemTrashModel[] newArray(int size) {
            return new SystemTrashModel[size];
        }
    };
}
