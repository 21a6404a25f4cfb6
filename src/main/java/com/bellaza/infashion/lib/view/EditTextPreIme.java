/*
 * Offers the back key to an optional listener before the input method sees it; a listener that
 * returns true swallows the key, and otherwise the key is dispatched as usual.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 在输入法收到返回键之前先交给OnBackPressListener；listener返回true时消费这次返回键
 */
public class EditTextPreIme extends EditText {

    public interface OnBackPressListener {
        boolean onBack();
    }

    private OnBackPressListener mOnBackPressListener;

    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        mOnBackPressListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key-up of a back press reaches the listener; the key-down of the same press
        // still goes through super.
        if (mOnBackPressListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnBackPressListener.onBack()) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
