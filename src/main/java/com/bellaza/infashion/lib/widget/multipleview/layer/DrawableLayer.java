/*
 * Defines an abstract Drawable that a host view drives in steps: data goes in through setDatas,
 * measureSelf sizes the layer against the parent, layoutSelf prepares the content, and draw hands
 * the canvas to drawItSelf. Layers report back through one onLayerListener. invalidateRect,
 * clickLayerItem and doubleClickLayerItem forward to that listener and do nothing when none is
 * set. Each method guarded by PatchProxy.isSupport hands the call to an installed Robust redirect
 * and then skips its own body.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

public abstract class DrawableLayer<T> extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Context mContext;
    /**
     * Number of items the layer draws. NineViewDrawableLayer sets it from the data size, and
     * subclasses size their per-item arrays from it.
     */
    private int mDrawCount;

    /**
     * Holds the items passed to setDatas, indexed in step with the draw count.
     */
    protected T[] mDatas;

    /**
     * The single receiver for redraw and click callbacks. setOnInvalidateListener replaces any
     * earlier one.
     */
    private onLayerListener mOnLayerListener;

    /**
     * 处理自身的测量
     *
     * @param parentWidth  父容器的宽度
     * @param parentHeight 父容器的高度
     */
    public abstract int measureSelf(int parentWidth, int parentHeight);

    /**
     * 处理自身的布局
     *
     * @param context 上下文
     */
    public abstract void layoutSelf(Context context);

    /**
     * 处理自身的绘制
     *
     * @param canvas 画布
     */
    public abstract void drawItSelf(Canvas canvas);

    /**
     * 释放
     */
    public abstract void release();

    /**
     * Lets the host redraw only rect, such as one grid cell whose image just arrived, instead of
     * the whole layer. The request is dropped when no listener is set.
     */
    public void invalidateRect(DrawableLayer layer, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{layer, rect}, this, changeQuickRedirect, false, 13414, new Class[]{DrawableLayer.class, Rect.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layer, rect}, this, changeQuickRedirect, false, 13414, new Class[]{DrawableLayer.class, Rect.class}, void.class);
            return;
        }
        if (mOnLayerListener != null) {
            mOnLayerListener.invalidateSelf(layer, rect);
        }
    }

    /**
     * Reports a tapped item. object is whatever the subclass passes, such as a boxed cell index.
     */
    public void clickLayerItem(DrawableLayer layer, Object object) {
        if (PatchProxy.isSupport(new Object[]{layer, object}, this, changeQuickRedirect, false, 13415, new Class[]{DrawableLayer.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layer, object}, this, changeQuickRedirect, false, 13415, new Class[]{DrawableLayer.class, Object.class}, void.class);
            return;
        }
        if (mOnLayerListener != null) {
            mOnLayerListener.onClickLayerItem(layer, object);
        }
    }

    public void doubleClickLayerItem(DrawableLayer layer) {
        if (PatchProxy.isSupport(new Object[]{layer}, this, changeQuickRedirect, false, 13416, new Class[]{DrawableLayer.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layer}, this, changeQuickRedirect, false, 13416, new Class[]{DrawableLayer.class}, void.class);
            return;
        }
        if (mOnLayerListener != null) {
            mOnLayerListener.onDoubleClickLayerItem(layer);
        }
    }

    public abstract void setDatas(Collection<T> datas);

    public abstract boolean onClickEvent(MotionEvent event);

    public abstract boolean onDoubleClickEvent(MotionEvent event);

    public void setDrawCount(int drawCount) {
        mDrawCount = drawCount;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public int getDrawCount() {
        return mDrawCount;
    }

    /**
     * This is the Drawable entry point. All real painting lives in drawItSelf, so subclasses do
     * not override draw.
     */
    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13417, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13417, new Class[]{Canvas.class}, void.class);
            return;
        }
        drawItSelf(canvas);
    }

    /**
     * startAnimation and stopAnimation are empty hooks, so layers without animation inherit
     * no-ops.
     */
    public void startAnimation() {
    }

    public void stopAnimation() {
    }

    /**
     * Alpha and colour filters are ignored, and the layer reports itself opaque whatever it draws.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public void setOnInvalidateListener(onLayerListener listener) {
        mOnLayerListener = listener;
    }

    /**
     * Implemented by whatever owns the layer, and attached with setOnInvalidateListener.
     */
    public interface onLayerListener {
        void invalidateSelf(DrawableLayer layer, Rect rect);

        void onClickLayerItem(DrawableLayer layer, Object object);

        void onDoubleClickLayerItem(DrawableLayer layer);
    }
}
