/*
 * Callbacks for each cell of the grid image view. Subclasses must display an item into an
 * ImageView, and may react to single or double taps, receiving the position and the whole list.
 */
package com.bellaza.infashion.lib.widget.InGridImageView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * InGridImageView的格子创建与绑定。只有onDisplayImage必须实现，点击回调默认不做事。
 */
public abstract class InGridImageViewAdapter<T> {

    protected void onItemImageClick(Context context, int index, List<T> list) {
    }

    protected void onItemImageDoubleClick(Context context, int index, List<T> list) {
    }

    /**
     * 覆写时仍应返回GridImageView，只有它能显示超出的张数
     */
    protected ImageView generateImageView(Context context, float textSize) {
        // The text size goes to GridImageView, and each cell is centre-cropped to fill its square.
        GridImageView itemImageView = new GridImageView(context, textSize);
        itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return itemImageView;
    }

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);
}
