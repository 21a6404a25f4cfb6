/*
 * Parcels a create-live answer: the four base fields, a presence byte, then the five data strings,
 * in the same order on writing and on reading.
 */
package com.bellaza.infashion.lib.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * Answer of client/live/create: the new live's id, the push stream (as JSON text) and its share
 * link. Parcelable, since it is handed to the push page as the intent's "bean".
 */
public class CreateStreamBean extends BaseBean implements Parcelable {

    public BeanData data;

    public static class BeanData {
        public String live_id;
        public String stream_json;
        public String shareurl;
        public String cover;
        public String desc;
    }

    public CreateStreamBean() {
    }

    protected CreateStreamBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        timestamp = in.readString();
        succ = in.readByte() != 0;
        // When the presence byte is 0, data was null when written and stays null here.
        if (in.readByte() != 0) {
            data = new BeanData();
            data.live_id = in.readString();
            data.stream_json = in.readString();
            data.shareurl = in.readString();
            data.cover = in.readString();
            data.desc = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(timestamp);
        dest.writeByte((byte) (succ ? 1 : 0));
        // Example: with data null, the parcel holds three strings and two bytes; with data set,
        // five more strings follow them. A new field must be written and read at the same
        // position.
        dest.writeByte((byte) (data != null ? 1 : 0));
        if (data != null) {
            dest.writeString(data.live_id);
            dest.writeString(data.stream_json);
            dest.writeString(data.shareurl);
            dest.writeString(data.cover);
            dest.writeString(data.desc);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateStreamBean> CREATOR = new Creator<CreateStreamBean>() {
        @Override
        public CreateStreamBean createFromParcel(Parcel in) {
            return new CreateStreamBean(in);
        }

        @Override
        public CreateStreamBean[] newArray(int size) {
            return new CreateStreamBean[size];
        }
    };
}
