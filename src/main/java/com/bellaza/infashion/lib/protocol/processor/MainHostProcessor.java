/*
 * Handles the "main" family of protocol paths by opening the activity Router maps to
 * "main/homepage" with extras that choose a main tab and, for friend and discover, a sub tab. In
 * lite mode it launches the lite home instead and skips all of this. The path is split into a
 * first segment, written back into the path field, and a second segment. The refresh, jump and h5
 * parameters add EventBus posts next to the launch.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.GoToHotPlayEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = {"main", "main/friend", "main/discover", "main/discover/userfeed", "main/discover/world", "main/discover/hotplay", "main/diary"})
public class MainHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10852, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10852, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The lite-mode check comes first, so in lite mode neither the path nor any parameter is
        // looked at.
        if (BigObject.sIsLiteMode) {
            LauncherFacade.MAIN.launchLiteHome(context, "");
            return;
        }
        Intent intent = new Intent();
        String subPath = "";
        // Drops the first character and splits at the first slash. For example "/discover/world"
        // gives subPath "discover/world", slash index 8, path "discover" and secondPath "world".
        // "/diary" has no slash, so it gives path "diary" and an empty secondPath.
        if (!TextUtils.isEmpty(path)) {
            subPath = path.substring(1, path.length());
        }
        String secondPath;
        int pathDightLen = subPath.indexOf("/");
        if (pathDightLen != -1) {
            path = subPath.substring(0, pathDightLen);
            secondPath = subPath.substring(pathDightLen + 1, subPath.length());
        } else {
            path = subPath;
            secondPath = "";
        }

        if ("friend".equals(path)) {
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("main/homepage")));
            // friend selects main tab 0. The sub tab extra is added only for userfeed (0), world
            // (1) or hotplay (2), and is left out otherwise.
            intent.putExtra("main_tab_selected", 0);
            if ("userfeed".equals(secondPath)) {
                intent.putExtra("sub_tab_selected", 0);
            } else if ("world".equals(secondPath)) {
                intent.putExtra("sub_tab_selected", 1);
            } else if ("hotplay".equals(secondPath)) {
                intent.putExtra("sub_tab_selected", 2);
            }
            // Any non-empty refresh value posts a ReloadWebViewEvent before the activity is
            // started at the end.
            if(!TextUtils.isEmpty(getParameter("refresh"))) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("discover".equals(path)) {
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("main/homepage")));
            intent.putExtra("main_tab_selected", 1);
            if ("userfeed".equals(secondPath)) {
                intent.putExtra("sub_tab_selected", 0);
            } else if ("world".equals(secondPath)) {
                intent.putExtra("sub_tab_selected", 1);
                // Only under discover/world does jump=hotplay post a GoToHotPlayEvent, which
                // carries the h5 parameter.
                if("hotplay".equals(getParameter("jump"))) {
                    EventBus.getDefault().post(new GoToHotPlayEvent(getParameter("h5")));
                }
            } else if ("hotplay".equals(secondPath)) {
                intent.putExtra("sub_tab_selected", 2);
            }
            if(!TextUtils.isEmpty(getParameter("refresh"))) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("diary".equals(path)) {
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("main/homepage")));
            // diary selects main tab 3 and sets no sub tab.
            intent.putExtra("main_tab_selected", 3);
            if(!TextUtils.isEmpty(getParameter("refresh"))) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        }
        // For a first segment other than friend, discover or diary, no component or extras have
        // been set before this call.
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {

    }
}
