/*
 * Shows photo views, up to nine by default, on top of the cell layout it extends, and sizes a
 * single photo by its own aspect ratio. setPhotoCount stores the count in mMaxCount; for exactly
 * one photo it also stores that photo's original width and height. onMeasure lets the superclass
 * measure first. In the single-photo case it then overrides the height and stretches the first
 * layout entry and the first child to fill the whole view. clearPhotos releases drawables while
 * leaving the children in place.
 */
package com.bellaza.infashion.lib.view.np;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InNineCellLayout extends InAbsCellLayout{

    public static ChangeQuickRedirect changeQuickRedirect;

    private int mDesiredWidth;
    private int mDesiredHeight;

    public InNineCellLayout(Context context) {
        this(context, null);
    }

    public InNineCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after the superclass constructor has run, so 9 replaces any value set there.
        mMaxCount = 9;
    }

    /** 清空所有图片 */
    public void clearPhotos() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12817, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12817, new Class[0], void.class);
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i ++) {
            View itemView = getChildAt(i);
            // Children that are not ImageView keep their content.
            if (itemView instanceof ImageView) {
                ((ImageView)itemView).setImageDrawable(null);
            }
        }
    }

    /** 根据实际的图片数量,看下实际上父布局会变为多高 */
    public int getActureHeight() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12818, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12818, new Class[0], int.class);
        }

        // Reads the current measured size, so the result reflects the last measure pass.
        return MeasureUtil.measureOnly(this, mMaxCount, getMeasuredWidth(), getMeasuredHeight(), mGap);
    }

    /**
     *
     * @param photoCount 图片数量
     * @param desiredWidth 图片原始宽度。photoCount=1时才有用
     * @param desiredHeight 图片原始高度。photoCount=1时才有用
     */
    public void setPhotoCount(int photoCount, int desiredWidth, int desiredHeight) {

        if (PatchProxy.isSupport(new Object[]{new Integer(photoCount),new Integer(desiredWidth),new Integer( desiredHeight)}, this, changeQuickRedirect, false, 12819, new Class[]{int.class,int.class,int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(photoCount),new Integer(desiredWidth),new Integer( desiredHeight)}, this, changeQuickRedirect, false, 12819, new Class[]{int.class,int.class,int.class}, void.class);
            return;
        }
        mMaxCount = photoCount;
        // Only a count of exactly 1 takes this branch, and the superclass setPhotoCount is not
        // called for it.
        if (mMaxCount == 1) {//我们约定，只有1张图片时，photoCount==1
            mDesiredWidth = desiredWidth;
            mDesiredHeight = desiredHeight;
            // Asks for a new measure up the tree, so onMeasure applies the aspect ratio on the
            // next pass.
            requestLayout();
        } else {
            super.setPhotoCount(photoCount);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec),new Integer( heightMeasureSpec)}, this, changeQuickRedirect, false, 12820, new Class[]{int.class,int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec),new Integer( heightMeasureSpec)}, this, changeQuickRedirect, false, 12820, new Class[]{int.class,int.class}, void.class);
            return;
        }
        long currentTime = System.currentTimeMillis();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero or negative desired size skips the override and keeps the superclass measurement.
        if (mMaxCount == 1 && mDesiredWidth > 0 && mDesiredHeight > 0) {
            int measuredWidth = getMeasuredWidth();
            // A 600 px wide view showing a 400 by 300 photo gets (600 / 400) * 300 = 450 px; the
            // float result is truncated toward zero.
            int measuredHeight = (int) ((1.0f * measuredWidth / mDesiredWidth) * mDesiredHeight);

            setMeasuredDimension(measuredWidth, measuredHeight);

            // Overwrites the first entry of the first group in LAYOUTS in place so it covers the
            // full measured area.
            LayoutInfo layoutInfo = LAYOUTS.get(0).get(0);
            layoutInfo.y = 0;
            layoutInfo.x = 0;
            layoutInfo.w = measuredWidth;
            layoutInfo.h = measuredHeight;

            // getChildAt(0) returns null when there are no children yet, and then only the
            // measured size changes.
            View child = getChildAt(0);
            if (child != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.width = measuredWidth;
                lp.height = measuredHeight;
                lp.x = 0;
                lp.y = 0;

                // Remeasures the child at the full size once its params are updated.
                measureChild(child);
            }

        }
        // Logs the time spent in this measure pass, including the superclass measure.
        ULog.d("layout time nine", Long.valueOf(System.currentTimeMillis() - currentTime));
    }

}
