/*
 * Image-button check box whose two state drawables are fixed resources rather than values read
 * from XML attributes. Deselecting it also resets the image color filter to transparent.
 */
package com.bellaza.lib.in.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InCheckBox extends StatesImageButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InCheckBox(Context context) {
        this(context, null);
    }

    public InCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hook from StatesImageButton for loading its normal and selected drawables.
     */
    @Override
    public void initStatusDrawable(TypedArray a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 24877, new Class[]{TypedArray.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 24877, new Class[]{TypedArray.class}, void.class);
            return;
        }
        // The attributes in a are not read here, so XML cannot change these two images; both come
        // from check_box_normal and check_box_selected.
        mNormalDrawable = getResources().getDrawable(R.drawable.check_box_normal);
        mSelectedDrawable = getResources().getDrawable(R.drawable.check_box_selected);
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24878, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24878, new Class[]{boolean.class}, void.class);
            return;
        }
        // The parent's selection handling runs first, and the filter reset below is applied after
        // it.
        super.setSelected(selected);
        // 取消选中时清除颜色过滤器
        if(!selected){
        	// A fully transparent color leaves the image looking untinted.
        	setColorFilter(Color.parseColor("#00000000"));
        }
    }
}
