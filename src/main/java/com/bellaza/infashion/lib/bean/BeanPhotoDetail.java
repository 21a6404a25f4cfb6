/*
 * Parcelable carrier for one photo-stream entry: photoId, userId, from and an Intent.
 * writeToParcel writes the three strings and then the Intent, and the Parcel constructor reads
 * them back in that exact order, so the two must change together. Both writeToParcel and
 * CREATOR.createFromParcel first ask PatchProxy.isSupport whether changeQuickRedirect supplies a
 * replacement and, if it does, run PatchProxy.accessDispatch instead of the normal body.
 */
package com.bellaza.infashion.lib.bean;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 所有照片流Bean通用实体
 */
public class BeanPhotoDetail implements Parcelable {
    public String photoId;
    public String userId;
    public String from;
    public Intent intent;

    public BeanPhotoDetail() {
    }

    public BeanPhotoDetail(Parcel in) {
        photoId = in.readString();
        userId = in.readString();
        from = in.readString();
        // Reads with Intent's class loader; a null Intent written by writeParcelable comes back as
        // null.
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    public static final Creator<BeanPhotoDetail> CREATOR = new Creator<BeanPhotoDetail>() {
        @Override
        public BeanPhotoDetail createFromParcel(Parcel in) {
            if(PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 9502, new Class[]{Parcel.class}, BeanPhotoDetail.class)){
                return (BeanPhotoDetail) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 9502, new Class[]{Parcel.class}, BeanPhotoDetail.class);
            } else{
                return new BeanPhotoDetail(in);
            }

        }

        @Override
        public BeanPhotoDetail[] newArray(int size) {
            return new BeanPhotoDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 9501, new Class[]{Parcel.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 9501, new Class[]{Parcel.class, int.class}, void.class);
        } else{
            dest.writeString(photoId);
            dest.writeString(userId);
            dest.writeString(from);
            dest.writeParcelable(intent, flags);
        }

    }
    /**
     * Static and null unless assigned elsewhere; both writeToParcel and createFromParcel pass it
     * to PatchProxy before their normal bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
