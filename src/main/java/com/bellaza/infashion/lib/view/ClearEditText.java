/*
 * Shows a clear icon as the right compound drawable only while the field has focus and text; the
 * text watcher and onFocusChanged both recompute this state, and onTouchEvent treats a finger lift
 * over the icon as a clear request. mClearIconVisible records what is shown, and touches made
 * while the icon is hidden fall through to normal editing.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空（或交给OnClearIconClickListener处理）
 */
public class ClearEditText extends EditText {

    public interface OnClearIconClickListener {
        void onClear();
    }

    private Drawable mClearDrawable;
    private boolean mClearIconVisible;
    private OnClearIconClickListener mOnClearIconClickListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A right drawable given in the layout is the clear icon; otherwise the platform one.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Bounds are needed because setCompoundDrawables draws a drawable at its own bounds rather
        // than at its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Starts hidden; if the layout gave a right drawable, this removes it until the icon
        // should show.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting the last character hides the icon.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon; gaining focus shows it only over existing text.
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    public void setOnClearIconClickListener(OnClearIconClickListener listener) {
        mOnClearIconClickListener = listener;
    }

    public void setClearIconRes(int resId) {
        // Replaces the icon and reapplies the current visibility, so a shown icon is swapped at
        // once.
        mClearDrawable = getResources().getDrawable(resId);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(mClearIconVisible);
    }

    /**
     * Forces the icon on regardless of the text; the next edit or focus change recomputes it.
     */
    public void showClearIcon() {
        setClearIconVisible(true);
    }

    public void hideClearIcon() {
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        mClearIconVisible = visible;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearIconVisible && event.getAction() == MotionEvent.ACTION_UP) {
            // The icon column runs from where the total right padding (icon plus drawable padding)
            // begins to the plain right padding.
            boolean inIcon = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (inIcon) {
                if (mOnClearIconClickListener != null) {
                    mOnClearIconClickListener.onClear();
                } else {
                    setText("");
                }
                // Consuming the lift keeps EditText's own handling of this event from running.
                return true;
            }
        }
        // Down and move events, and any lift outside the icon, take the normal path.
        return super.onTouchEvent(event);
    }
}
