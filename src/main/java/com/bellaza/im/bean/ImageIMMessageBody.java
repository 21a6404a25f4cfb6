/*
 * Describes an image message whose file name and local and remote URLs come from
 * FileIMMessageBody, and adds a thumbnail URL, a thumbnail secret, a pixel width and height, and a
 * send-original flag. The object is Parcelable. writeToParcel writes the file name, local URL,
 * remote URL, thumbnail URL, width and height in that order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in the same order. The thumbnail secret and
 * send-original flag are not in the parcel, so a copy rebuilt from a parcel has them at null and
 * false.
 */
package com.bellaza.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ImageIMMessageBody extends FileIMMessageBody implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    String thumbnailUrl;
    String thumbnailSecret = null;  // 缩略图密钥
    public int width;
    public int height;

    private boolean sendOriginalImage;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public ImageIMMessageBody() {
    }

    /**
     * Fills only the inherited local path and file name from the file; the remote URL, thumbnail
     * and size stay unset.
     */
    public ImageIMMessageBody(File file) {
        this.localUrl = file.getAbsolutePath();
        this.fileName = file.getName();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5014, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5014, new Class[0], String.class);
        }
        // Builds a debug line from the file name, local URL, remote URL and thumbnail URL; a null
        // field prints as "null".
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl + ",thumbnial:" + thumbnailUrl;
    }


    @SuppressWarnings("hiding")
    public static final Creator<ImageIMMessageBody> CREATOR = new Creator<ImageIMMessageBody>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImageIMMessageBody createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 5016, new Class[]{Parcel.class}, ImageIMMessageBody.class)) {
                return (ImageIMMessageBody) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 5016, new Class[]{Parcel.class}, ImageIMMessageBody.class);
            }
            return new ImageIMMessageBody(source);
        }

        @Override
        public ImageIMMessageBody[] newArray(int size) {
            return new ImageIMMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports a patch for this method, the patched body runs and the fields
        // below are not written.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5015, new Class[]{Parcel.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5015, new Class[]{Parcel.class, int.class}, Void.TYPE);
            return;
        }
        // The order of these six writes defines the parcel layout; the Parcel constructor must
        // read in exactly this order, or values land in the wrong fields.
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(thumbnailUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    private ImageIMMessageBody(Parcel source) {
        fileName = source.readString();
        localUrl = source.readString();
        remoteUrl = source.readString();
        thumbnailUrl = source.readString();
        width = source.readInt();
        height = source.readInt();
    }

    /**
     * 设置缩略图的secret
     */
    public void setThumbnailSecret(String thumbnailSecret){
        this.thumbnailSecret = thumbnailSecret;
    }

    /**
     * 获取缩略图的secret
     */
    public String getThumbnailSecret(){
        return this.thumbnailSecret;
    }

    /**
     * 设置是否发送原图
     */
    public void setSendOriginalImage(boolean value) {
        this.sendOriginalImage = value;
    }

    /**
     * 是否发送原图
     */
    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
