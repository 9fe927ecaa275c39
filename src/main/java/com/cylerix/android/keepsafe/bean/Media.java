/*
 * Holds one media file record (path, names, thumbnail bytes, size, times, type, album, and
 * selection and hidden flags) and passes it between components as a Parcelable. Identity is the
 * path alone: equals and hashCode both use only path, so in sets and map keys, records with the
 * same path count as one whatever their other fields hold. clone makes a shallow copy.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.cylerix.android.keepsafe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Media implements Parcelable, Cloneable {
    public long dbId;
    public String path;
    public String displayName;
    public String title;
    public byte[] thumbnail;
    public long dateAdded;
    public long size;
    public int type;
    public long duration;
    public String album;
    public boolean checked;
    public boolean hidden;
    public int state = 0;
    public int count;
    public int sortOrder;
    public String extra;
    public String uri;

    /**
     * type 2 counts as video and 1 as image; any other value is neither.
     */
    public boolean isVideo() {
        return type == 2;
    }

    public boolean isImage() {
        return type == 1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy shares the thumbnail array with the original, so changing its bytes changes
        // both.
        Media media = (Media) super.clone();
        media.dbId = this.dbId;
        media.path = this.path;
        media.displayName = this.displayName;
        media.title = this.title;
        media.thumbnail = this.thumbnail;
        media.dateAdded = this.dateAdded;
        media.size = this.size;
        media.type = this.type;
        media.duration = this.duration;
        media.album = this.album;
        media.checked = this.checked;
        media.hidden = this.hidden;
        media.state = this.state;
        media.count = this.count;
        media.sortOrder = this.sortOrder;
        media.extra = this.extra;
        media.uri = this.uri;
        return media;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; one mismatch would shift every
     * later value. state is not in the parcel, so a record read back has state 0.
     */
    protected Media(Parcel in) {
        dbId = in.readLong();
        path = in.readString();
        displayName = in.readString();
        title = in.readString();
        thumbnail = in.createByteArray();
        dateAdded = in.readLong();
        size = in.readLong();
        type = in.readInt();
        duration = in.readLong();
        album = in.readString();
        checked = in.readByte() != 0;
        hidden = in.readByte() != 0;
        count = in.readInt();
        sortOrder = in.readInt();
        extra = in.readString();
        uri = in.readString();
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public Media() {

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
        if (o instanceof Media) {
            Media item = (Media) o;
            return Objects.equals(this.path, item.path);
        }
        // Any non-Media object gets Object.equals, which is false here because the same-reference
        // case has already returned.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Starts from 17 with multiplier 31, from the path alone as equals compares. For example, a
        // null path gives 17.
        int result = 17;
        if (path != null) {
            result = result * 31 + path.hashCode();
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0, and read back as "not 0".
        dest.writeLong(dbId);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeString(title);
        dest.writeByteArray(thumbnail);
        dest.writeLong(dateAdded);
        dest.writeLong(size);
        dest.writeInt(type);
        dest.writeLong(duration);
        dest.writeString(album);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(count);
        dest.writeInt(sortOrder);
        dest.writeString(extra);
        dest.writeString(uri);
    }
}
