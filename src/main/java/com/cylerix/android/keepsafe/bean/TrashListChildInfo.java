/*
 * Describes one selectable group of Media records with its total size, icon bytes, item count,
 * selection flag and path. It is parcelled so that the nested list goes through Media's own parcel
 * code. Two instances are equal when their paths are equal.
 */
package com.cylerix.android.keepsafe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrashListChildInfo implements Parcelable {
    public long size;
    public byte[] icon;
    public int itemCount;
    public boolean selected = false;
    public String path;
    public List<Media> mediaList;

    protected TrashListChildInfo(Parcel in) {
        size = in.readLong();
        icon = in.createByteArray();
        itemCount = in.readInt();
        selected = in.readByte() != 0;
        path = in.readString();
        // Rebuilds the list through Media.CREATOR, so each element is read by Media's Parcel
        // constructor. It must stay last, as in writeToParcel.
        mediaList = in.createTypedArrayList(Media.CREATOR);
    }

    public static final Creator<TrashListChildInfo> CREATOR = new Creator<TrashListChildInfo>() {
        @Override
        public TrashListChildInfo createFromParcel(Parcel in) {
            return new TrashListChildInfo(in);
        }

        @Override
        public TrashListChildInfo[] newArray(int size) {
            return new TrashListChildInfo[size];
        }
    };

    public TrashListChildInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof TrashListChildInfo) {
            TrashListChildInfo item = (TrashListChildInfo) o;
            // this.path must be non-null when equals is called, because the call is made on it.
            return this.path.equals(item.path);
        }
        return super.equals(o);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(size);
        dest.writeByteArray(icon);
        dest.writeInt(itemCount);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(path);
        dest.writeTypedList(mediaList);
    }
}
