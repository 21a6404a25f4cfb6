/*
 * Composes a view from a stack of DrawableLayer objects (a ThreePicLayer, a ZanLayer and a
 * TextLayer) kept in the inherited mLayers list. setDatas stores the list and calls setLayer,
 * which clears mLayers, builds fresh layers and hands them to addLayers. addLayers gives each
 * layer this view as its invalidate listener, the context and the current data, then setLayer asks
 * for a new layout. onMeasure and onLayout let each layer size and place itself, and of the layers
 * only the picture layer's clicks reach mOnClickItemListener. Each method first asks PatchProxy
 * whether a replacement body is registered in changeQuickRedirect and, if so, runs that and
 * returns.
 */
package com.bellaza.infashion.lib.widget.multipleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.widget.multipleview.layer.DrawableLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.TextLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.ThreePicLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.ZanLayer;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ThreeView<T> extends MultipleView {
    private static final String TAG = "three_view";
    /**
     * Read by every PatchProxy.isSupport call below; the numeric id passed with it tells the
     * methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Four radii, all zero here, handed to ThreePicLayer.setCornerRadius each time setLayer runs.
     */
    protected float mCornerRadius[] = {0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Spacing in pixels between pictures, read once in the three-argument constructor and given to
     * the picture layer by setLayer.
     */
    protected int mGap;
    /**
     * Field initialisers run after the MultipleView constructor returns, so getResources() already
     * has a context here.
     */
    protected Drawable mPlaceHolder = getResources().getDrawable(R.drawable.rcolor_default_photo_placeholder);
    /**
     * Stays null until setDatas is called; addLayers hands this same reference to every layer it
     * adds.
     */
    private List<T> mDatas;

    /**
     * Both shorter constructors chain to the three-argument one, so the gap attribute is always
     * read.
     */
    public ThreeView(Context context) {
        this(context, null);
    }

    public ThreeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ThreeView);
        // getDimension converts a dp or sp value to pixels, but the fallback 2.0F is returned
        // unchanged and so means 2 px; the int cast drops any fraction, e.g. 2.75 becomes 2.
        mGap = (int) t.getDimension(R.styleable.ThreeView_view_gap, 2.0F);
        // The TypedArray is recycled right after the single read and not used again.
        t.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The boolean is sent as a Byte of 1 or 0 and the ints are boxed; when a replacement runs,
        // the normal layout below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13399, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 13399, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The parent is laid out first; each layer then places itself within the size fixed by the
        // preceding onMeasure.
        super.onLayout(changed, left, top, right, bottom);
        for (DrawableLayer layer : mLayers) {
            layer.layoutSelf(getContext());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13400, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13400, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // super sets a measured size first, so the early return below still leaves a valid
        // measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no layers, for instance before setDatas, the size chosen by super stands.
        if (mLayers.isEmpty()) {
            return;
        }
    /*
	 * 设置这个view至少在的宽度,这里是用系统自己的测量方式获得的,
	 */
        int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and the suggested minimum for
        // UNSPECIFIED.
        int desiredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Layers are visited in the order setLayer added them, and desiredHeight is reassigned
        // inside the loop, so any layer after a SizeRetriever is measured against the height that
        // retriever returned.
        for (DrawableLayer layer : mLayers) {
            if (layer instanceof SizeRetriever) {
                // The retriever gets the content box and returns a content height, and the
                // vertical padding is added back. Example: width 1080 with 20 px side padding and
                // 10 px top and bottom gives a 1040 px wide box, and a returned 700 makes
                // desiredHeight 720.
                desiredHeight = ((SizeRetriever) layer).getViewHeight(desiredWidth - getPaddingLeft() - getPaddingRight(),
                        desiredHeight - getPaddingTop() - getPaddingBottom()) + getPaddingTop() + getPaddingBottom();
            } else {
                layer.measureSelf(desiredWidth - getPaddingLeft() - getPaddingRight(),
                        desiredHeight - getPaddingTop() - getPaddingBottom());
            }
        }
        // Width always comes from the spec; only the height can come from a layer.
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setDatas(List<T> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13401, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13401, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The data must be stored before setLayer, because addLayers passes mDatas to each new
        // layer; each call rebuilds all layers.
        mDatas = datas;
        setLayer();
    }

    public void startZanAnim(boolean isAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13402, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13402, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only ZanLayer instances react; every other layer is left running as it is.
        for (DrawableLayer layer : mLayers) {
            if (layer instanceof ZanLayer) {
                if (isAnim) {
                    layer.startAnimation();
                } else {
                    layer.stopAnimation();
                }
            }
        }
    }

    @Override
    public void onClickLayerItem(DrawableLayer layer, Object item) {
        if (PatchProxy.isSupport(new Object[]{layer, item}, this, changeQuickRedirect, false, 13403, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer, item}, this, changeQuickRedirect, false, 13403, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE);
            return;
        }
        // Clicks from other layers are dropped. item must be an Integer, since the cast unboxes
        // it: null throws NullPointerException and any other type throws ClassCastException.
        if (mOnClickItemListener != null && layer instanceof ThreePicLayer) {
            mOnClickItemListener.onClick((int) item);
        }
    }

    public void setLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13404, new Class[0], Void.TYPE);
            return;
        }
        // Old layers go first because addLayers only appends.
        mLayers.clear();
        ThreePicLayer threePicLayer = ThreePicLayer.obtain();
        threePicLayer.setGap(mGap);
        // Padding is copied into the layer now, so a later padding change reaches it only on the
        // next setLayer.
        threePicLayer.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Order matters: the picture layer comes first, so in onMeasure its height can set the
        // height that ZanLayer and TextLayer are measured against.
        addLayers(threePicLayer.setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder),
                ZanLayer.obtain(mZanBitmap), TextLayer.obtain());
        // The layer set changed, so a new measure and layout pass runs onMeasure and onLayout
        // above.
        requestLayout();
    }

    public void addLayers(DrawableLayer... layers) {
        if (PatchProxy.isSupport(new Object[]{layers}, this, changeQuickRedirect, false, 13405, new Class[]{DrawableLayer[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layers}, this, changeQuickRedirect, false, 13405, new Class[]{DrawableLayer[].class}, Void.TYPE);
            return;
        }
        // Null entries are skipped without error, and the rest are appended after any layers
        // already present.
        for (DrawableLayer drawableLayer : layers) {
            if (null != drawableLayer) {
                drawableLayer.setOnInvalidateListener(this);
                drawableLayer.setContext(getContext());
                drawableLayer.setDatas(mDatas);
                mLayers.add(drawableLayer);
            }
        }
    }
}
