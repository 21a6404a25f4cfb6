package com.bellaza.im.bean;

import android.os.Parcelable;

/**
 * Body of an IMMessage. Each kind writes itself to a Parcel.
 */
public abstract class IMMessageBody implements Parcelable {
}
