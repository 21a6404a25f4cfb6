/*
 * Draws up to nine photos into a grid, each cropped to fill its cell and clipped to a rounded
 * rectangle, with a placeholder until its bitmap arrives. setDatas sizes the per-image arrays and
 * creates one Glide target per index. measureSelf fills the shared CalculateUtil widths and takes
 * back the cell rects and the height. layoutSelf starts one load per cell, and each result builds
 * a shader and asks the listener to redraw that cell. Instances come from a static pool through
 * obtain and go back through release.
 */
package com.bellaza.infashion.lib.widget.nineview.layer;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.widget.card.NinePhotoHelper;
import com.bellaza.infashion.lib.widget.nineview.helper.CalculateUtil;

import java.util.Collection;

public class NinePicLayer extends DrawableLayer {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float[] mPathRadii = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    private final RectF mRectF = new RectF();
    /**
     * Shared pool that keeps up to five released layers for reuse.
     */
    private static Pools.SimplePool<NinePicLayer> NineLayerPool = new Pools.SimplePool<>(5);
    private Bitmap[] mDrawables;
    private BitmapShader[] mBitmapShaders;
    private Rect[] mDrawRects;
    private final Matrix matrix = new Matrix();
    private Drawable mPlaceHolder;
    private Target[] mTargets = new Target[0];

    private NinePicLayer() {

    }

    public static NinePicLayer obtain() {
        NinePicLayer layer = NineLayerPool.acquire();
        return layer == null ? new NinePicLayer() : layer;
    }


    @Override
    public int measureSelf(int maxImageWidth, int comLikeHeight) {
        CalculateUtil.mMaxImageWidth = maxImageWidth;
        CalculateUtil.mHalfImageWidth = (maxImageWidth - CalculateUtil.mGapSpace) / 2;
        CalculateUtil.mOneThirdImageWidth = (maxImageWidth - CalculateUtil.mGapSpace * 2) / 3;
        CalculateUtil.mQuarterImageWidth = (maxImageWidth - CalculateUtil.mGapSpace * 3) / 4;

        mDrawRects = CalculateUtil.measureRect(getDrawCount());
        return CalculateUtil.mHeight;
    }

    @Override
    public void layoutSelf(Context context) {
        String url;
        for (int i = 0; i < getDrawCount(); i++) {
            url = NinePhotoHelper.isLarge(mDatas.length, i) ? mDatas[i].url : mDatas[i].url_middle;
            // Cells with no area, such as a single image measured with a zero aspect ratio, are
            // not loaded, so they keep the placeholder.
            if (mDrawRects[i].width() == 0 || mDrawRects[i].height() == 0) {
                continue;
            }
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .dontAnimate()
                    .override(mDrawRects[i].width(), mDrawRects[i].height())
                    .into(mTargets[i]);
        }
    }

    @Override
    protected void drawItSelf(Canvas canvas) {
        for (int i = 0; i < mDrawables.length; i++) {
            // A null slot means the bitmap has not arrived or was cleared, so the placeholder is
            // stretched over the cell. setPlaceHolder must have been called for this path to work.
            if (mDrawables[i] == null) {
                mPlaceHolder.setBounds(mDrawRects[i]);
                mPlaceHolder.draw(canvas);
            } else {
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
        // The arrays are nulled before setDatas(null) clears the Glide targets, so a clear
        // callback that runs then finds null arrays and skips them. setDatas then recreates the
        // arrays at length zero.
        mDrawables = null;
        mBitmapShaders = null;
        setDatas(null);//解除glide绑定
        // SimplePool keeps the instance only while fewer than five are held. Releasing an instance
        // that is already pooled throws IllegalStateException.
        NineLayerPool.release(this);
    }

    @Override
    public boolean onClickEvent(MotionEvent e) {

        int selectedIndex = getClickItem(e);
        if (selectedIndex != -1) {
            clickLayerItem(this, selectedIndex);
        }

        return selectedIndex != -1;
    }


    @Override
    public boolean onDoubleClickEvent(MotionEvent e) {
        // Never handles double taps, so they pass on to the layers below.
        return false;
    }

    /**
     * 获取当前点击的对应图片 rect下标
     *
     * @return 未点中任何图片时为-1
     */
    private int getClickItem(MotionEvent e) {

        for (int i = 0; i < mDrawRects.length; i++) {
            // Rects are null between setDatas and measureSelf, hence the null check. The first
            // rect that contains the point wins.
            if (mDrawRects[i] != null && mDrawRects[i].contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }

    private void scaleBitmap(int index) {

        float scale, dx = 0, dy = 0;

        // Center-crop: aspect ratios are compared by cross-multiplying. A bitmap wider than its
        // cell is scaled to the cell's height and centered across; any other bitmap is scaled to
        // the cell's width and centered down. Example: an 800x400 bitmap in a 198x198 cell gives
        // scale 0.495 and dx -99.
        if (mDrawables[index].getWidth() * mDrawRects[index].height() > mDrawRects[index].width() * mDrawables[index].getHeight()) {
            scale = (float) mDrawRects[index].height() / (float) mDrawables[index].getHeight();
            dx = (mDrawRects[index].width() - mDrawables[index].getWidth() * scale) * 0.5f;
        } else {
            scale = (float) mDrawRects[index].width() / (float) mDrawables[index].getWidth();
            dy = (mDrawRects[index].height() - mDrawables[index].getHeight() * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(mDrawRects[index].left + Math.round(dx), mDrawRects[index].top + Math.round(dy));
        mBitmapShaders[index] = new BitmapShader(mDrawables[index], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapShaders[index].setLocalMatrix(matrix);
    }

    private void refresh(int index) {
        invalidateRect(this, mDrawRects[index]);
    }

    /**
     * Takes four radii, each used for both axes of one corner, in the order top-left, top-right,
     * bottom-right, bottom-left. At least four values are needed.
     */
    public NinePicLayer setCornerRadius(float[] radius) {
        mPathRadii[0] = radius[0];
        mPathRadii[1] = radius[0];

        mPathRadii[2] = radius[1];
        mPathRadii[3] = radius[1];

        mPathRadii[4] = radius[2];
        mPathRadii[5] = radius[2];

        mPathRadii[6] = radius[3];
        mPathRadii[7] = radius[3];
        return this;
    }

    public NinePicLayer setPlaceHolder(Drawable placeHolder) {
        mPlaceHolder = placeHolder;
        return this;
    }

    @Override
    public void setDatas(Collection<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> imageInfoList) {
        super.setDatas(imageInfoList);

        // Old targets are cleared before the arrays are replaced. mTargets starts empty, so the
        // first call needs no context, but later calls need setContext to have run.
        for (Target target : mTargets) {
            Glide.with(mContext).clear(target);
        }

        mDrawRects = new Rect[getDrawCount()];
        mDrawables = new Bitmap[getDrawCount()];
        mBitmapShaders = new BitmapShader[getDrawCount()];

        mTargets = new Target[getDrawCount()];
        for (int i = 0; i < getDrawCount(); i++) {
            mTargets[i] = new PositionTarget(i);
        }
    }


    private class PositionTarget extends SimpleTarget<Bitmap> {
        private final int i;

        PositionTarget(int i) {
            this.i = i;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // The slot index is fixed at construction, so each result lands in the cell it was
            // requested for.
            mDrawables[i] = resource;
            scaleBitmap(i);
            refresh(i);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            if (mDrawables != null) {
                mDrawables[i] = null;
            }
            if (mBitmapShaders != null) {
                mBitmapShaders[i] = null;
            }
            refresh(i);
        }
    }
}
