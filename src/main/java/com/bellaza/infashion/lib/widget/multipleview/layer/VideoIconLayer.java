/*
 * A drawing layer that paints a play icon centred in the size passed to the last measureSelf call.
 * Instances come from obtain, which takes one from a static pool of capacity three or builds a new
 * one when the pool has none. setContext must run before drawItSelf, because it loads the icon
 * drawable that drawing reads. The layer consumes no click or double-click events.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pools;
import android.view.MotionEvent;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoIconLayer extends NineViewDrawableLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Pools.SimplePool<VideoIconLayer> iconLayerPool = new Pools.SimplePool<VideoIconLayer>(3);
    //播放按钮
    private Drawable mPlayerIcon;
    private int mViewWidth, mViewHeight;

    public static VideoIconLayer obtain() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 13571, new Class[0], VideoIconLayer.class)) {
            return (VideoIconLayer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 13571, new Class[0], VideoIconLayer.class);
        } else {
            // acquire returns null when the pool is empty, and then a new layer is built.
            VideoIconLayer currentLayer = iconLayerPool.acquire();
            if (currentLayer == null) {
                //池中取不到，便new一个
                currentLayer = new VideoIconLayer();
            }
            return currentLayer;
        }
    }

    @Override
    public void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 13572, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 13572, new Class[]{Context.class}, Void.TYPE);
        } else {
            super.setContext(context);
            // Loaded from the given context's resources; drawItSelf reads this field directly, so
            // it must be set first.
            mPlayerIcon = context.getResources().getDrawable(R.drawable.delegate_icon_play);
        }
    }

    @Override
    public int measureSelf(int width, int height) {
        // Only records the size used for centring the icon.
        mViewWidth = width;
        mViewHeight = height;
        return 0;
    }

    @Override
    public void layoutSelf(Context context) {
    }

    @Override
    public void drawItSelf(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13573, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13573, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            int width = mPlayerIcon.getIntrinsicWidth();
            int height = mPlayerIcon.getIntrinsicHeight();
            // Centres the icon at its intrinsic size: a 300x200 view with a 60x60 icon gives
            // bounds 120,70 to 180,130. An odd leftover is split by integer division, and an icon
            // larger than the view gets negative offsets and overhangs both sides equally.
            mPlayerIcon.setBounds((mViewWidth - width) / 2, (mViewHeight - height) / 2, width + (mViewWidth - width) / 2, height + (mViewHeight - height) / 2);
            mPlayerIcon.draw(canvas);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public boolean onClickEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, here and for double clicks.
        return false;
    }

    @Override
    public boolean onDoubleClickEvent(MotionEvent event) {
        return false;
    }
}
