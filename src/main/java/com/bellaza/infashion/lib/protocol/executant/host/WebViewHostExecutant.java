/*
 * Opens web content by pointing the intent at one of three browser screens chosen by
 * params.perspective: camera, video, or the general browser for anything else. It copies title,
 * url, scene, id and media urls as extras, decides whether sharing is shown, and posts
 * ReloadWebViewEvent when a reload flag is given. Camera pages and pages asking for a result are
 * started here for a result with request code 10003, and video pages are started with a bottom
 * slide transition. All three return false, while a plain browser page is only prepared and
 * returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class WebViewHostExecutant implements IExecutant {
    /**
     * Hot-patch hook; a patch registered here that supports exec takes over the whole routing
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reload, String from, String pageFrom) {
        if(PatchProxy.isSupport(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10842, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10842, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // btnhidden "1" hides the share button, and any other value, including null, shows it.
            String btnhidden = parameters.params.btnhidden;
            if ("camera".equals(parameters.params.perspective)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERAWEBVIEW.getActivityClassName()));
            } else if ("video".equals(parameters.params.perspective)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.VIDEO_BROWSER.getActivityClassName()));
            } else {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.BROWSER.getActivityClassName()));
            }

            intent.putExtra("webview_title", parameters.params.title);
            if ("1".equals(btnhidden)) {
                intent.putExtra("ifshowshare", false);
            } else {
                intent.putExtra("ifshowshare", true);
            }

            // Runs after the btnhidden decision, so these two sources always hide sharing: from
            // "from_paster_mall" with btnhidden "0" still ends with ifshowshare false.
            if ("from_paster_mall".equals(from) || "from_diaryinrecordactivity".equals(from)) {
                intent.putExtra("ifshowshare", false);
            }

            intent.putExtra("webview_url", parameters.params.url);
            intent.putExtra("scene",parameters.params.scene);
            intent.putExtra("id",parameters.params.id);
            intent.putExtra("videoURL",parameters.params.videoURL);
            intent.putExtra("coverImageURL",parameters.params.coverImageURL);
            // Posted before any launch below, so the reload event goes out whether the screen is
            // started here or only prepared.
            if (!TextUtils.isEmpty(reload)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            if ("camera".equals(parameters.params.perspective)) {
                // Without an Activity context nothing is launched here, but this branch still
                // returns false.
                if (context instanceof Activity) {
                    InLauncher.startActivityForResult(context, intent, 10003, null);
                }
                return false;
            } else if ("video".equals(parameters.params.perspective)) {
                if (context instanceof Activity) {
                    InLauncher.startActivity(context, intent);
                    ((Activity) context).overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_bottom_out);
                }
                return false;
            } else if ("1".equals(parameters.params.for_result)) {
                if (context instanceof Activity) {
                    InLauncher.startActivityForResult(context, intent, 10003, null);
                }
                return false;
            }

            // Only the plain browser path without for_result gets here, with the intent filled but
            // not started.
            return true;
        }
    }
}
