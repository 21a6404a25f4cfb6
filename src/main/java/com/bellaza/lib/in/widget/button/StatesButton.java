/*
 * The constructor builds four GradientDrawables and a StateListDrawable over them, plus a
 * ColorStateList for text; both are keyed by the same states array, so their entries line up by
 * index. Background setters recolour their drawable in place, while text setters rebuild the
 * ColorStateList each time. The pressed look is derived from the normal colours until a pressed
 * setter is called. The hooks run only once mPressedBackground exists. The corner radius is
 * applied to all four drawables, either fixed or tracking half the height as the size changes.
 */
package com.bellaza.lib.in.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Description: 状态button
 * A button whose background (rounded GradientDrawables) and text colour follow its normal,
 * pressed, selected and disabled states. Subclasses decide the pressed look through
 * setDefaultPressedStatus / onSelectedStatusChange / onDrawableStateChanged; setting a pressed
 * colour from outside turns mCustomPressedStates on, so those hooks leave it alone.
 */
public class StatesButton extends AppCompatButton {

    /**
     * Order matters because StateListDrawable and ColorStateList pick the first matching entry.
     * Enabled+pressed comes first, so a selected button that is pressed shows the pressed look,
     * and the disabled entry is last.
     */
    private final int[][] states = new int[4][];

    protected GradientDrawable mNormalBackground;
    protected GradientDrawable mPressedBackground;
    protected GradientDrawable mUnableBackground;
    protected GradientDrawable mSelectedBackground;

    protected int mNormalBackgroundColor = Color.WHITE;
    protected int mPressedBackgroundColor = Color.WHITE;
    protected int mUnableBackgroundColor = 0xFFCCCCCC;
    protected int mSelectedBackgroundColor = 0xFFFF4338;

    protected int mNormalTextColor = 0xFF333333;
    protected int mPressedTextColor = 0xFF333333;
    protected int mUnableTextColor = Color.WHITE;
    protected int mSelectedTextColor = Color.WHITE;
    protected int mSelectedPressedColor = Color.WHITE;

    protected int mNormalStrokeWidth = 0;
    protected int mSelectedStrokeWidth = 0;

    protected float mRadius = 0;
    protected boolean mHalfHeight;
    protected boolean mCustomPressedStates;

    public StatesButton(Context context) {
        this(context, null);
    }

