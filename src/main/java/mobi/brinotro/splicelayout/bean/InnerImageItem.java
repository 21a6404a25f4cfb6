/*
 * Holds the data for one image slot: crop edges as percentages, the display, download, mask and
 * origin URIs, a type string and the pixel size. It can be passed in a Parcel or through Java
 * serialization.
 */
package mobi.brinotro.splicelayout.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class InnerImageItem implements Parcelable, Serializable {

    public float leftPercent = 0.0f, topPercent = 0.0f, rightPercent = 0.0f, bottomPercent = 0.0f;

    public String imageUri;
    public String downloadUri;

    public String maskUri;
    public String originUri;

    public String type;

    public static final String TYPE_REMOTE = "remote";
    public static final String TYPE_LOCALE = "locale";

    /**
     * A zero width or height makes AspectRatioUtil fall back to its default ratio.
     */
    public int width;
    public int height;

    public InnerImageItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * needs the same change in both places.
     */
    protected InnerImageItem(Parcel in) {
        leftPercent = in.readFloat();
        topPercent = in.readFloat();
        rightPercent = in.readFloat();
        bottomPercent = in.readFloat();
        imageUri = in.readString();
        downloadUri = in.readString();
        type = in.readString();
        originUri = in.readString();
        width = in.readInt();
        height = in.readInt();
        maskUri = in.readString();
    }

    /**
     * Required by Parcelable so the platform can rebuild instances from a Parcel.
     */
    public static final Creator<InnerImageItem> CREATOR = new Creator<InnerImageItem>() {
        @Override
        public InnerImageItem createFromParcel(Parcel in) {
            return new InnerImageItem(in);
        }

        @Override
        public InnerImageItem[] newArray(int size) {
            return new InnerImageItem[size];
        }
    };

    public String getImageUri() {
        return imageUri;
    }

    /**
     * A call made while imageUri is null or empty sets it. Any later call stores the value in
     * downloadUri instead, so imageUri keeps the first value.
     */
    public void setImageUri(String imageUri) {
        if (TextUtils.isEmpty(this.imageUri))
            this.imageUri = imageUri;
        else
            downloadUri = imageUri;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public String getShowUri() {
        // Prefers the download URI once one is set, and falls back to imageUri otherwise.
        return TextUtils.isEmpty(downloadUri) ? imageUri : downloadUri;
    }

    public void setOriginUri(String originUri) {
        this.originUri = originUri;
    }

    public String getOriginUri() {
        return originUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(leftPercent);
        dest.writeFloat(topPercent);
        dest.writeFloat(rightPercent);
        dest.writeFloat(bottomPercent);
        dest.writeString(imageUri);
        dest.writeString(downloadUri);
        dest.writeString(type);
        dest.writeString(originUri);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(maskUri);
    }


}
