/*
 * Lays out up to three square pictures in one row, loads each with Glide and draws it with rounded
 * corners, a placeholder while it is missing, and optional type and ad icons. setDatas comes
 * first: it sets the draw count, cancels earlier loads and allocates the per-cell arrays and
 * targets. measureSelf or getViewHeight then sizes the cells and fills mDrawRects, which layout,
 * drawing and click handling all read. Each finished load stores its bitmap, builds a shader and
 * invalidates only its own cell. release clears everything and pools the layer.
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
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.multipleview.BeanItemWithData;
import com.bellaza.infashion.lib.widget.multipleview.IconDrawableProvider;
import com.bellaza.infashion.lib.widget.multipleview.SizeRetriever;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;

/**
 * 横排绘制最多三张图片的图层
 *
 */
public class ThreeHorizontalRowPicLayer extends DrawableLayer<BeanItemWithData> implements SizeRetriever {
    /**
     * Upper bound on drawn cells; setDatas caps the draw count at this value even when more items
     * are given.
     */
    public static final int MAX_PICS_COUNT = 3;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all instances; obtain reuses a layer from here and release puts it back, with at
     * most five held.
     */
    private static Pools.SimplePool<ThreeHorizontalRowPicLayer> ThreeHorizontalPicLayerPool = new Pools.SimplePool<>(5);

    /**
     * Eight values in Path.addRoundRect order, an x and a y radius for top-left, top-right,
     * bottom-right and bottom-left; all zero gives square corners until setCornerRadius is called.
     */
    private final float[] mPathRadii = {
            0, 0,
            0, 0,
            0, 0,
            0, 0};

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private final Path mPath = new Path();
    private final Matrix matrix = new Matrix();
    /**
     * The following arrays are sized to the draw count by setDatas and indexed by cell position; a
     * null bitmap or shader means that cell has not loaded.
     */
    private Bitmap[] mDrawables;
    private BitmapShader[] mBitmapShaders;
    private Drawable mPlaceHolder;
    private Rect[] mDrawRects;
    private Target[] mTargets = {};
    /**
     * Static, so the 5dp inset for corner icons is converted once and shared by every instance.
     */
    private static int iconTop;
    private IconDrawableProvider iconDrawableProvider;

    //根据多张图片总占的宽度,算出每张图片的高度
    private int mGridWidth, mGridHeight;
    private int mGap;
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    private ThreeHorizontalRowPicLayer() {
        if (iconTop == 0) {
            iconTop = DisplayUtil.dip2px(mContext, 5);
        }
    }

