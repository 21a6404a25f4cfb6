/*
 * Abstract image button that toggles its selected state on every click and reports the new state
 * to an optional OnSelectListener. Subclasses only name two drawable resources, which
 * initStatusDrawable loads as the normal and selected images. Deselecting resets the color filter
 * to transparent.
 */
package com.bellaza.lib.in.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MultiChoiceButton extends StatesImageButton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MultiChoiceButton(Context context) {
        this(context, null);
    }

    public MultiChoiceButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiChoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHasPressedState(true);

        // The constructor installs its own click listener; calling setOnClickListener later
        // replaces it and stops the toggling and the OnSelectListener callback.
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24884, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24884, new Class[]{View.class}, void.class);
                    return;
                }
                // Goes through the overridden setSelected, so deselecting here also resets the
                // color filter.
                v.setSelected(!v.isSelected());
                if (selectListener != null) {
                    // Reports the state after the toggle: clicking an unselected button sends
                    // true.
                    selectListener.onSelected(v, v.isSelected());
                }
            }
        });
    }

    /**
     * Resource id of the unselected image, loaded in initStatusDrawable; subclasses return a
     * constant.
     */
    public abstract int getNormalDrawable();

    public abstract int getSelectedDrawable();

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24882, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24882, new Class[]{boolean.class}, void.class);
            return;
        }
        super.setSelected(selected);
        // A fully transparent filter makes the deselected image look untinted.
        if (!selected) {
            setColorFilter(Color.parseColor("#00000000"));
        }
    }	

    /**
     * 点击事件监听器
     */
    private OnSelectListener selectListener;

    public interface OnSelectListener {
        public void onSelected(View view, boolean isSelected);
    }

    /**
     * Passing null stops the notifications; clicks still toggle the state.
     */
    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void initStatusDrawable(TypedArray a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 24883, new Class[]{TypedArray.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 24883, new Class[]{TypedArray.class}, void.class);
            return;
        }
        // Unlike InCheckBox, the images come from the subclass; the TypedArray is not read.
        mNormalDrawable = getResources().getDrawable(getNormalDrawable());
        mSelectedDrawable = getResources().getDrawable(getSelectedDrawable());
    }
}
