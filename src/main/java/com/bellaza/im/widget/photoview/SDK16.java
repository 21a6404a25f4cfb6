/*
 * Wraps View.postOnAnimation, which exists only from API 16, in its own class; the TargetApi mark
 * silences lint, so callers must check the SDK level first or the call fails on older devices.
 */
package com.bellaza.im.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Based on SDK16
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void postOnAnimation(View view, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{view, runnable}, null, changeQuickRedirect, true, 5261, new Class[]{View.class, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, runnable}, null, changeQuickRedirect, true, 5261, new Class[]{View.class, Runnable.class}, Void.TYPE);
            return;
        }
        // Runs runnable on the view's next animation frame.
        view.postOnAnimation(runnable);
    }
}
