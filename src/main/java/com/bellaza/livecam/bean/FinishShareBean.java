/*
 * Passes fifteen string fields of an end-of-live summary and its share data between Android
 * components through Parcelable. writeToParcel writes every field in declaration order, and the
 * Parcel constructor reads them back in that same order. CREATOR is what the platform calls to
 * rebuild single instances and arrays.
 */
package com.bellaza.livecam.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主播端，结束直播轮询的结果体
 */
public class FinishShareBean implements Parcelable {
    public String zanCount;
    public String commentCount;
    public String viewCount;
    public String duration;
    public String avatar;
    public String title;
    public String nickName;
    public String qrString;
    public String backGround;
    public String liveName;
    public String shareDesc;
    public String shareTargetUrl;
    public String shareTitle;
    public String attention;
    public String hotScore;

    /**
     * Zero, because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, so any field added, removed or reordered here must be
     * mirrored in FinishShareBean(Parcel); otherwise each later value shifts into the wrong field.
     * Null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.zanCount);
        dest.writeString(this.commentCount);
        dest.writeString(this.viewCount);
        dest.writeString(this.duration);
        dest.writeString(this.avatar);
        dest.writeString(this.title);
        dest.writeString(this.nickName);
        dest.writeString(this.qrString);
        dest.writeString(this.backGround);
        dest.writeString(this.liveName);
        dest.writeString(this.shareDesc);
        dest.writeString(this.shareTargetUrl);
        dest.writeString(this.shareTitle);
        dest.writeString(this.attention);
        dest.writeString(this.hotScore);
    }

    public FinishShareBean() {
    }

    /**
     * Reads in write order: the third string read becomes viewCount because viewCount is written
     * third.
     */
    protected FinishShareBean(Parcel in) {
        this.zanCount = in.readString();
        this.commentCount = in.readString();
        this.viewCount = in.readString();
        this.duration = in.readString();
        this.avatar = in.readString();
        this.title = in.readString();
        this.nickName = in.readString();
        this.qrString = in.readString();
        this.backGround = in.readString();
        this.liveName = in.readString();
        this.shareDesc = in.readString();
        this.shareTargetUrl = in.readString();
        this.shareTitle = in.readString();
        this.attention = in.readString();
        this.hotScore = in.readString();
    }

    /**
     * Parcel finds this public static field named CREATOR by reflection, so renaming it breaks
     * unparcelling.
     */
    public static final Parcelable.Creator<FinishShareBean> CREATOR = new Parcelable.Creator<FinishShareBean>() {
        @Override
        public FinishShareBean createFromParcel(Parcel source) {
            return new FinishShareBean(source);
        }

        @Override
        public FinishShareBean[] newArray(int size) {
            return new FinishShareBean[size];
        }
    };
}
