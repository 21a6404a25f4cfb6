/*
 * Three-picture row view with a single ThreeHorizontalRowPicLayer. That layer receives the icon
 * provider, gap, padding, corner radii and placeholder when setLayer runs, and its taps go to the
 * item listener as the image index.
 */
package com.bellaza.infashion.lib.widget.multipleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.widget.multipleview.layer.DrawableLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.ThreeHorizontalRowPicLayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description 3完全自由视图，没有正方形限制，自由化显示
 */
public class ThreeHorizontalRowView extends ThreeView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read only in setLayer, so it must be set before that call for the layer to receive it.
     */
    protected IconDrawableProvider mProvider;

    public ThreeHorizontalRowView(Context context) {
        super(context);
    }

    public ThreeHorizontalRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeHorizontalRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconDrawableProvider(IconDrawableProvider provider) {
        mProvider = provider;
    }

    @Override
    public void setLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13397, new Class[0], Void.TYPE);
            return;
        }
        // Previous layers are replaced by one fresh layer. Padding is copied at this moment, so
        // later padding changes reach the layer only after another setLayer.
        mLayers.clear();
        ThreeHorizontalRowPicLayer layer = ThreeHorizontalRowPicLayer.obtain();
        layer.setIconDrawableProvider(mProvider);
        layer.setGap(mGap);
        layer.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        addLayers(layer.setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder));
        requestLayout();
    }

    @Override
    public void onClickLayerItem(DrawableLayer layer, Object data) {
        if (PatchProxy.isSupport(new Object[]{layer, data}, this, changeQuickRedirect, false, 13398, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer, data}, this, changeQuickRedirect, false, 13398, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE);
            return;
        }
        // Only taps from the row picture layer are forwarded; a tap reported by any other layer is
        // dropped.
        if (mOnClickItemListener != null && layer instanceof ThreeHorizontalRowPicLayer) {
            mOnClickItemListener.onClick((Integer) data);//传出去的是当前点击图片的序号
        }
    }

}
