/*
 * Display region of an image, held as left, top, right and bottom fractions with the origin at the
 * top left, together with its URIs and a local or remote type. The edges start at UNINITED, and
 * reset sets all four to 0. setImageUri fills imageUri on the first call and downloadUri after
 * that, and getShowUri prefers downloadUri. The class is both Serializable and Parcelable, but its
 * Parcel form carries only the four edges, imageUri and type.
 */
package com.bellaza.infashion.lib.bean.story;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 记录 图片的“显示范围”
 * 一个新的image代表了原有的部分图片：因为要编辑
 *
 * 左上角是原点
 */
public class ImageItem implements Parcelable, Serializable {

    /**
     * Marker for an edge that has not been set yet.
     */
    public static final int UNINITED = -2;
    public float leftPercent = UNINITED;
    public float topPercent = UNINITED;
    public float rightPercent = UNINITED;
    public float bottomPercent = UNINITED;
    public String imageUri;
    public String downloadUri; // 下载后的uri

    public String type;
    public static final String TYPE_LOCALE = "locale";
    public static final String TYPE_REMOTE = "remote";

    public String getImageUri() {
        return imageUri;
    }

    /**
     * If imageUri is empty, the value goes there, even if it is itself empty; otherwise it
     * overwrites downloadUri. For example, setImageUri("a") then setImageUri("b") leaves imageUri
     * "a" and downloadUri "b", and a third call replaces "b".
     */
    public void setImageUri(String uri) {
        if (TextUtils.isEmpty(imageUri)) {
            imageUri = uri;
        } else {
            downloadUri = uri;
        }
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    /**
     * Falls back to imageUri, which may be null, when downloadUri is null or empty.
     */
    public String getShowUri() {
        if (!TextUtils.isEmpty(downloadUri)) {
            return downloadUri;
        } else {
            return imageUri;
        }
    }

    /**
     * Sets the edges to 0 rather than UNINITED, so after reset the region no longer counts as
     * unset.
     */
    public void reset() {
        leftPercent = 0;
        topPercent = 0;
        rightPercent = 0;
        bottomPercent = 0;
    }

    public void setOriginUri(String uri) {
        originUri = uri;
    }

    public String getOriginUri() {
        return originUri;
    }

    public String originUri; // 原图

    public ImageItem() {
    }

    /**
     * Reads in the same order that writeToParcel writes. downloadUri and originUri are not in the
     * parcel, so they come back null.
     */
    protected ImageItem(Parcel in) {
        leftPercent = in.readFloat();
        topPercent = in.readFloat();
        rightPercent = in.readFloat();
        bottomPercent = in.readFloat();
        imageUri = in.readString();
        type = in.readString();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor, and any new field has to go in at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(leftPercent);
        dest.writeFloat(topPercent);
        dest.writeFloat(rightPercent);
        dest.writeFloat(bottomPercent);
        dest.writeString(imageUri);
        dest.writeString(type);
    }
}
