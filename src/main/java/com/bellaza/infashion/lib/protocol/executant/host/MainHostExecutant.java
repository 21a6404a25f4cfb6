/*
 * Routes main-host links to tabs of the main activity. When lite mode is on, it launches the lite
 * home directly and returns false without reading the path. Otherwise it splits the path after its
 * first character at the first "/" into a first and second page. friend and discover select main
 * tab 0 and a sub tab taken from the second page; diary selects main tab 2. Each of these three
 * routes posts a ReloadWebViewEvent when refresh is non-empty. An unknown first page leaves the
 * intent unchanged and still returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.GoToHotPlayEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:宿主是主页
 */
public class MainHostExecutant implements IExecutant {

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, final String refresh, String fromKey, String fromTag) {
        boolean next = true;
        // Lite mode is the only case that returns false, because the screen is launched here
        // instead of through the intent.
        if (BigObject.sIsLiteMode) {
            LauncherFacade.MAIN.launchLiteHome(context, "");
            return false;
        }
        String path = "";
        if (!TextUtils.isEmpty(parameters.path)) {
            path = parameters.path.substring(1, parameters.path.length());
        }
        String firstPage = path;
        String secondPage = "";
        // Example: "discover/world" gives firstPage "discover" and secondPage "world"; "diary" has
        // no slash, so firstPage stays "diary" and secondPage stays empty.
        int index = path.indexOf("/");
        if (index != -1) {
            firstPage = path.substring(0, index);
            secondPage = path.substring(index + 1, path.length());
        }
        // Sub tab indices are userfeed 0, world 1 and hotplay 2; an empty or unknown second page
        // adds no sub tab extra.
        if ("friend".equals(firstPage)) {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.MAIN.getActivityClassName()));
            intent.putExtra("main_tab_selected", 0);
            if ("userfeed".equals(secondPage)) {
                intent.putExtra("sub_tab_selected", 0);
            } else if ("world".equals(secondPage)) {
                intent.putExtra("sub_tab_selected", 1);
            } else if ("hotplay".equals(secondPage)) {
                intent.putExtra("sub_tab_selected", 2);
            }

            if (!TextUtils.isEmpty(refresh)) {
                // The reload event goes to EventBus subscribers separately from the intent, so it
                // is posted even before the activity opens.
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("discover".equals(firstPage)) {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.MAIN.getActivityClassName()));
            intent.putExtra("main_tab_selected", 0);
            if ("userfeed".equals(secondPage)) {
                intent.putExtra("sub_tab_selected", 0);
            } else if ("world".equals(secondPage)) {
                intent.putExtra("sub_tab_selected", 1);
                // Only discover/world posts GoToHotPlayEvent with the h5 value, and only when
                // params is non-null and jump is exactly "hotplay".
                if (parameters.params != null && "hotplay".equals(parameters.params.jump)) {
                    EventBus.getDefault().post(new GoToHotPlayEvent(parameters.params.h5));
                }
            } else if ("hotplay".equals(secondPage)) {
                intent.putExtra("sub_tab_selected", 2);
            }
            if (!TextUtils.isEmpty(refresh)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("diary".equals(firstPage)) {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.MAIN.getActivityClassName()));
            intent.putExtra("main_tab_selected", 2);
            if (!TextUtils.isEmpty(refresh)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        }

        return next;
    }
}
