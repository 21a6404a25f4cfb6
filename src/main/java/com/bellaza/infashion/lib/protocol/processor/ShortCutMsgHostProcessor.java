/*
 * Handles the shortcutMsg path by opening the activity registered under usercenter/mymessage, with
 * no extras. It takes no parameters, so parseParameters is empty.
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

@ProtocolPath(path = "shortcutMsg")
public class ShortCutMsgHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        // A redirect, when installed, takes the place of the launch below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10890, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10890, new Class[]{Context.class}, void.class);
        }else{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/mymessage")));
            // The component is set explicitly, so the target is fixed by the router lookup rather
            // than by intent resolution. The base class's startActivitySafely performs the launch.
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {

    }
}
