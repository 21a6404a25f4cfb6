/*
 * Displays an image in a splice cell, either center-cropped or scaled and shifted by a matrix so
 * that a percentage crop window of the drawable fills the whole view. The crop percentages come
 * from the ImageItem given to setImageItem, which setImageDrawable reads on every call, so the
 * item must be set before a non-null drawable arrives. While the view has no size yet, the
 * drawable is shown without the matrix, and onSizeChanged later runs setImageDrawable again with
 * the real size to build it.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.wrapper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description:描述 负责裁剪图片的ImageView
 */
public class SpliceCropView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SpliceCropView(Context context) {
        super(context);
        init();
    }

    public SpliceCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpliceCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Matrix mMatrix;
    private RectF mSubRect;
    private ImageItem mItem;// 注意，这个不是数据实体，只是用于给View设置裁剪信息用

    private void init() {
        // When PatchProxy reports a replacement for this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14055, new Class[0], Void.TYPE);
            return;
        }
        mSubRect = new RectF();
        mMatrix = new Matrix();
        mMatrix.reset();
        // 本ImageView的scaleType可以不放在xml里设置？
        setScaleType(ScaleType.MATRIX);
    }

    public void setImageItem(ImageItem item) {
        this.mItem = item;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 14056, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 14056, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // Null is ignored, which leaves the current image in place.
        if (drawable == null) {
            return;
        }

        // Any side equal to -2 selects CENTER_CROP, and the other percentages are not read.
        if ((mItem.leftPercent == -2f) || (mItem.topPercent == -2f) || (mItem.rightPercent == -2f) || (mItem.bottomPercent == -2f)) {
            setScaleType(ScaleType.CENTER_CROP);
            super.setImageDrawable(drawable);
        } else if ((mItem.leftPercent == 0f) && (mItem.topPercent == 0f) && (mItem.rightPercent == 0f) && (mItem.bottomPercent == 0f)) {//无裁剪信息时，使用CENTER_CROP无变形
            setScaleType(ScaleType.CENTER_CROP);
            super.setImageDrawable(drawable);
        } else {
            setScaleType(ScaleType.MATRIX);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();


            // Percentages scale the intrinsic size: a 1000x800 drawable with 0.1, 0.2, 0.6 and 0.7
            // gives a window from (100,160) to (600,560), which is 500x400.
            mSubRect.left = mItem.leftPercent * width;
            mSubRect.top = mItem.topPercent * height;
            mSubRect.right = mItem.rightPercent * width;
            mSubRect.bottom = mItem.bottomPercent * height;
            int realWidth = getWidth();
            int realHeight = getHeight();
            // Before the first layout the view size is 0. The drawable is set here and the matrix
            // is applied once the size is known.
            if (realWidth == 0 || realHeight == 0) {
                super.setImageDrawable(drawable);
                return;
            }
            mMatrix.reset();
            // Each axis scales on its own, so the window is stretched to the exact view size: for
            // a 250x200 view both scales are 0.5, and the translation below becomes (-50,-80).
            float scaleX = realWidth / mSubRect.width();
            float scaleY = realHeight / mSubRect.height();
            if (scaleX == 0 || scaleY == 0) {
                return;
            }
            mMatrix.postScale(scaleX, scaleY);
            float realX = -mSubRect.left * scaleX;
            float realY = -mSubRect.top * scaleY;
            mMatrix.postTranslate(realX, realY);

            setImageMatrix(mMatrix);

            super.setImageDrawable(drawable);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the matrix for the new size, which completes the case of a drawable that was
        // set while the view still measured 0.
        if (mItem != null && getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

}
