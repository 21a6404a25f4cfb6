/*
 * Parcels a live-check answer field by field so it can travel between screens. writeToParcel and
 * the parcel constructor walk the same sequence: the four base fields, a presence byte for data,
 * data's fields, then a presence byte for share and its three strings. Booleans travel as bytes of
 * 1 or 0.
 */
package com.bellaza.infashion.lib.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * Answer of client/live/check: the live the user still has running, if any (data.live_id set).
 * Parcelable, since it is handed to the push page as the intent's "bean".
 */
public class CheckBean extends BaseBean implements Parcelable {

    public BeanData data;

    public static class BeanShare {
        public String url;
        public String title;
        public String desc;
    }

    public static class BeanData {
        public String live_id;
        public String stream_json;
        public String im_number;
        public String cover_url;
        public String desc;
        public boolean red_packet;
        public BeanShare share;
    }

    public CheckBean() {
    }

    protected CheckBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        timestamp = in.readString();
        succ = in.readByte() != 0;
        // A zero presence byte means data was null when written, and nothing more follows, so data
        // stays null.
        if (in.readByte() != 0) {
            data = new BeanData();
            data.live_id = in.readString();
            data.stream_json = in.readString();
            data.im_number = in.readString();
            data.cover_url = in.readString();
            data.desc = in.readString();
            data.red_packet = in.readByte() != 0;
            // The same holds for share: when its byte is 0, the share strings are absent from the
            // parcel.
            if (in.readByte() != 0) {
                data.share = new BeanShare();
                data.share.url = in.readString();
                data.share.title = in.readString();
                data.share.desc = in.readString();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(timestamp);
        dest.writeByte((byte) (succ ? 1 : 0));
        // The presence byte is written even when data is null, because the reader always reads it.
        // A new field must be written and read at the same place in both methods.
        dest.writeByte((byte) (data != null ? 1 : 0));
        if (data != null) {
            dest.writeString(data.live_id);
            dest.writeString(data.stream_json);
            dest.writeString(data.im_number);
            dest.writeString(data.cover_url);
            dest.writeString(data.desc);
            dest.writeByte((byte) (data.red_packet ? 1 : 0));
            dest.writeByte((byte) (data.share != null ? 1 : 0));
            if (data.share != null) {
                dest.writeString(data.share.url);
                dest.writeString(data.share.title);
                dest.writeString(data.share.desc);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckBean> CREATOR = new Creator<CheckBean>() {
        @Override
        public CheckBean createFromParcel(Parcel in) {
            return new CheckBean(in);
        }

        @Override
        public CheckBean[] newArray(int size) {
            return new CheckBean[size];
        }
    };
}
