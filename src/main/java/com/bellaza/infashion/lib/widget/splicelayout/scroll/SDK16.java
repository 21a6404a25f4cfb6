/*
 * Posts a Runnable to run on a View's next animation frame through View.postOnAnimation, which
 * needs API 16; a Robust PatchProxy check runs first and, when it reports support, hands the call
 * to the patch and skips the body.
 */
package com.bellaza.infashion.lib.widget.splicelayout.scroll;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void postOnAnimation(View view, Runnable r) {
        if (PatchProxy.isSupport(new Object[]{view, r}, null, changeQuickRedirect, true, 13976, new Class[]{View.class, Runnable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, r}, null, changeQuickRedirect, true, 13976, new Class[]{View.class, Runnable.class}, void.class);
            return;
        }
        view.postOnAnimation(r);
    }
}
