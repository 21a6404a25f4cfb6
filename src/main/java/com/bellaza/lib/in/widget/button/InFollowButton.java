/*
 * Follow button whose pressed look depends on whether it is selected, when the parent's
 * mCustomPressedStates flag is off. onSelectedStatusChange rebuilds the pressed background fill,
 * stroke and pressed text color from the parent's selected or normal colors, and
 * onDrawableStateChanged tints the background only while a selected button is held down. With
 * mCustomPressedStates on, both overrides leave the parent's settings alone.
 */
package com.bellaza.lib.in.widget.button;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InFollowButton extends StatesButton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public InFollowButton(Context context) {
        super(context);
    }

    public InFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDefaultPressedStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24879, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24879, new Class[0], void.class);
            return;
        }
        // The default pressed look is the unselected one.
        onSelectedStatusChange(false);
    }

    @Override
    public void onSelectedStatusChange(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24880, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 24880, new Class[]{boolean.class}, void.class);
            return;
        }
        // When custom pressed states are on, nothing is rebuilt, so colors set elsewhere are kept.
        if (!mCustomPressedStates) {
            if (isSelected) {
                // Fill and stroke both use the selected background color, so no contrasting border
                // shows while pressed.
                mPressedBackground.setColor(mSelectedBackgroundColor);

                setStroke(mPressedBackground, mSelectedBackgroundColor, mSelectedStrokeWidth);

                mPressedTextColor = mSelectedPressedColor;
                setTextColor();
            } else {
                mPressedBackground.setColor(mNormalBackgroundColor);
                // The pressed text color is derived from the normal text color, and the stroke
                // uses that same derived color so the border matches the text.
                mPressedTextColor = getPressedTextColor(mNormalTextColor);

                setStroke(mPressedBackground, mPressedTextColor, mNormalStrokeWidth);
                setTextColor();
            }
        }
    }

    @Override
    public void onDrawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24881, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24881, new Class[0], void.class);
            return;
        }
        if (!mCustomPressedStates) {
            // Scans the current drawable state for state_pressed; a null state array counts as not
            // pressed.
            int[] drawableState = getDrawableState();
            boolean flag = false;
            if (drawableState != null) {
                for (int drawableDescribe : drawableState) {
                    if (drawableDescribe == android.R.attr.state_pressed) {
                        flag = true;
                        break;
                    }
                }
            }
            // Tints only when pressed and selected. Any other case clears the filter, so releasing
            // or deselecting removes the tint. SRC_ATOP applies the fixed color 0x4D000000 only
            // where the background has pixels.
            if (flag && isSelected()) {
                getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
            } else {
                getBackground().clearColorFilter();
            }
        }
    }
}
