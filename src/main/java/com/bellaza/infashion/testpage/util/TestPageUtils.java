/*
 * Returns the kernel user id the system assigned to this app, read from the given context's
 * ApplicationInfo. A PatchProxy patch, when installed, handles the call instead.
 */
package com.bellaza.infashion.testpage.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TestPageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int getApplicationUid(Context context) {
        // If PatchProxy reports a patch for this static call, the patch's boxed Integer becomes
        // the result and the lookup below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 21149, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 21149, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return context.getApplicationInfo().uid;
    }
}
