/*
 * Opens the square/mytopic activity for the "myTag" link and forwards an optional showType
 * parameter. This processor reads its parameter inside process, so parseParameters is left empty.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Function:我的话题页面
 */
@ProtocolPath(path = "myTag")
public class MyTagHostProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10857, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10857, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The link key "showType" is passed on under the extra key "showtype"; a null or empty
        // value adds no extra.
        String showType = getParameter("showType");
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(showType))
            intent.putExtra("showtype", showType);
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("square/mytopic")));
        // The component is set on every call, so the Intent always has a target.
        startActivitySafely(context,intent);
    }

    @Override
    public void parseParameters() {

    }
}
