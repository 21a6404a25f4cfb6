/*
 * Copies text from a "117" link to the clipboard through ShareUtil.copy. parseParameters stores
 * the h5 and getall parameters. process copies getall only when h5 is exactly "1" and getall is
 * non-empty; otherwise it does nothing. No activity is started.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Function:复制一键使用参数
 */
@ProtocolPath(path = "117")
public class OneKeyCopyParamsProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook
    /**
     * Only the exact string "1" enables copying; null, "" or "0" skip it.
     */
    String h5Param;
    String getall;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10858, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10858, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if ("1".equals(h5Param)) {//h5
            // This local variable shadows the field of the same name.
            String getall = this.getall;
            // A null or empty value skips the copy, so the clipboard keeps its previous content.
            if (!TextUtils.isEmpty(getall))
                ShareUtil.copy(getall, context);
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10859, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10859, new Class[0], Void.TYPE);
            return;
        }
        h5Param = getParameter("h5");
        getall = getParameter("getall");
    }
}
