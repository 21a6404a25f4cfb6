/*
 * Carries the on-screen rectangles of a set of photos, and the index of the tapped one, between
 * screens as a Parcelable. create copies the given rectangles into its own list. getCurrentRect
 * returns the tapped photo's rectangle only when isValided holds. The parcel holds the list first
 * and then the index, in the same order the parcel constructor reads them.
 */
package com.bellaza.infashion.lib.bean.friend;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入大图浏览时各图片在屏幕上的位置，以及点击的是第几张，用于放大动画
 */
public class BeanPhotoBrowseInfo implements Parcelable {
    private List<Rect> mPhotoRects;
    private int mCurrentPhotoPosition;

    public BeanPhotoBrowseInfo() {
        mPhotoRects = new ArrayList<Rect>();
    }

    public static BeanPhotoBrowseInfo create(List<Rect> photoRects, int currentPhotoPosition) {
        BeanPhotoBrowseInfo info = new BeanPhotoBrowseInfo();
        if (photoRects != null) {
            // The rectangles are added to a new list, so later changes to the caller's list do not
            // reach this object; a null list leaves it empty.
            info.mPhotoRects.addAll(photoRects);
        }
        info.mCurrentPhotoPosition = currentPhotoPosition;
        return info;
    }

    /**
     * 点击位置在图片范围内才有效
     */
    public boolean isValided() {
        // Example: with 3 rectangles, positions 0 to 2 pass, while 3 or -1 fail, as does a slot
        // holding null.
        return mPhotoRects != null && mCurrentPhotoPosition >= 0 && mCurrentPhotoPosition < mPhotoRects.size()
                && mPhotoRects.get(mCurrentPhotoPosition) != null;
    }

    public int getCurrentPhotoPosition() {
        return mCurrentPhotoPosition;
    }

    public Rect getCurrentRect() {
        return isValided() ? mPhotoRects.get(mCurrentPhotoPosition) : null;
    }

    public List<Rect> getPhotoRects() {
        return mPhotoRects;
    }

    protected BeanPhotoBrowseInfo(Parcel in) {
        mPhotoRects = in.createTypedArrayList(Rect.CREATOR);
        mCurrentPhotoPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mPhotoRects);
        dest.writeInt(mCurrentPhotoPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeanPhotoBrowseInfo> CREATOR = new Creator<BeanPhotoBrowseInfo>() {
        @Override
        public BeanPhotoBrowseInfo createFromParcel(Parcel in) {
            return new BeanPhotoBrowseInfo(in);
        }

        @Override
        public BeanPhotoBrowseInfo[] newArray(int size) {
            return new BeanPhotoBrowseInfo[size];
        }
    };
}
