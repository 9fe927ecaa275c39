/*
 * Holds one package's upload, download and total traffic counts together with its uid, and passes
 * them between components as a Parcelable.
 */
package com.pelrivik.android.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficInfo implements Parcelable {
    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    long upload;
    long download;
    /**
     * Set only through setTotalTraffic or a parcel. Nothing here derives it from upload and
     * download.
     */
    long totalTraffic;
    String pkgname;
    int uid;

    public TrafficInfo() {

    }

    public int describeContents() {
        return 0;
    }

    public long getDownload() {
        return download;
    }

    public String getPkgname() {
        return pkgname;
    }

    public long getTotalTraffic() {
        return totalTraffic;
    }

    public int getUid() {
        return uid;
    }

    public long getUpload() {
        return upload;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setTotalTraffic(long totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpload(long upload) {
        this.upload = upload;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order (upload, download, total, package name, uid) must match the read order
        // in the Parcel constructor.
        dest.writeLong(this.upload);
        dest.writeLong(this.download);
        dest.writeLong(this.totalTraffic);
        dest.writeString(this.pkgname);
        dest.writeInt(this.uid);
    }

    protected TrafficInfo(Parcel in) {
        this.upload = in.readLong();
        this.download = in.readLong();
        this.totalTraffic = in.readLong();
        this.pkgname = in.readString();
        this.uid = in.readInt();
    }

    /**
     * Used by the platform to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<TrafficInfo> CREATOR = new Creator<TrafficInfo>() {
        public TrafficInfo createFromParcel(Parcel source) {
            return new TrafficInfo(source);
        }

        public TrafficInfo[] newArray(int size) {
            return new TrafficInfo[size];
        }
    };
}
