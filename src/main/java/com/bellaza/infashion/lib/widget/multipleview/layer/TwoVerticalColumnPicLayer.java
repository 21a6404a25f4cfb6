/*
 * Draws up to three pictures as full-width square cells stacked in one column, with a gap between
 * them, and loads each picture by URL through Glide. setDatas sizes the per-slot arrays and
 * creates one Glide target per slot. measureSelf then computes the height and the cell rectangles,
 * layoutSelf starts the loads, and drawItSelf paints each cell. A cell shows either the
 * placeholder or the loaded bitmap inside a rounded rectangle, with optional corner icons. Each
 * target writes its bitmap and shader into its own slot and invalidates only that cell, and
 * instances are pooled through obtain and release.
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
 * Also acts as a SizeRetriever, so a host can ask for the height this layer needs at a given width
 * before drawing it.
 */
public class TwoVerticalColumnPicLayer extends DrawableLayer<BeanItemWithData> implements SizeRetriever {

    public static final int MAX_PICS_COUNT = 3;
    /**
     * When a redirect is set here, each guarded method hands its call to PatchProxy and skips its
     * own body; while it is null the code below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eight radii in x/y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects; all zeros give square corners until setCornerRadius is called.
     */
    private final float[] mPathRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Keeps at most five released layers for obtain to reuse; releases beyond that are not kept.
     */
    private static Pools.SimplePool<TwoVerticalColumnPicLayer> ThreeHorizontalPicLayerPool = new Pools.SimplePool<>(5);

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private final Path mPath = new Path();
    private final Matrix matrix = new Matrix();

    private BitmapShader[] mBitmapShaders;
    private int mGridWidth;
    private int mGridHeight;
    private int mGap;
    private Drawable mPlaceHolder;
    /**
     * Starts empty so the first setDatas has no earlier requests to clear.
     */
    private Target[] mTargets = new Target[0];
    /**
     * Per-slot arrays, sized to the draw count by setDatas and indexed by picture position.
     */
    private Rect[] mDrawRects;
    private Bitmap[] mDrawables;
    private IconDrawableProvider iconDrawableProvider;
    /**
     * Inset of the corner icons from the cell edges, 5dp, computed once and shared by all
     * instances.
     */
    private static int iconTop;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    /**
     * Private so that instances are created only through obtain and the pool.
     */
    private TwoVerticalColumnPicLayer() {
        if (iconTop == 0)
            iconTop = DisplayUtil.dip2px(mContext, 5);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }


    public void setGap(int gap) {
        mGap = gap;
    }

