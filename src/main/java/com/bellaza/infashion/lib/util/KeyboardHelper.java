/*
 * Detects the soft keyboard appearing and disappearing by watching the height of the window's
 * visible display frame. The constructor hooks the decor view with a global-layout listener for
 * full-screen or translucent windows, and with a layout-change listener otherwise. Both listeners
 * call possiblyResizeChildOfContent, which compares each new visible height with the last one. It
 * reports a large shrink as a keyboard show and a large growth as a hide to the
 * OnKeyboardChangeListener. The last shown height goes to a static field and to SpStore, so
 * getKeyboardHeight works without an instance, and each instance is released through
 * unAssistActivity.
 */
package com.bellaza.infashion.lib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.lib.in.delegate.InApplication;
import com.bellaza.lib.in.delegate.util.StatusBarUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardHelper {

    /**
     * Every method first asks PatchProxy.isSupport whether this redirect takes the call for its
     * numeric id; if it does, accessDispatch runs and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Visible height seen at the previous layout pass; it stays 0 until the first pass, which only
     * records a value.
     */
    private int usableHeightPrevious;
    private Rect r = new Rect();// 用于获取窗口的可见区域

    /**
     * Shared by all instances and by getKeyboardHeight; 0 means no height has been loaded or
     * measured yet.
     */
    private static int sKeyboardHeight; // 缓存的键盘高度

    private OnKeyboardChangeListener mListener;
    private Activity mActivity;
    /**
     * Pixels a height change must exceed to count as the keyboard, set to a fifth of the screen
     * height.
     */
    private int mDiff;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;

    public static KeyboardHelper assistActivity(BaseActivity activity, OnKeyboardChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, listener}, null, changeQuickRedirect, true, 12088, new Class[]{BaseActivity.class, OnKeyboardChangeListener.class}, KeyboardHelper.class)) {
            return (KeyboardHelper) PatchProxy.accessDispatch(new Object[]{activity, listener}, null, changeQuickRedirect, true, 12088, new Class[]{BaseActivity.class, OnKeyboardChangeListener.class}, KeyboardHelper.class);
        } else {
            // Returns null when the activity's applyStatusBar flag is false, so callers must check
            // the result before using it or passing it on.
            return activity.applyStatusBar ? new KeyboardHelper(activity, listener) : null;
        }
    }

    public static void unAssistActivity(KeyboardHelper keyboardHelper) {
        if (PatchProxy.isSupport(new Object[]{keyboardHelper}, null, changeQuickRedirect, true, 12089, new Class[]{KeyboardHelper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyboardHelper}, null, changeQuickRedirect, true, 12089, new Class[]{KeyboardHelper.class}, Void.TYPE);
        } else {
            // keyboardHelper must not be null; passing the null that assistActivity can return
            // throws NullPointerException here.
            keyboardHelper.unAssistActivity();
        }
    }

    private KeyboardHelper(Activity activity, OnKeyboardChangeListener listener) {
        mListener = listener;
        mActivity = activity;
        // Example: on a 2000-pixel-tall screen mDiff is 400, so a 300-pixel change in visible
        // height is ignored while an 800-pixel one is reported.
        mDiff = DisplayUtil.getScreenHeight(activity) / 5;
        View content = activity.getWindow().getDecorView();

        if (StatusBarUtil.isFullScreen(activity) || StatusBarUtil.isTranslucent(activity)) {
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12095, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12095, new Class[0], Void.TYPE);
                    } else {
                        possiblyResizeChildOfContent();
                    }
                }
            };
            content.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        } else {// 非全屏直接使用OnLayoutChangeListener监听

            mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 12096, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 12096, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        possiblyResizeChildOfContent();
                    }
                }
            };
            content.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }
    }

    public void unAssistActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12090, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12090, new Class[0], Void.TYPE);
        } else {
            // Only one of the two listeners was created and registered by the constructor, yet
            // both removals run here.
            View content = mActivity.getWindow().getDecorView();
            content.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            content.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
    }

    private void possiblyResizeChildOfContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12091, new Class[0], Void.TYPE);
        } else {
            int usableHeightNow = computeUsableHeight();// 第一次执行的时候为Screen的可见高度
            if (usableHeightNow != usableHeightPrevious) {// 在键盘显示隐藏的时候变化，主要计算键盘的高度
                if (usableHeightPrevious > 0) {// 首次测量时尚无前一次的值，跳过
                    int heightDifference = usableHeightPrevious - usableHeightNow;// 获得键盘的高度，收起键盘差值为负值
                    // Example with mDiff 400: previous 1900 and now 1100 gives 800, reported as a
                    // show of 800 and stored; going back to 1900 gives -800, reported as a hide.
                    if (Math.abs(heightDifference) > mDiff) {

                        if (heightDifference > 0) {// 键盘弹出
                            // The height is stored before the listener runs, so getKeyboardHeight
                            // already returns the new value inside onKeyboardShow.
                            updateKeyboardHeight(heightDifference);
                            mListener.onKeyboardShow(heightDifference);
                        } else {// 键盘收起
                            mListener.onKeyboardHide();
                        }
                    }
                }
                // Updated even when the change was below mDiff, so two 300-pixel steps against a
                // 400 threshold are never reported as one 600-pixel change.
                usableHeightPrevious = usableHeightNow;// 计算完毕后把当前值赋值给前一次值
            }
        }
    }

    private int computeUsableHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12092, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12092, new Class[0], Integer.TYPE)).intValue();
        } else {// APP使用的实际可用高度
            View content = mActivity.getWindow().getDecorView();
            // The shared Rect r is filled in place on each call instead of allocating one per
            // layout pass; the result is the height of the window's visible frame in pixels.
            content.getWindowVisibleDisplayFrame(r);
            return (r.bottom - r.top);
        }

    }

    public static int getKeyboardHeight() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12093, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12093, new Class[0], Integer.TYPE)).intValue();
        } else {
            // A nonzero cached value is returned directly; otherwise it is read from the
            // sp_keyboard store with default 0, so while nothing is stored every call reads the
            // store again.
            if (sKeyboardHeight != 0) {
                return sKeyboardHeight;
            } else {
                sKeyboardHeight = new SpStore(InApplication.getInstance(), "sp_keyboard").getInt("keyboard_height", 0);
                return sKeyboardHeight;
            }
        }
    }

    private void updateKeyboardHeight(int keyboardHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 12094, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 12094, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The static cache and the stored value both take the newest measured height, and the
            // store is written on every show even when the height is unchanged.
            if (sKeyboardHeight != keyboardHeight) {
                sKeyboardHeight = keyboardHeight;
            }
            SpStore spTool = new SpStore(InApplication.getInstance(), "sp_keyboard");
            spTool.putInt("keyboard_height", keyboardHeight);
        }
    }

    /**
     * Called from the layout listeners; onKeyboardShow receives the shrink in visible height in
     * pixels.
     */
    public interface OnKeyboardChangeListener {

        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }
}
