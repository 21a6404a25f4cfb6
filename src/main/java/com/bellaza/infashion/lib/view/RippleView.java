/*
 * Draws an animated ripple by driving a MaterialMagicDrawable that the constructor builds on this
 * view with a repeat count of -1, a linear in-out interpolator, a fixed colour and an 1800 ms
 * duration. startAnimation and stopAnimation start and stop that drawable, and detaching from the
 * window stops it. Each overridden method first asks PatchProxy whether a replacement is installed
 * and, if one is, runs it instead of its own body.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bellaza.infashion.common.base.animation.interpolator.Linear;
import com.bellaza.infashion.lib.widget.material.MaterialMagicDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RippleView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * While mAnimateEnabled is true, this listener unregisters itself on its first call. Returning
     * false cancels that draw pass either way, so while it stays registered with the flag false,
     * every draw pass is cancelled.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12737, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12737, new Class[0], Boolean.TYPE)).booleanValue();
            }
            if (mAnimateEnabled) {
                getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            }
            return false;
        }
    };

    /**
     * Read by the pre-draw listener and by onAttachedToWindow; setmAnimateEnabled can change it at
     * any time.
     */
    private boolean mAnimateEnabled = true;
    private MaterialMagicDrawable mDrawable;

    public RippleView(Context context, AttributeSet attrs){
        super(context, attrs);

        mDrawable = (MaterialMagicDrawable) MaterialMagicDrawable.build(this)
                .repeat(-1)
                .interpolator(Linear.INOUT)
                .color(0x99EC584D)
                .duration(1800L);
    }

    public RippleView(Context context){
        this(context, null);
    }

    public void setmAnimateEnabled(boolean mAnimateEnabled) {
        this.mAnimateEnabled = mAnimateEnabled;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12733, new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();
            if (mAnimateEnabled) {
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12734, new Class[0], Void.TYPE);
        } else {
            // Stopping here keeps the drawable animating only while the view is in a window; a
            // caller must call startAnimation again after a later reattach.
            super.onDetachedFromWindow();
            stopAnimation();
        }
    }

    /**
     * Delegates to the drawable; the null check makes this a no-op when no drawable exists, and
     * stopAnimation follows the same pattern.
     */
    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12735, new Class[0], Void.TYPE);
        } else if (mDrawable != null) {
            mDrawable.start();
        }
    }

    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12736, new Class[0], Void.TYPE);
        } else if (mDrawable != null) {
            mDrawable.stop();
        }
    }
}
