/*
 * Base view for multi-image grids that delegates layout, drawing and taps to an ordered list of
 * DrawableLayer objects in mLayers. Subclasses fill mLayers and register this view as each layer's
 * listener. Layers then call back invalidateSelf to request redraws, and the click callbacks to
 * report taps. Touches pass through a GestureDetector, built lazily on the first listener setter
 * call around a LayerGestureDetector over mLayers. Layers draw in list order, so later layers
 * paint over earlier ones.
 */
package com.bellaza.infashion.lib.widget.multipleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.infashion.lib.widget.multipleview.helper.LayerGestureDetector;
import com.bellaza.infashion.lib.widget.multipleview.layer.DrawableLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.ZanLayer;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * @description NineView 等多图视图的共同父类
 */
public abstract class MultipleView extends View implements DrawableLayer.onLayerListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final and only cleared and refilled in place, so the LayerGestureDetector built from it
     * keeps seeing the current layers after a subclass rebuilds them.
     */
    protected final ArrayList<DrawableLayer> mLayers = new ArrayList<>();
    /**
     * Decoded only by the three-argument constructor. The other two leave it null unless a
     * subclass chains to that one, as NineView does.
     */
    protected Bitmap mZanBitmap;
    protected OnClickItemListener mOnClickItemListener;
    protected GestureDetector mGestureDetector;
    protected OnDoubleClickListener mOnDoubleClickListner;

    public MultipleView(Context context) {
        super(context);
    }


    public MultipleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mZanBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bussiness_icon_favor_anim);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13372, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13372, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Layers lay themselves out after the view has its new bounds; layoutSelf receives only
        // the Context, not the bounds.
        for (DrawableLayer layer : mLayers) {
            layer.layoutSelf(getContext());
        }
    }

    @Override
    public void invalidateSelf(DrawableLayer layer, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{layer, rect}, this, changeQuickRedirect, false, 13373, new Class[]{DrawableLayer.class, Rect.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer, rect}, this, changeQuickRedirect, false, 13373, new Class[]{DrawableLayer.class, Rect.class}, Void.TYPE);
            return;
        }
        // A layer may pass a dirty rectangle so only that area is redrawn; null redraws the whole
        // view.
        if (rect != null) {
            invalidate(rect);
        } else {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13374, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13374, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        for (DrawableLayer layer : mLayers) {
            layer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13375, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13375, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Without a detector no layer hears the touch. Even so, true is returned, so the view
        // takes every touch sequence, including the down events the detector needs to report taps
        // and double taps.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onDoubleClickLayerItem(DrawableLayer layer) {
        if (PatchProxy.isSupport(new Object[]{layer}, this, changeQuickRedirect, false, 13376, new Class[]{DrawableLayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer}, this, changeQuickRedirect, false, 13376, new Class[]{DrawableLayer.class}, Void.TYPE);
            return;
        }
        // Only double taps reported by a ZanLayer reach the listener; double taps on any other
        // layer are dropped here.
        if (mOnDoubleClickListner != null && layer instanceof ZanLayer) {
            mOnDoubleClickListner.onDoubleClick();
        }
    }


    public interface OnClickItemListener {
        void onClick(int position);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 13377, new Class[]{OnClickItemListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 13377, new Class[]{OnClickItemListener.class}, Void.TYPE);
            return;
        }
        // Either setter creates the detector once. A null listener still creates it; touches then
        // reach the layers, but the callback is skipped.
        mOnClickItemListener = listener;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new LayerGestureDetector(mLayers));
        }
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 13378, new Class[]{OnDoubleClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 13378, new Class[]{OnDoubleClickListener.class}, Void.TYPE);
            return;
        }
        mOnDoubleClickListner = listener;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new LayerGestureDetector(mLayers));
        }
    }
}
