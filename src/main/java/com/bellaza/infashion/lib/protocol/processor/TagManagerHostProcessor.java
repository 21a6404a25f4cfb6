/*
 * Handles the tagmgr path by opening the screen registered under tag/manager, passing the tagid
 * parameter as tag_id. The parameter is read inside process, so parseParameters has nothing to do.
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

/**
 * 兴趣标签管理
 */
@ProtocolPath(path = "tagmgr")
public class TagManagerHostProcessor extends AbsProtocolProcessor {

    @Override
    public void process(Context context) {
        // A redirect, when installed, replaces the launch below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10903, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10903, new Class[]{Context.class}, void.class);
        }else{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("tag/manager")));
            // There is no empty check: the value from getParameter is passed as returned.
            intent.putExtra("tag_id", getParameter("tagid"));
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