    public StatesButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StatesButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_enabled};
        // A negative id means the state must be absent, so this entry matches a disabled button.
        states[3] = new int[]{-android.R.attr.state_enabled};

        // The theme's default text colour replaces the field default as the normal colour.
        ColorStateList textColors = getTextColors();
        if (textColors != null) {
            mNormalTextColor = textColors.getDefaultColor();
        }
        // 1dp converted to pixels, for example 3 on a display density of 3.0.
        mNormalStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        mSelectedStrokeWidth = mNormalStrokeWidth;
        mPressedTextColor = getPressedTextColor(mNormalTextColor);

        mNormalBackground = new GradientDrawable();
        mPressedBackground = new GradientDrawable();
        mUnableBackground = new GradientDrawable();
        mSelectedBackground = new GradientDrawable();
        mNormalBackground.setColor(mNormalBackgroundColor);
        mPressedBackground.setColor(mPressedBackgroundColor);
        mUnableBackground.setColor(mUnableBackgroundColor);
        mSelectedBackground.setColor(mSelectedBackgroundColor);

        // Runs after the drawables exist, since the default version writes into
        // mPressedBackground. A subclass override runs here, before the subclass's own field
        // initialisers and constructor body.
        setDefaultPressedStatus();

        StateListDrawable background = new StateListDrawable();
        background.addState(states[0], mPressedBackground);
        background.addState(states[1], mSelectedBackground);
        background.addState(states[2], mNormalBackground);
        background.addState(states[3], mUnableBackground);
        // Built after setDefaultPressedStatus, so the StateListDrawable wraps the already coloured
        // drawables.
        setBackgroundDrawable(background);
        setTextColor();
    }

    /**
     * Sets the look of the pressed state when nobody chose one; a subclass overrides this.
     */
    public void setDefaultPressedStatus() {
        // The pressed background equals the normal one, so only the text dims.
        mPressedBackground.setColor(mNormalBackgroundColor);
        mPressedTextColor = getPressedTextColor(mNormalTextColor);
    }

    /**
     * Called when the selected state changes; a subclass may restyle the pressed state here.
     */
    public void onSelectedStatusChange(boolean isSelected) {
    }

    /**
     * Called whenever the drawable state (pressed, selected, enabled) changes.
     */
    public void onDrawableStateChanged() {
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // called from the super constructor too, before the fields are set
        if (mPressedBackground != null) {
            onDrawableStateChanged();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Compared before super.setSelected changes the state. The null check skips selection
        // changes made before the drawables exist.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed && mPressedBackground != null) {
            onSelectedStatusChange(selected);
        }
    }

    /**
     * The pressed text colour is the given colour at about 70% alpha.
     */
    protected int getPressedTextColor(int color) {
        // For example, alpha 255 gives 255 * 7 / 10 = 178 after integer division.
        int alpha = Color.alpha(color) * 7 / 10;
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    protected void setStroke(GradientDrawable drawable, int color, int width) {
        drawable.setStroke(width, color);
    }

    /**
     * Applies the text colours of all states.
     */
    protected void setTextColor() {
        // Must follow the order of states: pressed, selected, normal, disabled.
        int[] colors = new int[]{mPressedTextColor, mSelectedTextColor, mNormalTextColor, mUnableTextColor};
        setTextColor(new ColorStateList(states, colors));
    }

    public void setNormalBackgroundColor(int color) {
        mNormalBackgroundColor = color;
        mNormalBackground.setColor(color);
        // The pressed look follows the normal colour only until a pressed setter has been called.
        if (!mCustomPressedStates) {
            setDefaultPressedStatus();
            setTextColor();
        }
    }

    public void setPressedBackgroundColor(int color) {
        // From here on, normal-colour setters and setDefaultPressedStatus no longer overwrite the
        // pressed look.
        mCustomPressedStates = true;
        mPressedBackgroundColor = color;
        mPressedBackground.setColor(color);
    }

    public void setUnableBackgroundColor(int color) {
        mUnableBackgroundColor = color;
        mUnableBackground.setColor(color);
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
        mSelectedBackground.setColor(color);
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
        if (!mCustomPressedStates) {
            setDefaultPressedStatus();
        }
        // Text colours are rebuilt even with a custom pressed colour, because the normal entry
        // itself changed.
        setTextColor();
    }

    public void setPressedTextColor(int color) {
        mCustomPressedStates = true;
        mPressedTextColor = color;
        setTextColor();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        setTextColor();
    }

    public void setUnableTextColor(int color) {
        mUnableTextColor = color;
        setTextColor();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // A fixed radius turns half-height mode off.
        mHalfHeight = false;
        applyRadius(radius);
    }

    /**
     * With true the corners are rounded by half the height, which gives a capsule.
     */
    public void setHalfHeight(boolean halfHeight) {
        mHalfHeight = halfHeight;
        // Before the first layout the height is 0, so the radius is left for onSizeChanged to
        // apply.
        if (halfHeight && getHeight() > 0) {
            applyRadius(getHeight() / 2f);
        } else if (!halfHeight) {
            applyRadius(mRadius);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mHalfHeight) {
            // For example, height 96 gives radius 48, which makes both short ends semicircles.
            applyRadius(h / 2f);
        }
    }

    private void applyRadius(float radius) {
        mNormalBackground.setCornerRadius(radius);
        mPressedBackground.setCornerRadius(radius);
        mUnableBackground.setCornerRadius(radius);
        mSelectedBackground.setCornerRadius(radius);
    }
}