    public static TwoVerticalColumnPicLayer obtain() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 13486, new Class[0], TwoVerticalColumnPicLayer.class)) {
            return (TwoVerticalColumnPicLayer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 13486, new Class[0], TwoVerticalColumnPicLayer.class);
        }
        // A reused layer keeps its padding, gap, radii, placeholder and icon provider, because
        // release does not reset them.
        TwoVerticalColumnPicLayer layer = ThreeHorizontalPicLayerPool.acquire();
        if (layer == null)
            layer = new TwoVerticalColumnPicLayer();
        return layer;
    }

    /**
     * Cells are squares whose side is the view width. The height covers at least two cells and
     * one gap: width 300 with gap 10 gives 610, or 920 when three pictures are drawn.
     */
    private int getCellHeight(int viewWidth) {
        mGridWidth = viewWidth;
        mGridHeight = viewWidth;
        int rows = Math.max(getDrawCount(), 2);
        return mGridHeight * rows + mGap * (rows - 1);
    }

    @Override
    public int measureSelf(int viewWidth, int viewHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 13487, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 13487, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }
        // Height must be computed first because getCellHeight sets mGridWidth and mGridHeight,
        // which buildDrawRects reads.
        int height = getCellHeight(viewWidth);
        buildDrawRects(viewWidth, getDrawCount());
        return height;
    }

    /**
     * Each cell spans the full width and sits one cell height plus one gap below the previous one:
     * with width 300 and gap 10, the tops are 0, 310 and 620, and each cell is 300 high. Fills
     * mDrawRects, which layoutSelf, drawItSelf and getClickItem all read, so it must run after
     * setDatas and before them.
     */
    private Rect[] buildDrawRects(int width, int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(count)}, this, changeQuickRedirect, false, 13488, new Class[]{Integer.TYPE, Integer.TYPE}, Rect[].class)) {
            return (Rect[]) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(count)}, this, changeQuickRedirect, false, 13488, new Class[]{Integer.TYPE, Integer.TYPE}, Rect[].class);
        }
        mDrawRects = new Rect[getDrawCount()];
        for (int i = 0; i < count; i++) {
            int top = i % count * (mGridHeight + mGap);
            mDrawRects[i] = new Rect(0, top, 0 + mGridWidth, top + mGridHeight);
        }
        return mDrawRects;
    }

    @Override
    public void layoutSelf(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13489, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13489, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Cells with zero width or height are skipped, so Glide is never asked for an empty size;
        // each request is sized to its cell and center-cropped, so the bitmap matches its
        // rectangle.
        for (int i = 0; i < getDrawCount(); i++) {
            if (mDrawRects[i].width() == 0 || mDrawRects[i].height() == 0 || mDatas == null)
                continue;
            BeanItemWithData targetData = mDatas[i];
            // A null entry in the data leaves its slot on the placeholder.
            if (targetData != null) {
                GlideApp.with(context)
                        .asBitmap()
                        .load(targetData.getUrl())
                        .centerCrop()
                        .dontAnimate()
                        .override(mDrawRects[i].width(), mDrawRects[i].height())
                        .into(mTargets[i]);
            }
        }
    }

    /**
     * Expects mDrawables and mDrawRects to have the same length, both prepared by setDatas and
     * measureSelf.
     */
    @Override
    public void drawItSelf(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13490, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13490, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < mDrawables.length; i++) {
            if (mDrawables[i] == null) {
                // A slot with no bitmap, whether loading, cleared or failed, shows the placeholder
                // stretched to the cell.
                mPlaceHolder.setBounds(mDrawRects[i]);
                mPlaceHolder.draw(canvas);
            } else {
                // The shader already carries the cell offset from scaleBitmap, so filling the
                // rounded path over the cell shows the bitmap with rounded corners.
                mBitmapPaint.setShader(mBitmapShaders[i]);
                mRectF.set(mDrawRects[i].left, mDrawRects[i].top, mDrawRects[i].right, mDrawRects[i].bottom);
                mPath.reset();
                mPath.addRoundRect(mRectF, mPathRadii, Path.Direction.CW);
                canvas.drawPath(mPath, mBitmapPaint);
                BeanItemWithData dataWithPosition = mDatas[i];
                // The type icon sits at the top-right, inset by iconTop: with cell right 300,
                // iconTop 15 and an icon 40 wide, it spans 245 to 285 horizontally.
                if (dataWithPosition != null && dataWithPosition.getTypeResId() != 0 && iconDrawableProvider != null) {
                    Drawable iconDrawable = iconDrawableProvider.getCachedDrawable(dataWithPosition.getTypeResId());
                    iconDrawable.setBounds(mDrawRects[i].right - iconTop - iconDrawable.getIntrinsicWidth(), mDrawRects[i].top + iconTop,
                            mDrawRects[i].right - iconTop, mDrawRects[i].top + iconTop + iconDrawable.getIntrinsicHeight());
                    iconDrawable.draw(canvas);
                }
                // The ad icon mirrors the type icon at the top-left and is drawn after it.
                if (dataWithPosition != null && dataWithPosition.isShowAdIcon() && iconDrawableProvider != null) {
                    Drawable iconDrawableAd = iconDrawableProvider.getCachedDrawable(dataWithPosition.getAdResId());
                    iconDrawableAd.setBounds(mDrawRects[i].left + iconTop, mDrawRects[i].top + iconTop,
                            mDrawRects[i].left + iconTop + iconDrawableAd.getIntrinsicWidth(), mDrawRects[i].top + iconTop + iconDrawableAd.getIntrinsicHeight());
                    iconDrawableAd.draw(canvas);
                }
            }
        }
    }

    public void setIconDrawableProvider(IconDrawableProvider iconDrawableProvider) {
        this.iconDrawableProvider = iconDrawableProvider;
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13491, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13491, new Class[0], Void.TYPE);
            return;
        }
        // The arrays are nulled before setDatas clears the targets, which is why onLoadCleared
        // checks them for null.
        mDrawables = null;
        mBitmapShaders = null;
        setDatas(null);
        // After this call the caller must not keep using the instance, since obtain may hand it
        // out again.
        ThreeHorizontalPicLayerPool.release(this);
    }

    @Override
    public boolean onClickEvent(MotionEvent me) {
        if (PatchProxy.isSupport(new Object[]{me}, this, changeQuickRedirect, false, 13492, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{me}, this, changeQuickRedirect, false, 13492, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // The touch is consumed only when it lands on a cell.
        int clickIndex = getClickItem(me);
        if (clickIndex != -1) {
            clickLayerItem(this, clickIndex);
        }
        return clickIndex != -1;
    }

    /**
     * Returns the index of the first cell that contains the touch point, truncated to whole
     * pixels, or -1; cells that are not yet built are skipped.
     */
    private int getClickItem(MotionEvent me) {
        if (PatchProxy.isSupport(new Object[]{me}, this, changeQuickRedirect, false, 13493, new Class[]{MotionEvent.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{me}, this, changeQuickRedirect, false, 13493, new Class[]{MotionEvent.class}, Integer.TYPE);
        }
        for (int i = 0; i < mDrawRects.length; i++) {
            if (mDrawRects[i] != null && mDrawRects[i].contains((int) me.getX(), (int) me.getY())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent me) {
        return false;
    }

    @Override
    public void setDatas(Collection<BeanItemWithData> beanDatas) {
        if (PatchProxy.isSupport(new Object[]{beanDatas}, this, changeQuickRedirect, false, 13494, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanDatas}, this, changeQuickRedirect, false, 13494, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        // Null is treated as no data, which gives a draw count of zero.
        if (beanDatas == null) {
            beanDatas = Collections.emptyList();
        }
        mDatas = beanDatas.toArray(new BeanItemWithData[beanDatas.size()]);
        // At most MAX_PICS_COUNT pictures are drawn; extra items stay in mDatas but get no slot.
        if (beanDatas != null)
            setDrawCount(Math.min(beanDatas.size(), MAX_PICS_COUNT));

        // cancel last all requests
        for (Target target : mTargets) {
            // Clearing the old targets stops pending loads from writing into the new arrays and
            // triggers onLoadCleared for them.
            GlideApp.with(mContext).clear(target);
        }
        // Create target count = draw count
        mDrawRects = new Rect[getDrawCount()];
        // Fresh arrays put every slot back on the placeholder; mDrawRects holds only nulls until
        // measureSelf runs.
        mDrawables = new Bitmap[getDrawCount()];
        mBitmapShaders = new BitmapShader[getDrawCount()];
        mTargets = new Target[getDrawCount()];
        for (int i = 0; i < getDrawCount(); i++) {
            // Each target remembers its slot, so results arriving in any order reach the right
            // cell.
            mTargets[i] = new PositionTarget(i);
        }
    }

    /**
     * Takes four radii in top-left, top-right, bottom-right, bottom-left order and uses each for
     * both x and y, giving circular corners; the array needs at least four values.
     */
    public TwoVerticalColumnPicLayer setCornerRadius(float[] tempCornerRadii) {
        mPathRadii[0] = tempCornerRadii[0];
        mPathRadii[1] = tempCornerRadii[0];

        mPathRadii[2] = tempCornerRadii[1];
        mPathRadii[3] = tempCornerRadii[1];

        mPathRadii[4] = tempCornerRadii[2];
        mPathRadii[5] = tempCornerRadii[2];

        mPathRadii[6] = tempCornerRadii[3];
        mPathRadii[7] = tempCornerRadii[3];
        return this;
    }

    public TwoVerticalColumnPicLayer setPlaceHolder(Drawable placeHolder) {
        mPlaceHolder = placeHolder;
        return this;
    }

    /**
     * Scale stays 1 because Glide delivers the bitmap at cell size; the translation moves the
     * bitmap's origin to the cell's top-left, and CLAMP repeats edge pixels if the bitmap falls
     * short of the cell.
     */
    private void scaleBitmap(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13495, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13495, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // setScale replaces the whole matrix, so the shared matrix carries no translation over
        // from an earlier slot.
        matrix.setScale(1, 1);
        matrix.postTranslate(mDrawRects[index].left, mDrawRects[index].top);

        mBitmapShaders[index] = new BitmapShader(mDrawables[index], Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapShaders[index].setLocalMatrix(matrix);
    }


    @Override
    public int getViewHeight(int viewWidth, int viewHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 13496, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 13496, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }
        // Delegates to measureSelf, so asking for the height also rebuilds the cell rectangles.
        return measureSelf(viewWidth, viewHeight);
    }

    /**
     * Glide target bound to one slot index; it writes only into that slot of the layer's arrays.
     */
    private class PositionTarget extends SimpleTarget<Bitmap> {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final int position;

        PositionTarget(int position) {
            this.position = position;
        }

        @Override
        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, this.changeQuickRedirect, false, 13498, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, this.changeQuickRedirect, false, 13498, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                return;
            }
            // The bitmap is stored before the shader is built because scaleBitmap reads it from
            // mDrawables.
            mDrawables[position] = resource;
            scaleBitmap(position);
            refresh(position);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            if (PatchProxy.isSupport(new Object[]{placeholder}, this, this.changeQuickRedirect, false, 13499, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{placeholder}, this, this.changeQuickRedirect, false, 13499, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            super.onLoadCleared(placeholder);
            // The arrays can be null here when release has nulled them and setDatas is clearing
            // the old targets.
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
            if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, this.changeQuickRedirect, false, 13500, new Class[]{Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, this.changeQuickRedirect, false, 13500, new Class[]{Drawable.class}, Void.TYPE);
                return;
            }
            // On failure the slot keeps what it held, normally nothing, so the placeholder stays.
            super.onLoadFailed(errorDrawable);
        }
    }

    private void refresh(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13497, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13497, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the changed cell is invalidated, not the whole layer.
        invalidateRect(this, mDrawRects[index]);
    }
}
