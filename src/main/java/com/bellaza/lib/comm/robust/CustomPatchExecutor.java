/*
 * Patch executor that refuses to rerun a patch that is already applied: before running the
 * inherited patch flow, it compares its own patch id with the id that HotFixManager records as
 * currently patched.
 */
package com.bellaza.lib.comm.robust;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;

public class CustomPatchExecutor extends PatchExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String patchId;

    public CustomPatchExecutor(Context context, PatchManipulate manipulate, RobustCallBack callBacks, String patchId) {
        super(context, manipulate, callBacks);
        this.patchId = patchId;
    }

    @Override
    public void run() {
        // When a patch has set changeQuickRedirect, PatchProxy runs the patched version instead of
        // the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23282, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23282, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(HotFixManager.sCurrentPatchedPatchId) && HotFixManager.sCurrentPatchedPatchId.equals(patchId)) {
            HotfixLog.w("CustomPatchExecutor: same patch id: " + patchId + "  skip running");
        } else {
            super.run();
        }
    }
}
