/*
 * Nine-grid picture view. setLayer picks a layer set by mode, and addLayers wires each layer to
 * this view, the context and the current photo list. onMeasure then sizes the view to the height
 * the picture layer asks for. Corner radii, placeholder and photo data are read only when setLayer
 * runs, so setDatas, setCornerRadius and setPlaceHold must come before it to reach the layers.
 * Taps on the picture layer go to the item listener as the tapped image's index, and startZanAnim
 * drives the like-animation layer.
 */
package com.bellaza.infashion.lib.widget.multipleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.widget.multipleview.helper.CalculateUtil;
import com.bellaza.infashion.lib.widget.multipleview.layer.DrawableLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.NinePicLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.ZanLayer;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @description 九宫格图片
 */
public class NineView extends MultipleView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MODE_STANDARD = 0;
    public static final int MODE_NO_ZAN = 1;
    public static final int MODE_NO_TAG = 2;
    public static final int MODE_VIDEO = 3;

    private List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> mDatas;
    private float[] mCornerRadius = {0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Field initializers run after the superclass constructor returns, so getResources() is usable
     * here.
     */
    private Drawable mPlaceHolder = getResources().getDrawable(R.drawable.rcolor_default_photo_placeholder);


    @IntDef({MODE_STANDARD, MODE_NO_ZAN, MODE_NO_TAG, MODE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerMode {
    }


    public void setDatas(List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> datas) {
        mDatas = datas;
    }

    public NineView(Context context) {
        this(context, null);
    }

    public NineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13379, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 13379, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no layers, as after setLayer with any mode but MODE_STANDARD, normal View measuring
        // applies.
        if (!mLayers.isEmpty()) {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            int measureHeight = 0;
            // The picture layer must come before other layers: it sets measureHeight, which later
            // layers receive as their height, and with no NinePicLayer the view measures 0 tall.
            // For a 1080 px width with 20 px side padding, the picture layer is offered 1040 px.
            for (DrawableLayer layer : mLayers) {
                if (layer instanceof NinePicLayer) {
                    measureHeight = layer.measureSelf(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom());
                    height = measureHeight;
                } else {
                    layer.measureSelf(width - getPaddingLeft() - getPaddingRight(), measureHeight - getPaddingTop() - getPaddingBottom());
                }
            }
            // 高度用图片图层测量得到的高度
            setMeasuredDimension(width, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClickLayerItem(DrawableLayer layer, Object data) {
        if (PatchProxy.isSupport(new Object[]{layer, data}, this, changeQuickRedirect, false, 13380, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer, data}, this, changeQuickRedirect, false, 13380, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE);
            return;
        }
        // Taps reported by other layers, such as the like layer, are ignored; data must be an
        // Integer whenever the layer is a NinePicLayer.
        if (mOnClickItemListener != null && layer instanceof NinePicLayer) {
            mOnClickItemListener.onClick((Integer) data);//传出去的是当前点击图片的序号
        }
    }

    public void setLayer(@LayerMode int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 13381, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 13381, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only MODE_STANDARD adds layers: picture layer first and like overlay second, the order
        // onMeasure needs. The other three modes leave mLayers empty.
        mLayers.clear();
        switch (mode) {
            case MODE_STANDARD:
                addLayers(NinePicLayer.obtain().setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder),ZanLayer.obtain(mZanBitmap));
                break;
            default:
                break;
        }
        // Re-runs measure and layout so the new layers are sized before they draw.
        requestLayout();
    }

    private void addLayers(DrawableLayer... layers) {
        if (PatchProxy.isSupport(new Object[]{layers}, this, changeQuickRedirect, false, 13382, new Class[]{DrawableLayer[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layers}, this, changeQuickRedirect, false, 13382, new Class[]{DrawableLayer[].class}, Void.TYPE);
            return;
        }
        for (DrawableLayer layer : layers) {
            // Null entries are skipped. This view becomes each layer's listener, so the layer's
            // redraw requests and clicks land in invalidateSelf and onClickLayerItem.
            if (layer != null) {
                layer.setOnInvalidateListener(this);
                layer.setContext(getContext());
                layer.setDatas(mDatas);
                mLayers.add(layer);
            }
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13383, new Class[0], Void.TYPE);
            return;
        }
        // Forwards release to each layer now in mLayers; nothing else is freed here.
        for (DrawableLayer layer : mLayers) {
            layer.release();
        }
    }

    //调整九宫图的长宽比
    public void setAspectRatio(float aspectRatio) {
        // mAspectRatio is a static field of CalculateUtil, so setting it on one NineView changes
        // it for every instance.
        CalculateUtil.mAspectRatio = aspectRatio;
    }

    public void setPlaceHold(int drawableId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableId)}, this, changeQuickRedirect, false, 13384, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(drawableId)}, this, changeQuickRedirect, false, 13384, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Reaches layers only at the next setLayer call.
        mPlaceHolder = getResources().getDrawable(drawableId);
    }

    public void setCornerRadius(float[] cornerRadius) {
        // The array is stored by reference and handed to the picture layer at the next setLayer.
        mCornerRadius = cornerRadius;
    }

    //点赞动图控制
    public void startZanAnim(boolean isStart) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13385, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13385, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only ZanLayer instances react. Outside MODE_STANDARD there is none, so the call does
        // nothing.
        for (DrawableLayer layer : mLayers) {
            if (layer instanceof ZanLayer) {
                if (isStart) {
                    layer.startAnimation();
                } else {
                    layer.stopAnimation();
                }
            }
        }
    }

}
