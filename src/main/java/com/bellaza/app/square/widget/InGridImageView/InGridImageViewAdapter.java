/*
 * Subclasses implement onDisplayImage to load an item into a slot view. The click hooks do nothing
 * by default, and generateImageView builds a centre-cropped GridImageView with the given label
 * text size.
 */
package com.bellaza.app.square.widget.InGridImageView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class InGridImageViewAdapter<T> {

  protected void onItemImageClick(Context context, int index, List<T> list) {
  }
  
  protected void onItemImageDoubleClick(Context context, int index, List<T> list) {
  }
  
  protected ImageView generateImageView(Context context, float textSize) {

    GridImageView itemImageView = new GridImageView(context, textSize);
    itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    
    return itemImageView;
  }
  
  protected abstract void onDisplayImage(Context context, ImageView imageView, T t);
}
