/*
 * Shows and hides an ImageButton by sliding it vertically: hidden means moved down by its own
 * height plus its bottom margin, shown means translation zero. The no-argument show and hide
 * default to animated, and all four entry points lead to setVisibleInternal. That method owns the
 * visible flag, and when the view has no height yet it waits for the next pre-draw pass, then
 * repeats the call with force set. The flag starts true, so a first show() on a fresh button does
 * nothing.
 */
package com.bellaza.lib.in.delegate.square.button.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import com.bellaza.lib.in.delegate.square.button.interfaces.IFloatingButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloatingButton extends ImageButton implements IFloatingButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = FloatingButton.class.getSimpleName();

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Holds the most recently requested state, not the finished animation. It is updated before
     * any deferred move runs.
     */
    private boolean visible = true;

    public FloatingButton(Context context) {
        super(context);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public void show() {
        // Uses the PatchProxy handler when one is supported; otherwise shows with animation.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24362, new Class[0], Void.TYPE);
        } else {
            show(true);
        }
    }

    @Override
    public void show(boolean withAnimation) {
        // The boolean is packed as a Byte of 1 or 0 for PatchProxy's argument array; the same
        // packing is used in hide and setVisibleInternal.
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24363, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24363, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        setVisibleInternal(true, withAnimation, false);
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24364, new Class[0], Void.TYPE);
        } else {
            hide(true);
        }
    }

    @Override
    public void hide(boolean withAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24365, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24365, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        setVisibleInternal(false, withAnimation, false);
    }

    /**
     * force skips both the same-state check and the zero-height deferral; only the pre-draw retry
     * below passes true.
     */
    private void setVisibleInternal(final boolean newVisible, final boolean withAnimation, boolean force) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newVisible ? (byte) 1 : (byte) 0), new Byte(withAnimation ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24366, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newVisible ? (byte) 1 : (byte) 0), new Byte(withAnimation ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24366, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A repeat call with the same state does nothing, including while a deferred move is still
        // pending.
        if (visible != newVisible || force) {
            visible = newVisible;
            int height = getHeight();
            if (height == 0 && !force) {
                // Not laid out yet: retry once the height is known
                ViewTreeObserver vto = getViewTreeObserver();
                // If the observer is not alive, execution falls through and the translation is
                // computed with a height of zero.
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onPreDraw() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24368, new Class[0], Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24368, new Class[0], Boolean.TYPE)).booleanValue();
                            } else {
                                ViewTreeObserver currentVto = getViewTreeObserver();
                                if (currentVto.isAlive()) {
                                    // The listener removes itself so it runs only once; returning
                                    // true lets the current frame draw.
                                    currentVto.removeOnPreDrawListener(this);
                                }
                                // With force true, the translation is applied even if the height
                                // is still zero at this point.
                                setVisibleInternal(newVisible, withAnimation, true);
                                return true;
                            }
                        }
                    });
                    return;
                }
            }
            // Example: height 120 and bottom margin 16 give a hidden offset of 136 pixels; showing
            // always returns to 0.
            int translationY = newVisible ? 0 : height + getMarginBottom();
            if (withAnimation) {
                // The 200 ms animation starts from the current translation, so a reversal in
                // mid-slide continues smoothly from where the button is.
                animate().setInterpolator(interpolator).setDuration(200).translationY((float) translationY);
            } else {
                setTranslationY((float) translationY);
            }
        }
    }

    /**
     * Returns 0 when the layout params are missing or have no margins.
     */
    private int getMarginBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24367, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24367, new Class[0], Integer.TYPE)).intValue();
        } else {
            int marginBottom = 0;
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            }
            return marginBottom;
        }
    }
}
