/*
 * Holds a live-room user's profile and flags, with equality keyed on uid alone and Android
 * Parcelable support. writeToParcel and the private Parcel constructor must write and read the
 * same fields in the same order and types, because the Parcel stores no field names. CREATOR is
 * what the framework calls to rebuild instances from a Parcel or to allocate arrays of them.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 对端用户基本信息
 */
public class BeanLiveUser implements Parcelable {

    public String uid;
    public String name;
    public String avatar;
    public String verify_type;
    public String verified_reason;
    public String cover;
    public String chat_type;
    public String comment_sum;
    public String desc;

    public boolean in_verified;
    public boolean is_talent;
    public boolean is_watch;

    // 主播信息时，赋值
    public String tid;
    public int number;

    @Override
    public int hashCode() {
        // A null uid hashes to 0; this stays consistent with equals, since a null-uid user equals
        // only itself.
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null) {
            if (obj == this) {
                ret = true;
            } else if (obj instanceof BeanLiveUser) {
                // Only this object's uid is null-checked: two distinct users without a uid compare
                // unequal, and a non-null uid compared with a null one yields false through
                // String.equals.
                if ((uid) != null) {
                    ret = uid.equals(((BeanLiveUser) obj).uid);
                }
            }
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.uid);
        dest.writeString(this.tid);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        // Each boolean takes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.is_watch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.in_verified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_talent ? (byte) 1 : (byte) 0);
        dest.writeString(this.verify_type);
        dest.writeString(this.cover);
        dest.writeString(this.verified_reason);
        dest.writeString(this.comment_sum);
        dest.writeString(this.chat_type);
        dest.writeString(this.desc);
        dest.writeInt(this.number);
    }

    public BeanLiveUser() {
    }

    private BeanLiveUser(Parcel in) {
        this.uid = in.readString();
        this.tid = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.is_watch = in.readByte() != 0;
        this.in_verified = in.readByte() != 0;
        this.is_talent = in.readByte() != 0;
        this.verify_type = in.readString();
        this.cover = in.readString();
        this.verified_reason = in.readString();
        this.comment_sum = in.readString();
        this.chat_type = in.readString();
        this.desc = in.readString();
        this.number = in.readInt();
    }

    public static final Creator<BeanLiveUser> CREATOR = new Creator<BeanLiveUser>() {
        @Override
        public BeanLiveUser createFromParcel(Parcel source) {
            return new BeanLiveUser(source);
        }

        @Override
        public BeanLiveUser[] newArray(int size) {
            return new BeanLiveUser[size];
        }
    };
}
