/*
 * Draws up to nine photos as a grid of rounded, center-cropped bitmaps that are loaded with Glide
 * and recycled through a small static pool. The required order starts with setContext and
 * setDatas, which reset the per-cell arrays and create one PositionTarget per cell. measureSelf
 * then fills the cell rects, and layoutSelf starts one load per cell. Each finished load stores
 * its bitmap, builds a shader for that cell and invalidates only that cell's rect, while
 * drawItSelf paints the placeholder for every cell still empty. release clears the data and
 * returns the instance to the pool.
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
import android.support.v4.util.Pools;
import android.view.MotionEvent;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.widget.card.NinePhotoHelper;
import com.bellaza.infashion.lib.widget.multipleview.helper.CalculateUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

public class NinePicLayer extends NineViewDrawableLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps at most five released layers, and obtain reuses one before allocating. Pooled
     * instances keep their corner radii and placeholder, because release does not reset them.
     */
    private static Pools.SimplePool<NinePicLayer> NineLayerPool = new Pools.SimplePool<>(5);

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Holds eight values, an x and a y radius per corner, in the order Path.addRoundRect expects.
     * All zeros mean square corners until setCornerRadius runs.
     */
    private final float[] mPathRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * mRectF, mPath and matrix are reused on every draw and every load instead of being allocated
     * each time.
     */
    private final RectF mRectF = new RectF();
    private final Matrix matrix = new Matrix();

    private Drawable mPlaceHolder;
    /**
     * Holds one rect per cell in canvas coordinates. After setDatas the entries are null until
     * measureSelf replaces the array.
     */
    private Rect[] mDrawRects;//所有的item

    /**
     * Starts empty, so the first setDatas has no earlier loads to clear.
     */
    private Target[] mTargets = new Target[0];

    /**
     * Holds the loaded bitmap per cell, with its shader in mBitmapShaders. Both stay null until
     * that cell's load finishes, and return to null when the load is cleared.
     */
    private Bitmap[] mDrawables;
    private BitmapShader[] mBitmapShaders;


    /**
     * Private, so instances come only from obtain.
     */
    private NinePicLayer() {
    }


    public static NinePicLayer obtain() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 13418, new Class[0], NinePicLayer.class)) {
            return (NinePicLayer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 13418, new Class[0], NinePicLayer.class);
        }
        NinePicLayer NineLayer = NineLayerPool.acquire();
        if (NineLayer == null) {
            NineLayer = new NinePicLayer();
        }
        return NineLayer;
    }

    @Override
    public int measureSelf(int parentWidth, int parentHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(parentWidth), new Integer(parentHeight)}, this, changeQuickRedirect, false, 13419, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(parentWidth), new Integer(parentHeight)}, this, changeQuickRedirect, false, 13419, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Sets the cell widths for two, three and four per row, leaving a 4 px gap between
        // neighbours. With parentWidth 1000 they come to 498, 330 and 247 after integer division.
        // These are static fields, so they are shared by every user of CalculateUtil.
        CalculateUtil.mMaxImageWidth = parentWidth;
        CalculateUtil.mHalfImageWidth = (parentWidth - 4) / 2;
        CalculateUtil.mOneThirdImageWidth = (parentWidth - 8) / 3;
        CalculateUtil.mQuarterImageWidth = (parentWidth - 12) / 4;
        // Replaces the null-filled array from setDatas. The returned height is whatever
        // CalculateUtil holds after this call.
        mDrawRects = CalculateUtil.measureRect(getDrawCount());
        return CalculateUtil.mHeight;
    }

    @Override
    public void layoutSelf(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13420, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13420, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Needs setDatas and measureSelf to have run, since it reads mDatas, mDrawRects and
        // mTargets.
        for (int i = 0; i < getDrawCount(); i++) {
            String url;
            // NinePhotoHelper.isLarge, given the photo count and the index, picks the full url for
            // this cell. Other cells load url_middle.
            if (NinePhotoHelper.isLarge(mDatas.length, i)) {
                url = mDatas[i].url;
            } else {
                url = mDatas[i].url_middle;
            }
            // A zero-size cell gets no request, so it keeps showing the placeholder.
            if (mDrawRects[i].width() == 0 || mDrawRects[i].height() == 0) {
                continue;
            }
            // override makes Glide decode at the cell's size. The result goes to mTargets[i],
            // whose PositionTarget knows the cell index.
            GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .dontAnimate()
                    .override(mDrawRects[i].width(), mDrawRects[i].height())
                    .into(mTargets[i]);
        }
    }

    @Override
    public void drawItSelf(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13421, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13421, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // An unloaded cell shows the placeholder stretched to its rect. A loaded cell fills a
        // rounded-rect path with that cell's shader, so the path both clips the image to the cell
        // and rounds its corners.
        for (int i = 0; i < mDrawables.length; i++) {
            if (mDrawables[i] == null) {
                mPlaceHolder.setBounds(mDrawRects[i]);
                mPlaceHolder.draw(canvas);
                continue;
            }
            mBitmapPaint.setShader(mBitmapShaders[i]);
            mRectF.set(mDrawRects[i].left, mDrawRects[i].top, mDrawRects[i].right, mDrawRects[i].bottom);
            mPath.reset();
            mPath.addRoundRect(mRectF, mPathRadii, Path.Direction.CW);
            canvas.drawPath(mPath, mBitmapPaint);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13422, new Class[0], Void.TYPE);
            return;
        }
        // Drops bitmaps and shaders first. setDatas(null) then clears the pending Glide targets
        // and shrinks every per-cell array to length zero before the instance goes back to the
        // pool.
        mDrawables = null;
        mBitmapShaders = null;
        setDatas(null);
        NineLayerPool.release(this);
    }


    @Override
    public boolean onClickEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13423, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13423, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // On a hit, the cell index is passed on boxed as an Integer, and true tells the caller the
        // tap was consumed. A miss reports nothing and returns false.
        int clickItem = getClickItem(event);
        if (clickItem != -1) {
            clickLayerItem(this, clickItem);
        }
        return clickItem != -1;
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent event) {
        // This layer never consumes double taps.
        return false;
    }

    private int getClickItem(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13424, new Class[]{MotionEvent.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13424, new Class[]{MotionEvent.class}, Integer.TYPE)).intValue();
        }
        // Checks rects in index order, and the first that contains the point wins. Null entries,
        // present before measureSelf runs, are skipped, and touch coordinates are truncated to
        // int.
        for (int i = 0; i < mDrawRects.length; i++) {
            if (mDrawRects[i] != null) {
                if (mDrawRects[i].contains((int) event.getX(), (int) event.getY())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void scaleBitmap(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13425, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13425, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Center-crops the bitmap into the cell, comparing the two aspect ratios by
        // cross-multiplying. Example: a 200x100 bitmap in a 100x100 cell gives 20000 > 10000, so
        // it scales by 100/100 = 1 to match the height and shifts by dx = (100 - 200) * 0.5 = -50,
        // cropping 50 px from each side.
        float scale = 0;
        float dx = 0;
        float dy = 0;
        if (mDrawables[i].getWidth() * mDrawRects[i].height() > mDrawRects[i].width() * mDrawables[i].getHeight()) {
            scale = (float) mDrawRects[i].height() / (float) mDrawables[i].getHeight();
            dx = (mDrawRects[i].width() - (mDrawables[i].getWidth() * scale)) * 0.5f;
        } else {
            scale = (float) mDrawRects[i].width() / (float) mDrawables[i].getWidth();
            dy = (mDrawRects[i].height() - (mDrawables[i].getHeight() * scale)) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // The shader works in canvas coordinates, so the translation also moves the image to the
        // cell's left and top edges.
        matrix.postTranslate(mDrawRects[i].left + Math.round(dx), mDrawRects[i].top + Math.round(dy));
        // CLAMP only affects pixels outside the bitmap. The path drawn in drawItSelf stays within
        // the cell, which the scaled bitmap covers.
        mBitmapShaders[i] = new BitmapShader(mDrawables[i], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapShaders[i].setLocalMatrix(matrix);
    }

    private class PositionTarget extends SimpleTarget<Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The fixed cell index makes each callback write only into its own slot.
         */
        private final int position;

        PositionTarget(int pos) {
            this.position = pos;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13428, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13428, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                return;
            }
            // Stores the bitmap and builds its shader, then invalidates only this cell's rect.
            mDrawables[position] = resource;
            scaleBitmap(position);
            refresh(position);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            if (PatchProxy.isSupport(new Object[]{placeholder}, this, changeQuickRedirect, false, 13429, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{placeholder}, this, changeQuickRedirect, false, 13429, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            // The arrays may already be null after release, hence the checks. Once cleared, the
            // cell redraws with the placeholder.
            super.onLoadCleared(placeholder);
            if (mDrawables != null) {
                mDrawables[position] = null;
            }
            if (mBitmapShaders != null) {
                mBitmapShaders[position] = null;
            }
            refresh(position);
        }
    }

    private void refresh(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13426, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 13426, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Goes through DrawableLayer.invalidateRect, so the listener is asked to redraw just
            // this cell.
            invalidateRect(this, mDrawRects[i]);
        }
    }

    /**
     * Takes four radii in the order top-left, top-right, bottom-right, bottom-left, and uses each
     * for both the x and y of that corner, so radii must hold at least four values. Example: {8,
     * 0, 0, 8} rounds only the left corners.
     */
    public NinePicLayer setCornerRadius(float[] radii) {
        this.mPathRadii[0] = radii[0];
        this.mPathRadii[1] = radii[0];
        this.mPathRadii[2] = radii[1];
        this.mPathRadii[3] = radii[1];
        this.mPathRadii[4] = radii[2];
        this.mPathRadii[5] = radii[2];
        this.mPathRadii[6] = radii[3];
        this.mPathRadii[7] = radii[3];
        return this;
    }

    public NinePicLayer setPlaceHolder(Drawable placeHolder) {
        this.mPlaceHolder = placeHolder;
        return this;
    }

    @Override
    public void setDatas(Collection<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13427, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13427, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        super.setDatas(datas);
        // Cancels the loads tied to the previous data so late results cannot land in the new
        // arrays. This needs mContext set beforehand.
        for (Target target : mTargets) {
            GlideApp.with(mContext).clear(target);
        }
        // Every per-cell array is recreated at the new count, so each cell starts empty and
        // unmeasured.
        mDrawRects = new Rect[getDrawCount()];
        mDrawables = new Bitmap[getDrawCount()];
        mBitmapShaders = new BitmapShader[getDrawCount()];
        mTargets = new Target[getDrawCount()];
        for (int i = 0; i < getDrawCount(); i++) {
            mTargets[i] = new PositionTarget(i);
        }
    }
}
