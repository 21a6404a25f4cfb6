/*
 * Lays out and draws up to three remote images inside one layer: one wide cell, two cells side by
 * side, or a large left cell beside two stacked small cells. setDatas sizes the per-slot arrays
 * and makes one Glide target per slot. measureSelf computes the cell sizes and rectangles, and
 * layoutSelf then starts bitmap loads sized to each rectangle. Each finished load stores its
 * bitmap, builds a shader and invalidates only its own rectangle, and drawItSelf paints every slot
 * as a rounded shader fill or as the placeholder. Instances are taken from a small static pool by
 * obtain and handed back by release.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.view.MotionEvent;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.lib.widget.multipleview.BeanItemWithUrl;
import com.bellaza.infashion.lib.widget.multipleview.SizeRetriever;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;

public class ThreePicLayer extends DrawableLayer<BeanItemWithUrl> implements SizeRetriever {

    public static final int MAX_PICS_COUNT = 3;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds at most five idle instances for reuse by obtain and release.
     */
    private static Pools.SimplePool<ThreePicLayer> ThreePicLayerPool = new Pools.SimplePool<>(5);

    /**
     * Eight values, an x and a y radius for each corner. All zeros give square corners until
     * setCornerRadius changes them.
     */
    private final float[] mPathRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔
    private final RectF mRectF = new RectF();
    private final Path mPath = new Path();
    private final Matrix matrix = new Matrix();
    /**
     * These four arrays run in parallel: one entry per slot, indexed by slot, with their length
     * equal to the draw count.
     */
    private Rect[] mDrawRects;
    private Bitmap[] mDrawables;
    private Drawable mPlaceHolder;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private int mGap;
    private int mGridWidth;
    private int mGridHeight;
    private BitmapShader[] mBitmapShaders;
    /**
     * Starts empty so that the first setDatas has no earlier loads to clear.
     */
    private Target[] mTargets = new Target[0];

    private ThreePicLayer() {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.mPaddingLeft = left;
        this.mPaddingTop = top;
        this.mPaddingRight = right;
        this.mPaddingBottom = bottom;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    /**
     * A pooled instance keeps the padding, gap, corner radii and placeholder from its last use,
     * because release does not reset them. Set them again after obtaining one.
     */
    public static ThreePicLayer obtain() {
        // In every method that begins with this check, a true result hands the call to the
        // redirect and returns its result instead of running the body.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 13470, new Class[0], ThreePicLayer.class)) {
            return (ThreePicLayer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 13470, new Class[0], ThreePicLayer.class);
        }
        ThreePicLayer instance = ThreePicLayerPool.acquire();
        if (instance == null) {
            instance = new ThreePicLayer();
        }
        return instance;
    }

    /**
     * Also writes mGridWidth and mGridHeight, which buildDrawRects reads. With width 1000, gap 10
     * and top and bottom padding 20 each: one image gives 1000x650 and height 650. Two give
     * 495x650 and height 650. Three give 990x660 and height 700, since only this case adds the
     * padding.
     */
    private int getCellHeight(int layout_width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layout_width)}, this, changeQuickRedirect, false, 13471, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(layout_width)}, this, changeQuickRedirect, false, 13471, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // with nothing to draw the given width is returned unchanged
        int cellHeight = layout_width;
        final int count = getDrawCount();
        if (count > 0) {
            if (count == 1) {
                mGridWidth = layout_width;
                mGridHeight = (int) (layout_width * 0.65);
                cellHeight = mGridHeight;
            } else if (count == 2) {
                mGridHeight = (int) (layout_width * 0.65);
                mGridWidth = (layout_width - mGap * (count - 1)) / count;
                cellHeight = mGridHeight;
            } else {
                mGridHeight = (int) (layout_width * 0.66);
                mGridWidth = layout_width - mGap;
                cellHeight = mGridHeight + mPaddingTop + mPaddingBottom;
            }
        }
        return cellHeight;
    }

    /**
     * Ignores the height argument. Must run after setDatas and before layoutSelf, because it fills
     * the rectangles those later steps use.
     */
    @Override
    public int measureSelf(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 13472, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 13472, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int layout_width = width;
        int layout_height = getCellHeight(layout_width);
        final int count = getDrawCount();
        this.buildDrawRects(width, count);
        return layout_height;
    }

    /**
     * Overwrites mDrawRects, so the rectangles are only valid for the draw count current at the
     * time of the call.
     */
    private Rect[] buildDrawRects(int width, int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(count)}, this, changeQuickRedirect, false, 13473, new Class[]{Integer.TYPE, Integer.TYPE}, Rect[].class)) {
            return (Rect[]) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(count)}, this, changeQuickRedirect, false, 13473, new Class[]{Integer.TYPE, Integer.TYPE}, Rect[].class);
        }
        mDrawRects = new Rect[getDrawCount()];
        if (count < MAX_PICS_COUNT) {
            for (int i = 0; i < count; i++) {
                // i is always below count here, so row is always 0 and all cells sit in one line.
                // With grid 495, gap 10 and left padding 20, the cells span 20–515 and 525–1020.
                int row = i / count;
                int column = i % count;
                int left = column * (mGridWidth + mGap) + mPaddingLeft;
                int top = row * (mGridHeight + mGap) + mPaddingTop;
                int right = left + mGridWidth;
                int bottom = top + mGridHeight;
                mDrawRects[i] = new Rect(left, top, right, bottom);
            }
        } else {
            // Continuing the three-image example (grid 990x660, gap 10, padding 20): big width is
            // 663, small width 327 and small height 325. That gives left (20,20,683,680), top
            // right (693,20,1020,345) and bottom right (693,355,1020,680).
            int bigImgWidth = (int) (mGridWidth * 0.67);
            int smallImgWidth = mGridWidth - bigImgWidth;
            int smallImgHeight = (mGridHeight - mGap) / 2;
            for (int i = 0; i < count; i++) {
                int left = mPaddingLeft;
                int top = mPaddingTop;
                int right = left;
                int bottom = top;
                if (i == 0) {//左大
                    right = left + bigImgWidth;
                    bottom = top + mGridHeight;
                } else if (i == 1) {//右上小
                    left = left + bigImgWidth + mGap;
                    right = left + smallImgWidth;
                    bottom = top + smallImgHeight;
                } else if (i == 2) {//右下小
                    left = left + bigImgWidth + mGap;
                    top = top + smallImgHeight + mGap;
                    right = left + smallImgWidth;
                    bottom = top + smallImgHeight;
                }
                mDrawRects[i] = new Rect(left, top, right, bottom);
            }

        }
        return mDrawRects;
    }

    @Override
    public void layoutSelf(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13474, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13474, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Slots with an empty rectangle or no data are skipped, so their placeholder stays drawn.
        for (int i = 0; i < getDrawCount(); i++) {
            if (mDrawRects[i].width() == 0 || mDrawRects[i].height() == 0 || mDatas == null) {
                continue;
            }
            BeanItemWithUrl data = mDatas[i];
            if (data == null) {
                continue;
            }
            // Sizing the request to the rectangle with centerCrop makes the bitmap match its cell,
            // which lets scaleBitmap place it without scaling.
            GlideApp.with(context)
                    .asBitmap()
                    .load(data.getUrl())
                    .centerCrop()
                    .dontAnimate()
                    .override(mDrawRects[i].width(), mDrawRects[i].height())
                    .into(mTargets[i]);
        }

    }

    @Override
    public void drawItSelf(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13475, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13475, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Needs setPlaceHolder to have been called whenever a slot has no bitmap yet.
        for (int i = 0; i < mDrawables.length; i++) {
            if (mDrawables[i] == null) {
                mPlaceHolder.setBounds(mDrawRects[i]);
                mPlaceHolder.draw(canvas);
            } else {
                // The shader's local matrix already places the bitmap at the cell's corner.
                // Filling the rounded path therefore clips the image to the cell with the
                // configured corner radii.
                mBitmapPaint.setShader(mBitmapShaders[i]);
                mRectF.set(mDrawRects[i].left, mDrawRects[i].top, mDrawRects[i].right, mDrawRects[i].bottom);
                mPath.reset();
                mPath.addRoundRect(mRectF, mPathRadii, Path.Direction.CW);
                canvas.drawPath(mPath, mBitmapPaint);
            }
        }


    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13476, new Class[0], Void.TYPE);
            return;
        }
        // The arrays are dropped before setDatas clears the pending targets. That is why the clear
        // callbacks check for null.
        mDrawables = null;
        mBitmapShaders = null;
        // Sets the draw count to zero and cancels every outstanding load through setDatas.
        setDatas(null);
        // Pools.SimplePool throws if the same instance is released twice, so call this once for
        // each obtain.
        ThreePicLayerPool.release(this);
    }

    @Override
    public boolean onClickEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13477, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13477, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Only a click on a cell notifies clickLayerItem and reports the event as consumed.
        int clickItem = getClickItem(event);
        if (clickItem != -1) {
            clickLayerItem(this, clickItem);
        }
        return clickItem != -1;
    }

    /**
     * Returns the index of the first cell whose rectangle holds the truncated touch point, or -1
     * when none does. Null entries are skipped, so this works before measureSelf has filled the
     * rectangles.
     */
    private int getClickItem(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13478, new Class[]{MotionEvent.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13478, new Class[]{MotionEvent.class}, Integer.TYPE)).intValue();
        }
        for (int i = 0; i < mDrawRects.length; i++) {
            if (mDrawRects[i] != null && mDrawRects[i].contains((int) event.getX(), (int) event.getY())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setDatas(Collection<BeanItemWithUrl> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13479, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13479, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        // Null is treated as an empty list, which gives a draw count of zero and empty arrays.
        if (datas == null) {
            datas = Collections.emptyList();
        }
        mDatas = datas.toArray(new BeanItemWithUrl[datas.size()]);
        if (datas != null) {
            // Items past the third are kept in mDatas but never measured, loaded or drawn.
            setDrawCount(Math.min(datas.size(), MAX_PICS_COUNT));
        }
        // Clearing the old targets before the arrays are replaced stops a late load from writing a
        // bitmap into the new data's slots.
        for (Target target : mTargets) {
            GlideApp.with(mContext).clear(target);
        }
        // The rectangles are reset to empty entries, so measureSelf has to run again before
        // layoutSelf or drawing.
        mDrawRects = new Rect[getDrawCount()];
        mDrawables = new Bitmap[getDrawCount()];
        mBitmapShaders = new BitmapShader[getDrawCount()];

        mTargets = new Target[getDrawCount()];
        for (int i = 0; i < getDrawCount(); i++) {
            mTargets[i] = new PositionTarget(i);
        }
    }

    /**
     * Needs at least four values, taken in the order top-left, top-right, bottom-right,
     * bottom-left as Path.addRoundRect expects. Each value is used as both the x and y radius of
     * its corner.
     */
    public ThreePicLayer setCornerRadius(float[] corners) {
        mPathRadii[0] = corners[0];
        mPathRadii[1] = corners[0];
        mPathRadii[2] = corners[1];
        mPathRadii[3] = corners[1];
        mPathRadii[4] = corners[2];
        mPathRadii[5] = corners[2];
        mPathRadii[6] = corners[3];
        mPathRadii[7] = corners[3];
        return this;
    }

    public ThreePicLayer setPlaceHolder(Drawable drawable) {
        mPlaceHolder = drawable;
        return this;
    }

    /**
     * Scale 1 with a translation to the cell's top-left corner: with the cell at (20,10), bitmap
     * pixel (0,0) lands at (20,10). CLAMP repeats the edge pixels if the bitmap is smaller than
     * the cell.
     */
    private void scaleBitmap(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13480, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13480, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        matrix.setScale(1, 1);
        matrix.postTranslate(mDrawRects[position].left, mDrawRects[position].top);
        mBitmapShaders[position] = new BitmapShader(mDrawables[position], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapShaders[position].setLocalMatrix(matrix);
    }

    /**
     * Goes through measureSelf, so asking for the height also rebuilds the rectangles.
     */
    @Override
    public int getViewHeight(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 13481, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 13481, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return measureSelf(width, height);
    }

    private void refresh(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13482, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13482, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Invalidates only the changed cell rather than the whole layer.
        invalidateRect(ThreePicLayer.this, mDrawRects[position]);
    }

    /**
     * Ties one Glide load to a fixed slot index, so each callback updates the matching entries in
     * the parallel arrays.
     */
    private class PositionTarget extends SimpleTarget<Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int position;

        PositionTarget(final int position) {
            this.position = position;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13483, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13483, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                return;
            }
            // The slot's shader has to be built right after its bitmap is stored, because
            // drawItSelf uses the shader for any slot whose bitmap is non-null.
            mDrawables[position] = resource;
            scaleBitmap(position);
            refresh(position);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            if (PatchProxy.isSupport(new Object[]{placeholder}, this, changeQuickRedirect, false, 13484, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{placeholder}, this, changeQuickRedirect, false, 13484, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            super.onLoadCleared(placeholder);
            // The arrays can be null here when release has dropped them before setDatas clears
            // this target.
            if (mDrawables != null) {
                mDrawables[position] = null;
            }
            if (mBitmapShaders != null) {
                mBitmapShaders[position] = null;
            }
            refresh(position);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 13485, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 13485, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            // The slot's bitmap stays null, so the placeholder keeps showing for a failed load.
            super.onLoadFailed(errorDrawable);
        }
    }
}
