/*
 * Replaces the inherited layer set with a single TwoVerticalColumnPicLayer and forwards clicks
 * only from that layer. The three constructors pass straight to ThreeHorizontalRowView. setLayer
 * configures the layer with the inherited mProvider, mGap, padding, mCornerRadius and
 * mPlaceHolder, adds it and asks for a new layout.
 */
package com.bellaza.infashion.lib.widget.multipleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.widget.multipleview.layer.DrawableLayer;
import com.bellaza.infashion.lib.widget.multipleview.layer.TwoVerticalColumnPicLayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TwoVerticalColumnView extends ThreeHorizontalRowView {
    /**
     * Declared again here, so the overridden methods below look up this class's own redirect,
     * separate from the parent's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TwoVerticalColumnView(Context context) {
        super(context);
    }

    public TwoVerticalColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoVerticalColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13406, new Class[0], Void.TYPE);
            return;
        }
        // Clearing is needed because addLayers appends; afterwards this one layer is the only
        // thing measured, drawn and clicked.
        mLayers.clear();
        TwoVerticalColumnPicLayer twoVerticalColumnPicLayer = TwoVerticalColumnPicLayer.obtain();
        // The icon provider and the rest of the setup are applied before addLayers; padding is
        // captured at this moment, as in the parent.
        twoVerticalColumnPicLayer.setIconDrawableProvider(mProvider);
        twoVerticalColumnPicLayer.setGap(mGap);
        twoVerticalColumnPicLayer.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        addLayers(twoVerticalColumnPicLayer.setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder));
        requestLayout();
    }

    @Override
    public void onClickLayerItem(DrawableLayer layer, Object item) {
        if (PatchProxy.isSupport(new Object[]{layer, item}, this, changeQuickRedirect, false, 13407, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layer, item}, this, changeQuickRedirect, false, 13407, new Class[]{DrawableLayer.class, Object.class}, Void.TYPE);
            return;
        }
        // item must be an Integer, because the cast unboxes it.
        if (mOnClickItemListener != null && layer instanceof TwoVerticalColumnPicLayer) {
            mOnClickItemListener.onClick((int) item);
        }
    }
}
