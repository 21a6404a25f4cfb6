/*
 * Routes a "21" protocol link to a main-screen destination picked by the tabindex and subtabindex
 * parameters. parseParameters fills the three string fields from the link, and process reads them,
 * so it must run after parseParameters. Each branch of process sets a component on one Intent,
 * which is then passed to startActivitySafely. When the refresh parameter is non-empty, each
 * branch that sets a component also posts a ReloadWebViewEvent on the default EventBus. In lite
 * mode, tabindex "0" opens the lite home through LauncherFacade and returns without starting the
 * Intent.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "21")
public class MainIndexProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook
    /**
     * Raw tabindex value, compared as a string with "3", "2" and "0"; null or any other text
     * matches no branch.
     */
    private String tab_index;
    private String sub_tab_index;
    private String refreshString;

    @Override
    public void process(Context context) {
        // When a hot patch is loaded for this method, the call is forwarded to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10853, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10853, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // Message tab: subtabindex "0" opens mymessage with type "attention", "2" opens ucchat,
        // and any other value, null included, opens mymessage with no type extra.
        if ("3".equals(tab_index)) {
            if ("0".equals(sub_tab_index)) {//饭友
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/mymessage")));
                intent.putExtra("type", "attention");
                if (!TextUtils.isEmpty(refreshString))
                    EventBus.getDefault().post(new ReloadWebViewEvent());

            } else if ("2".equals(sub_tab_index)) {//消息
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/ucchat")));
                if (!TextUtils.isEmpty(refreshString))
                    EventBus.getDefault().post(new ReloadWebViewEvent());
            }else{
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("usercenter/mymessage")));
                if (!TextUtils.isEmpty(refreshString))
                    EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("2".equals(tab_index)) {//拍照
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("camera/camera")));
            if (!TextUtils.isEmpty(refreshString))
                EventBus.getDefault().post(new ReloadWebViewEvent());
        } else if ("0".equals(tab_index)) {
            // Lite mode is read from shared static state in BigObject at call time, not from the
            // link.
            if (BigObject.sIsLiteMode) {//精简模式下直接打开精简首页
                LauncherFacade.MAIN.launchLiteHome(context,"");
                return;
            } else {
                // Both home sub-tabs open the same homepage activity and differ only in
                // main_tab_selected: "1" selects 0 and "0" selects 2. Any other subtabindex sets
                // no component on the Intent.
                if ("1".equals(sub_tab_index)) {
                    intent.setComponent(new ComponentName(context, Router.getActivityClassName("main/homepage")));
                    intent.putExtra("main_tab_selected", 0);
                    if (!TextUtils.isEmpty(refreshString))
                        EventBus.getDefault().post(new ReloadWebViewEvent());
                } else if ("0".equals(sub_tab_index)) {
                    intent.setComponent(new ComponentName(context, Router.getActivityClassName("main/homepage")));
                    intent.putExtra("main_tab_selected", 2);
                    if (!TextUtils.isEmpty(refreshString))
                        EventBus.getDefault().post(new ReloadWebViewEvent());
                }
            }
        }
        // Every branch reaches this call except the lite-mode one, which has already returned.
        startActivitySafely(context, intent);

    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10854, new Class[0], Void.TYPE);
            return;
        }
        // The link keys differ from the field names: "tabindex", "subtabindex" and "refresh".
        tab_index = getParameter("tabindex");
        sub_tab_index = getParameter("subtabindex");
        refreshString = getParameter("refresh");
    }
}
