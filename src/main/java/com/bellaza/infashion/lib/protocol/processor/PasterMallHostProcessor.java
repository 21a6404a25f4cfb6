/*
 * Serves three link paths, "pastermall", "pastermall/pasterauthor" and
 * "pastermall/pastermallmain", and picks the target activity from the inherited path field.
 * parseParameters stores refresh, uid and tabindex. process trims the first character from path,
 * then opens the author page with uid or the mall with an optional tab position. In both cases it
 * posts a ReloadWebViewEvent when refresh is non-empty.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 打开贴纸商城或贴纸作者页面
 */
@ProtocolPath(path = {"pastermall", "pastermall/pasterauthor", "pastermall/pastermallmain"})
public class PasterMallHostProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook
    private String refreshString;
    private String uid;
    private String tab_index;


    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10867, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10867, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // Drops the first character; for example, a path of "/pasterauthor" becomes
        // "pasterauthor". This writes back to the inherited field, so each call on the same
        // instance trims it again.
        if (!TextUtils.isEmpty(path))
            path = path.substring(1, path.length());
        // The trimmed path is compared with the bare names only, without any "pastermall/" prefix.
        if ("pasterauthor".equals(path)) {
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/author")));
            intent.putExtra("id", uid);
            if (!TextUtils.isEmpty(refreshString))
                EventBus.getDefault().post(new ReloadWebViewEvent());
        } else if ("pastermallmain".equals(path)) {
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/pastermall")));
            String tabPosition = tab_index;
            // Integer.parseInt throws NumberFormatException for text that is not a decimal
            // integer, so such a tabindex is ignored. For example, "2" gives tab position 2.
            if (!TextUtils.isEmpty(tabPosition)) {
                try {
                    intent.putExtra("tab_position", Integer.parseInt(tabPosition));
                } catch (NumberFormatException ignored) {
                }
            }
            if (!TextUtils.isEmpty(refreshString))
                EventBus.getDefault().post(new ReloadWebViewEvent());
        }
        // A path that matches neither name reaches this call with no component set on the Intent.
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10868, new Class[0], Void.TYPE);
            return;
        }
        refreshString = getParameter("refresh");
        // The author id comes from the "uid" key here, while the "31" processor reads it from
        // "id".
        uid = getParameter("uid");
        tab_index = getParameter("tabindex");
    }
}
