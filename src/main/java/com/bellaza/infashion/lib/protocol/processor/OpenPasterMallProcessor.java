/*
 * Opens the paster mall activity for the "paster" or "paster/mall" link path, always with the
 * extras tab_position 1, switch true and from "0". It reads no parameters, so parseParameters is
 * empty. It launches through InLauncher.startActivity rather than startActivitySafely.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Function:打开贴纸商城
 */
@ProtocolPath(path = {"paster", "paster/mall"})
public class OpenPasterMallProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10864, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10864, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // The same tab is selected on every call; the link cannot choose another one.
        intent.putExtra("tab_position", 1);
        intent.putExtra("switch", true);
        intent.putExtra("from", "0");
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/pastermall")));
        InLauncher.startActivity(context, intent);
    }

    @Override
    public void parseParameters() {

    }
}
