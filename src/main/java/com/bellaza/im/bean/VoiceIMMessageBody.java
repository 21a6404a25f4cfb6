/*
 * Describes a voice message: the file name and local and remote URLs come from FileIMMessageBody,
 * and an integer length is added that defaults to 0. The class does not list Parcelable itself.
 * Its @Override of describeContents and writeToParcel compiles only because a supertype declares
 * those methods. Parcelling writes the file name, local URL, remote URL and length in that order,
 * and CREATOR rebuilds the object through the private Parcel constructor, which reads in the same
 * order.
 */
package com.bellaza.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class VoiceIMMessageBody extends FileIMMessageBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    int length = 0;

    /**
     * Takes the absolute path and name from the file and stores length as given; the remote URL
     * stays unset.
     */
    public VoiceIMMessageBody(File localFile, int length) {
        this.localUrl = localFile.getAbsolutePath();
        this.fileName = localFile.getName();
        this.length = length;
    }

    public VoiceIMMessageBody() {
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5020, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5020, new Class[0], String.class);
        }
        return "voice:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl + ",length:" + length;
    }

    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<VoiceIMMessageBody> CREATOR = new Parcelable.Creator<VoiceIMMessageBody>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public VoiceIMMessageBody createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 5022, new Class[]{Parcel.class}, VoiceIMMessageBody.class)) {
                return (VoiceIMMessageBody) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 5022, new Class[]{Parcel.class}, VoiceIMMessageBody.class);
            }
            return new VoiceIMMessageBody(source);
        }

        @Override
        public VoiceIMMessageBody[] newArray(int size) {
            return new VoiceIMMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5021, new Class[]{Parcel.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5021, new Class[]{Parcel.class, int.class}, Void.TYPE);
            return;
        }
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeInt(length);
    }

    /**
     * Reads must follow the write order in writeToParcel; a new field has to be added at the same
     * position in both.
     */
    private VoiceIMMessageBody(Parcel source) {
        fileName = source.readString();
        localUrl = source.readString();
        remoteUrl = source.readString();
        length = source.readInt();
    }

}
