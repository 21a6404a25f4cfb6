/*
 * Makes a server response Parcelable so it can be handed between Android components. The outer
 * bean parcels only data. DataBean writes seven strings, the share and tips beans, the score_tip
 * list and two booleans, and its Parcel constructor reads them back in that order. Each nested
 * Parcelable type follows the same pattern: a write method, a matching Parcel constructor, and a
 * CREATOR the platform uses to rebuild it. window is not written, so it is null after a round
 * trip.
 */
package com.bellaza.livecam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class StartLiveBean extends BaseBean implements Parcelable {


    /**
     * Only this field crosses a parcel; BaseBean's own fields are not written.
     */
    public DataBean data;

    public static class DataBean implements android.os.Parcelable {

        public String live_id;
        public String stream_json;
        public String im_number;
        public String desc;
        public String cover_url;
        public String location;
        public boolean red_packet;
        public String welcome;
        public ShareBean share;
        public TipsBean tips;
        public List<ScoreTipBean> score_tip;
        public boolean show_online_num;
        /**
         * Not parcelled: ActivityInfo is not Parcelable and writeToParcel skips it, so after
         * unparcelling it is null.
         */
        public ActivityInfo window;

        /**
         * Written through writeParcelable, which stores this class's name before the three
         * strings.
         */
        public static class ShareBean implements Parcelable {
            public String url;
            public String title;
            public String desc;

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The url, title, desc order must match ShareBean(Parcel).
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.url);
                dest.writeString(this.title);
                dest.writeString(this.desc);
            }

            public ShareBean() {
            }

            protected ShareBean(Parcel in) {
                this.url = in.readString();
                this.title = in.readString();
                this.desc = in.readString();
            }

            public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
                @Override
                public ShareBean createFromParcel(Parcel source) {
                    return new ShareBean(source);
                }

                @Override
                public ShareBean[] newArray(int size) {
                    return new ShareBean[size];
                }
            };
        }

        /**
         * Parcelled as two strings, in the order share, then first_user_enter.
         */
        public static class TipsBean implements Parcelable {
            public String share;// 首次分享说明
            public String first_user_enter;// 首次有用户进入

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.share);
                dest.writeString(this.first_user_enter);
            }

            public TipsBean() {
            }

            protected TipsBean(Parcel in) {
                this.share = in.readString();
                this.first_user_enter = in.readString();
            }

            public static final Creator<TipsBean> CREATOR = new Creator<TipsBean>() {
                @Override
                public TipsBean createFromParcel(Parcel source) {
                    return new TipsBean(source);
                }

                @Override
                public TipsBean[] newArray(int size) {
                    return new TipsBean[size];
                }
            };
        }

        /**
         * A list element; writeList stores each one with its class name, so readList needs a
         * loader that can see this class.
         */
        public static class ScoreTipBean implements Parcelable {
            public String value;
            public String text;

            public ScoreTipBean() {
            }

            /**
             * Public, unlike the other Parcel constructors, but CREATOR uses it the same way; it
             * reads value, then text.
             */
            public ScoreTipBean(Parcel in) {
                this.value = in.readString();
                this.text = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.value);
                dest.writeString(this.text);
            }

            /**
             * The annotation silences the IDE, since Parcel reaches CREATOR only by reflection.
             */
            @SuppressWarnings("unused")
            public static final Parcelable.Creator<ScoreTipBean> CREATOR = new Parcelable.Creator<ScoreTipBean>() {

                @Override
                public ScoreTipBean createFromParcel(Parcel source) {
                    return new ScoreTipBean(source);
                }

                @Override
                public ScoreTipBean[] newArray(int size) {
                    return new ScoreTipBean[size];
                }
            };
        }

        /**
         * A plain class without Parcelable, so writeParcelable cannot take it.
         */
        public static class ActivityInfo {
            public String icon;
            public String url;
            public String width;
            public String height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is the contract with DataBean(Parcel): seven strings, then share, tips,
         * the score_tip list, red_packet and show_online_num.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.live_id);
            dest.writeString(this.stream_json);
            dest.writeString(this.im_number);
            dest.writeString(this.desc);
            dest.writeString(this.cover_url);
            dest.writeString(this.location);
            // welcome is declared after red_packet but written as the seventh string, and the
            // constructor reads it seventh as well.
            dest.writeString(this.welcome);
            dest.writeParcelable(this.share, flags);
            dest.writeParcelable(this.tips, flags);
            // A null list is written as a count of -1, which readList treats as no elements, so
            // null comes back as an empty list.
            dest.writeList(this.score_tip);
            // Each boolean travels as one byte; the reader maps any nonzero byte to true.
            dest.writeByte(this.red_packet ? (byte) 1 : (byte) 0);
            dest.writeByte(this.show_online_num ? (byte) 1 : (byte) 0);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.live_id = in.readString();
            this.stream_json = in.readString();
            this.im_number = in.readString();
            this.desc = in.readString();
            this.cover_url = in.readString();
            this.location = in.readString();
            this.welcome = in.readString();
            // Each nested readParcelable needs a loader that can see the nested class; otherwise
            // its CREATOR cannot be resolved.
            this.share = in.readParcelable(ShareBean.class.getClassLoader());
            this.tips = in.readParcelable(TipsBean.class.getClassLoader());
            // readList fills an existing list, so one has to exist first
            this.score_tip = new ArrayList<ScoreTipBean>();
            // Reads the element count written by writeList, then rebuilds each ScoreTipBean
            // through its CREATOR.
            in.readList(this.score_tip, ScoreTipBean.class.getClassLoader());
            this.red_packet = in.readByte() != 0;
            this.show_online_num = in.readByte() != 0;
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
        // Delegates all content to DataBean; a null data is written as a null marker and read back
        // as null.
        dest.writeParcelable(this.data, flags);
    }

    public StartLiveBean() {
    }

    protected StartLiveBean(Parcel in) {
        // Order does not matter here, since only one value is parcelled at this level.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Must stay public static final and be named CREATOR so that Parcel can rebuild StartLiveBean.
     */
    public static final Creator<StartLiveBean> CREATOR = new Creator<StartLiveBean>() {
        @Override
        public StartLiveBean createFromParcel(Parcel source) {
            return new StartLiveBean(source);
        }

        @Override
        public StartLiveBean[] newArray(int size) {
            return new StartLiveBean[size];
        }
    };
}