    public static ThreeHorizontalRowPicLayer obtain() {
        // When PatchProxy reports this method as redirected, accessDispatch supplies the result
        // and the body below does not run; methods below that open with the same check behave the
        // same way.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 13455, new Class[]{}, ThreeHorizontalRowPicLayer.class)) {
            return (ThreeHorizontalRowPicLayer) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 13455, new Class[]{}, ThreeHorizontalRowPicLayer.class);
        }
        ThreeHorizontalRowPicLayer layer = ThreeHorizontalPicLayerPool.acquire();
        if (layer == null) {
            layer = new ThreeHorizontalRowPicLayer();
        }
        return layer;
    }

    //第一步，获取每格需要的高度
    private int getCellHeight(int parentWidth) {
        // Two gaps separate three cells, so parentWidth 320 and gap 10 give cells 100 wide.
        // Integer division drops any remainder, and the cells are square. The width is always
        // split in three, even for fewer items.
        int w = parentWidth - mGap * 2;
        mGridWidth = w / 3;
        mGridHeight = mGridWidth;
        return mGridHeight;
    }

    @Override
    public int measureSelf(int parentWidth, int parentHeight) {
        if (PatchProxy.isSupport(new Object[]{parentWidth, parentHeight}, this, changeQuickRedirect, false, 13456, new Class[]{int.class, int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{parentWidth, parentHeight}, this, changeQuickRedirect, false, 13456, new Class[]{int.class, int.class}, int.class);
        }
        // The returned height is one cell, since all cells share one row.
        int cellHeight = getCellHeight(parentWidth);
        //第二步，计算每格应该占的区域
        buildDrawRects(parentWidth, getDrawCount());
        return cellHeight;
    }

    private Rect[] buildDrawRects(int parentWidth, int realCount) {
        if (PatchProxy.isSupport(new Object[]{parentWidth, realCount}, this, changeQuickRedirect, false, 13457, new Class[]{int.class, int.class}, Rect[].class)) {
            return (Rect[]) PatchProxy.accessDispatch(new Object[]{parentWidth, realCount}, this, changeQuickRedirect, false, 13457, new Class[]{int.class, int.class}, Rect[].class);
        }
        // Allocated fresh on each measure so the rects match the current draw count.
        mDrawRects = new Rect[getDrawCount()];
        for (int i = 0; i < realCount; i++) {
            // i is always below realCount, so the modulo leaves it unchanged; in the 320/10
            // example the cells span 0 to 100, 110 to 210 and 220 to 320, all from top 0.
            int left = i % realCount * (mGridWidth + mGap);

            int right = left + mGridWidth;
            int top = 0;
            int bottom = top + mGridHeight;
            mDrawRects[i] = new Rect(left, top, right, bottom);
        }

        return mDrawRects;
    }

    @Override
    public void layoutSelf(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13458, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13458, new Class[]{Context.class}, void.class);
            return;
        }

        for (int i = 0; i < getDrawCount(); i++) {
            // Cells still at zero size are skipped, so Glide never gets a zero override.
            if (mDrawRects[i].width() != 0 && mDrawRects[i].height() != 0 && mDatas != null) {
                BeanItemWithData bean = mDatas[i];
                if (bean != null) {
                    // centerCrop with override to the cell's exact size yields a bitmap the size
                    // of the cell, which lets scaleBitmap keep scale 1 and only translate.
                    GlideApp.with(context).asBitmap().load(bean.getUrl()).centerCrop().dontAnimate()
                            .override(mDrawRects[i].width(), mDrawRects[i].height())
                            .into(mTargets[i]);
                }
            }
        }
    }

    @Override
    public void drawItSelf(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13459, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13459, new Class[]{Canvas.class}, void.class);
            return;
        }

        // mDrawables has one slot per drawn cell, so a placeholder must be set whenever any slot
        // is still empty.
        int length = mDrawables.length;
        for (int i = 0; i < length; i++) {
            if (mDrawables[i] == null) {
                mPlaceHolder.setBounds(mDrawRects[i]);
                mPlaceHolder.draw(canvas);
            } else {
                mBitmapPaint.setShader(mBitmapShaders[i]);
                mRectF.set(mDrawRects[i].left, mDrawRects[i].top, mDrawRects[i].right, mDrawRects[i].bottom);
                mPath.reset();
                // Filling the rounded path with the shader-backed paint clips the bitmap to the
                // corner radii.
                mPath.addRoundRect(mRectF, mPathRadii, Path.Direction.CW);
                canvas.drawPath(mPath, mBitmapPaint);

                BeanItemWithData beanItemWithData = mDatas[i];
                if (beanItemWithData != null) {
                    // A type resource id of 0 means no type icon; the icon is pinned iconTop in
                    // from the cell's top-right corner at its intrinsic size.
                    if (beanItemWithData.getTypeResId() != 0 && iconDrawableProvider != null) {
                        Drawable drawable = iconDrawableProvider.getCachedDrawable(beanItemWithData.getTypeResId());
                        drawable.setBounds(mDrawRects[i].right - iconTop - drawable.getIntrinsicWidth(), mDrawRects[i].top + iconTop,
                                mDrawRects[i].right - iconTop, mDrawRects[i].top + iconTop + drawable.getIntrinsicHeight());
                        drawable.draw(canvas);
                    }

                    // The ad icon mirrors this in the top-left corner.
                    if (beanItemWithData.isShowAdIcon() && iconDrawableProvider != null) {
                        Drawable drawable = iconDrawableProvider.getCachedDrawable(beanItemWithData.getAdResId());
                        drawable.setBounds(mDrawRects[i].left + iconTop, mDrawRects[i].top + iconTop,
                                mDrawRects[i].left + iconTop + drawable.getIntrinsicWidth(), mDrawRects[i].top + iconTop + drawable.getIntrinsicHeight());
                        drawable.draw(canvas);
                    }
                }
            }
        }
    }

    public void setIconDrawableProvider(IconDrawableProvider provider) {
        this.iconDrawableProvider = provider;
    }

    @Override
    public void release() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13460, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13460, new Class[0], Void.TYPE);
            return;
        }
        // Nulling the arrays first makes any onLoadCleared fired by the clearing below skip its
        // writes; setDatas(null) then cancels the loads, sets the draw count to 0 and leaves empty
        // arrays.
        mDrawables = null;
        mBitmapShaders = null;
        setDatas(null);
        // SimplePool.release throws IllegalStateException if this instance is already pooled, so
        // release must not run twice without an obtain in between; when five are already held, the
        // layer is simply dropped.
        ThreeHorizontalPicLayerPool.release(this);
    }

    @Override
    public boolean onClickEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 13461, new Class[]{MotionEvent.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 13461, new Class[]{MotionEvent.class}, boolean.class);
        }
        // A hit is passed to clickLayerItem with the cell index, and the return value tells the
        // caller whether the event was consumed.
        int itemIndex = getClickItem(ev);
        if (itemIndex != -1) {
            clickLayerItem(this, itemIndex);
        }
        return itemIndex != -1;
    }

    private int getClickItem(MotionEvent ev) {
        if (!PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 13462, new Class[]{MotionEvent.class}, Integer.TYPE)) {
            // Null rects from before measureSelf are skipped. Rect.contains excludes the right and
            // bottom edges, so a tap in a gap or past the last cell gives -1. The first matching
            // cell wins.
            for (int i = 0; i < mDrawRects.length; i++) {
                if (mDrawRects[i] != null && mDrawRects[i].contains(((int) ev.getX()), (int) ev.getY())) {
                    return i;
                }
            }
            return -1;
        } else {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 13462, new Class[]{MotionEvent.class}, Integer.TYPE)).intValue();
        }
    }


    @Override
    public boolean onDoubleClickEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setDatas(Collection<BeanItemWithData> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13463, new Class[]{Collection.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13463, new Class[]{Collection.class}, void.class);
            return;
        }
        // A null list becomes empty, which gives a draw count of 0 and empty arrays; release
        // resets the layer this way.
        if (datas == null) {
            datas = Collections.emptyList();
        }
        // All items are copied, but only the first getDrawCount() of them are loaded or drawn.
        mDatas = datas.toArray(new BeanItemWithData[datas.size()]);

        if (datas != null) {
            int realCount = Math.min(datas.size(), MAX_PICS_COUNT);
            setDrawCount(realCount);
        }

        // Old targets are cleared before the arrays are replaced, so their onLoadCleared callbacks
        // still write into the old arrays and no cancelled load fills a slot meant for the new
        // items.
        for (Target target : mTargets) {
            GlideApp.with(mContext).clear(target);
        }

        // mDrawRects gets null entries here; measureSelf must run before layoutSelf or drawItSelf
        // reads them.
        mDrawRects = new Rect[getDrawCount()];
        mDrawables = new Bitmap[getDrawCount()];
        mBitmapShaders = new BitmapShader[getDrawCount()];
        mTargets = new Target[getDrawCount()];

        for (int i = 0; i < getDrawCount(); i++) {
            mTargets[i] = new PositionTarget(i);
        }
    }

    /**
     * Expects at least four values, one per corner in mPathRadii order, each used as both the x
     * and y radius; returns this for chaining.
     */
    public ThreeHorizontalRowPicLayer setCornerRadius(float[] cornerRadius) {
        mPathRadii[0] = cornerRadius[0];
        mPathRadii[1] = cornerRadius[0];

        mPathRadii[2] = cornerRadius[1];
        mPathRadii[3] = cornerRadius[1];

        mPathRadii[4] = cornerRadius[2];
        mPathRadii[5] = cornerRadius[2];


        mPathRadii[6] = cornerRadius[3];
        mPathRadii[7] = cornerRadius[3];

        return this;
    }

    /**
     * Drawn in any cell whose bitmap is missing, so it is required before the first draw.
     */
    public ThreeHorizontalRowPicLayer setPlaceHolder(Drawable placeHolder) {
        mPlaceHolder = placeHolder;
        return this;
    }


    private void scaleBitmap(int i) {
        if (!PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 13464, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Scale stays 1 because the loaded bitmap already matches the cell size. The
            // translation moves the bitmap's origin to the cell's top-left, so the shader lines up
            // with the path drawn there. CLAMP repeats edge pixels if the path reaches past the
            // bitmap.
            matrix.setScale(1f, 1f);
            matrix.postTranslate(mDrawRects[i].left, mDrawRects[i].top);
            mBitmapShaders[i] = new BitmapShader(mDrawables[i], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapShaders[i].setLocalMatrix(matrix);
        } else {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 13464, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public int getViewHeight(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 13465, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 13465, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // Delegates to measureSelf, so asking for the height also rebuilds the cell rects.
            return measureSelf(width, height);
        }
    }

    private void refresh(int position) {
        if (!PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 13466, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Only this cell's rect goes to invalidateRect, so one finished picture does not
            // redraw the whole row.
            invalidateRect(this, mDrawRects[position]);
        } else {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 13466, new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Each target keeps its cell index, so Glide callbacks, whatever their order, update the
     * matching slots.
     */
    private class PositionTarget extends SimpleTarget<Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final int position;

        PositionTarget(int pos) {
            position = pos;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (!PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13467, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                // The bitmap is stored, then the shader is built, then the cell is invalidated, so
                // drawItSelf finds both the bitmap and the shader in place for this cell.
                mDrawables[position] = resource;
                scaleBitmap(position);
                refresh(position);
            } else {
                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 13467, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            if (!PatchProxy.isSupport(new Object[]{placeholder}, this, changeQuickRedirect, false, 13468, new Class[]{Drawable.class}, Void.TYPE)) {
                super.onLoadCleared(placeholder);

                // The arrays are null while release is running, hence the checks; clearing both
                // makes the cell fall back to the placeholder.
                if (mDrawables != null) {
                    mDrawables[position] = null;
                }
                if (mBitmapShaders != null) {
                    mBitmapShaders[position] = null;
                }
                refresh(position);
            } else {
                PatchProxy.accessDispatch(new Object[]{placeholder}, this, changeQuickRedirect, false, 13468, new Class[]{Drawable.class}, Void.TYPE);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (!PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 13469, new Class[]{Drawable.class}, Void.TYPE)) {
                // A failure leaves the slot untouched, so a cell that never loaded keeps showing
                // the placeholder.
                super.onLoadFailed(errorDrawable);
            } else {
                PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 13469, new Class[]{Drawable.class}, Void.TYPE);
            }
        }
    }
}
