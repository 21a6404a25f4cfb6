/*
 * Supplies a cached tag icon drawable looked up by an integer tag id.
 */
package com.bellaza.infashion.lib.widget.multipleview;

import android.graphics.drawable.Drawable;

/**
 * @description 依据InTag.tagId 提供对应的Tag资源图片
 */
public interface IconDrawableProvider {

    Drawable getCachedDrawable(int tagId);
}
