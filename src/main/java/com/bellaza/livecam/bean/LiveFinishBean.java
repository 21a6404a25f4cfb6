/*
 * Makes a server response Parcelable so it can travel between Android components. The outer bean
 * writes only data, as a nested Parcelable. DataBean writes six strings, and its Parcel
 * constructor reads them back in the same order. Inherited BaseBean fields are not written, so a
 * rebuilt instance carries only data.
 */
package com.bellaza.livecam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 主播端请求结束直播后返回数据的实体类
 */
public class LiveFinishBean extends BaseBean implements Parcelable {


    public DataBean data;

    public static class DataBean implements android.os.Parcelable {
        public String zan_count;
        public String comment_count;
        public String view_count;
        public String duration;
        public String watch_count;
        public String hot_score;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match DataBean(Parcel) field by field; for example, the fifth string is
         * watch_count on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.zan_count);
            dest.writeString(this.comment_count);
            dest.writeString(this.view_count);
            dest.writeString(this.duration);
            dest.writeString(this.watch_count);
            dest.writeString(this.hot_score);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.zan_count = in.readString();
            this.comment_count = in.readString();
            this.view_count = in.readString();
            this.duration = in.readString();
            this.watch_count = in.readString();
            this.hot_score = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores DataBean's class name before its fields; a null data is written
        // as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * No-arg constructor for callers that fill data directly.
     */
    public LiveFinishBean() {
    }

    protected LiveFinishBean(Parcel in) {
        // The class loader lets readParcelable load DataBean by its stored name and find its
        // CREATOR.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveFinishBean> CREATOR = new Parcelable.Creator<LiveFinishBean>() {
        @Override
        public LiveFinishBean createFromParcel(Parcel source) {
            return new LiveFinishBean(source);
        }

        @Override
        public LiveFinishBean[] newArray(int size) {
            return new LiveFinishBean[size];
        }
    };
}
