/*
 * Handles the arEye protocol path by opening the activity that the router maps to camera/areye;
 * this processor reads no protocol parameters.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path="arEye")
public class AREyeEntryHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void parseParameters() {

    }

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10818, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10818, new Class[]{Context.class}, void.class);
            return;
        }
        //启动智能眼扫描界面
        Intent intent = new Intent();
        // The target class is looked up by route name at call time and combined with the context's
        // package into an explicit ComponentName. The intent is then started through the base
        // class's startActivitySafely.
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("camera/areye")));
        startActivitySafely(context,intent);
    }
}
