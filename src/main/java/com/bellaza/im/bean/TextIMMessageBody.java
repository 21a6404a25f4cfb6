/*
 * Holds the text of a plain text message as one string, set by the constructor and read through
 * getMessage. The object is Parcelable: writeToParcel writes that single string, and CREATOR
 * rebuilds the object through a private constructor that reads it back. When PatchProxy has a
 * patch for toString, createFromParcel or writeToParcel, the patched body replaces that method's
 * code.
 */
package com.bellaza.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextIMMessageBody extends IMMessageBody implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    String message;

    /**
     * The message is stored as given, null included, and there is no setter, so it stays fixed
     * after construction.
     */
    public TextIMMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5017, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5017, new Class[0], String.class);
        }
        // Wraps the text in double quotes after a "txt:" prefix, so hi prints as txt:"hi".
        return "txt:\"" + message + "\"";
    }

    @SuppressWarnings("hiding")
    public static final Creator<TextIMMessageBody> CREATOR = new Creator<TextIMMessageBody>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TextIMMessageBody createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 5019, new Class[]{Parcel.class}, TextIMMessageBody.class)) {
                return (TextIMMessageBody) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 5019, new Class[]{Parcel.class}, TextIMMessageBody.class);
            }
            return new TextIMMessageBody(source);
        }

        @Override
        public TextIMMessageBody[] newArray(int size) {
            return new TextIMMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5018, new Class[]{Parcel.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 5018, new Class[]{Parcel.class, int.class}, Void.TYPE);
            return;
        }
        // Parcel.writeString accepts null, and readString in the private constructor returns null
        // for it, so a null message survives the round trip.
        dest.writeString(message);
    }

    private TextIMMessageBody(Parcel source) {
        message = source.readString();
    }
}
