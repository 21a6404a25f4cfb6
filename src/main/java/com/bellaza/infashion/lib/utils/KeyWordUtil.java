package com.bellaza.infashion.lib.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard comes up or goes away over the given root view. The window's
 * visible frame is checked after each layout: when more than a sixth of the root view is covered
 * the keyboard counts as shown. Only changes are reported, starting from "hidden".
 */
public class KeyWordUtil {

    public interface KeyWordListener {
        void showKeyWork();

        void hideKeyWork();
    }

    private final View mRootView;
    private final Rect mVisibleFrame = new Rect();
    private boolean mShown;
    private KeyWordListener mListener;

    public KeyWordUtil(View rootView) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check();
            }
        });
    }

    public void setListener(KeyWordListener listener) {
        mListener = listener;
    }

    private void check() {
        View root = mRootView.getRootView();
        int height = root.getHeight();
        if (height <= 0) {
            return;
        }
        mRootView.getWindowVisibleDisplayFrame(mVisibleFrame);
        int covered = height - mVisibleFrame.bottom;
        boolean shown = covered > height / 6;
        if (shown == mShown) {
            return;
        }
        mShown = shown;
        if (mListener != null) {
            if (shown) {
                mListener.showKeyWork();
            } else {
                mListener.hideKeyWork();
            }
        }
    }
}
