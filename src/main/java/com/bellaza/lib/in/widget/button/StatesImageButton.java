/*
 * An image view whose picture follows its enabled, pressed and selected states. The constructor
 * reads up to four drawables from XML, turns on clicking when a pressed look is wanted, puts each
 * non-null drawable into one StateListDrawable set as the image, and applies a fade time, in that
 * order. drawableStateChanged can also darken the image while pressed. Each method first asks
 * PatchProxy whether a redirect is installed in changeQuickRedirect; if one is, the call is sent
 * there and the local body is skipped.
 */
package com.bellaza.lib.in.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.IntRange;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 可替换源drawable 状态button
 */

public class StatesImageButton extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * State specs in the order they are added to the list. A StateListDrawable uses the first
     * entry that fits, and the plain enabled spec fits a pressed or selected view too, so those
     * two entries must come first. An enabled, pressed view matches entry 0; with no pressed
     * drawable it falls through to entry 2.
     */
    private int[][] stateSets = new int[4][];
    protected Drawable mNormalDrawable;
    protected Drawable mPressedDrawable;
    protected Drawable mDisableDrawable;
    protected Drawable mSelectedDrawable;
    private StateListDrawable stateDrawable;
    private int animationDuration = 0;
    private boolean hasPressedState;


    public StatesImageButton(Context context) {
        this(context, null);
    }

    public StatesImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatesImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        stateSets[2] = new int[]{android.R.attr.state_enabled};
        // A negative attribute requires the state to be absent, so this entry matches only a
        // disabled view.
        stateSets[3] = new int[]{-android.R.attr.state_enabled};

        // A background that is already a StateListDrawable gets the new entries and is also used
        // as the image; otherwise a new list is made.
        Drawable d = getBackground();
        if (d != null && d instanceof StateListDrawable) {
            stateDrawable = (StateListDrawable) d;
        } else {
            stateDrawable = new StateListDrawable();
        }


        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StatesImageButton);
        initStatusDrawable(ta);
        hasPressedState = ta.getBoolean(R.styleable.StatesImageButton_has_pressed_state, false);
        // A view that is not clickable never enters the pressed state on touch, so clicking is
        // enabled when the tint or a pressed drawable needs that state.
        if (hasPressedState || mPressedDrawable != null) {
            setClickable(true);
        }

        setStateBackground(mNormalDrawable, mPressedDrawable, mSelectedDrawable, mDisableDrawable);

        // Without the attribute the field's initial 0 stays, and states switch with no fade.
        animationDuration = ta.getInteger(R.styleable.StatesImageButton_src_animation_duration, animationDuration);
        setAnimationDuration(animationDuration);


        ta.recycle();
    }

    /**
     * Only fills the four fields and adds nothing to the list. An absent attribute leaves its
     * field null.
     */
    public void initStatusDrawable(TypedArray ta) {

        if (PatchProxy.isSupport(new Object[]{ta}, this, changeQuickRedirect, false, 24912, new Class[]{TypedArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ta}, this, changeQuickRedirect, false, 24912, new Class[]{TypedArray.class}, Void.TYPE);
        } else {
            mNormalDrawable = ta.getDrawable(R.styleable.StatesImageButton_normal_src);
            mPressedDrawable = ta.getDrawable(R.styleable.StatesImageButton_pressed_src);
            mDisableDrawable = ta.getDrawable(R.styleable.StatesImageButton_disable_src);
            mSelectedDrawable = ta.getDrawable(R.styleable.StatesImageButton_selected_src);
        }


    }

    public void setHasPressedState(boolean hasPressedState) {
        if (PatchProxy.isSupport(new Object[]{hasPressedState ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 24913, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hasPressedState ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 24913, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // Passing false also makes the view non-clickable when a pressed drawable exists, so
            // touches stop showing it.
            this.hasPressedState = hasPressedState;
            setClickable(this.hasPressedState);
        }

    }

    public void setStateBackground(Drawable normal, Drawable pressed, Drawable selected, Drawable disable) {

        if (PatchProxy.isSupport(new Object[]{normal, pressed, selected, disable}, this, changeQuickRedirect, false, 24914, new Class[]{Drawable.class, Drawable.class, Drawable.class, Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{normal, pressed, selected, disable}, this, changeQuickRedirect, false, 24914, new Class[]{Drawable.class, Drawable.class, Drawable.class, Drawable.class}, Void.TYPE);
        } else {
            // A null argument is stored as null and gets no entry. addState appends, so a second
            // call adds entries after the old ones, and the old ones still win because the first
            // match is used.
            this.mNormalDrawable = normal;
            this.mPressedDrawable = pressed;
            this.mDisableDrawable = disable;
            this.mSelectedDrawable = selected;
            if (mPressedDrawable != null) {
                stateDrawable.addState(stateSets[0], mPressedDrawable);
            }
            if (mSelectedDrawable != null) {
                stateDrawable.addState(stateSets[1], mSelectedDrawable);
            }
            if (mNormalDrawable != null) {
                stateDrawable.addState(stateSets[2], mNormalDrawable);
            }
            if (mDisableDrawable != null) {
                stateDrawable.addState(stateSets[3], mDisableDrawable);
            }
            setImageDrawable(stateDrawable);
        }

    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24915, new Class[0], Void.TYPE);
        } else {
            // super runs first so the drawables take the new state before the tint is chosen.
            super.drawableStateChanged();
            if (hasPressedState) {
                int[] s = getDrawableState();
                boolean ispressed = false;
                if (s != null) {
                    for (int i : s) {
                        if (i == android.R.attr.state_pressed) {
                            ispressed = true;
                            break;
                        }
                    }
                }

                if (ispressed) {
                    // Alpha 0x4d of 0xff, about 30% black. ImageView applies it in SRC_ATOP mode,
                    // so only opaque image pixels darken.
                    setColorFilter(Color.parseColor("#4d000000"));
                } else {
                    // Removes any color filter on the image, including one set elsewhere.
                    clearColorFilter();
                }
            }
        }

    }

    public void setAnimationDuration(@IntRange(from = 0) int animationDuration) {
        if (PatchProxy.isSupport(new Object[]{animationDuration}, this, changeQuickRedirect, false, 24916, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animationDuration}, this, changeQuickRedirect, false, 24916, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Milliseconds, used both to fade the new entry in and to fade the old one out.
            this.animationDuration = animationDuration;
            stateDrawable.setEnterFadeDuration(this.animationDuration);
            stateDrawable.setExitFadeDuration(this.animationDuration);
        }

    }
}
