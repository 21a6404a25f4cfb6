/*
 * Opens the sticker group usage screen for the id parameter. When coming from the publish flow it
 * forwards the current activity's webview_url as activity_url. parseParameters fills id and
 * refreshString before process reads them.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "106")
public class UsePasterGroupParamsProcessor extends AbsProtocolProcessor {
    String id;
    String refreshString;

    @Override
    public void process(Context context) {
        Intent intent = new Intent();
        String pasterId = id;
        String savedActivityUrl = null;
        // Only an Activity context has an intent to read from. Other contexts leave the URL null,
        // so it is never forwarded.
        if (context instanceof Activity) {
            savedActivityUrl = ((Activity) context).getIntent().getStringExtra("webview_url");
        }
        // Any non-empty refresh value posts the reload event before the new screen starts.
        if (!TextUtils.isEmpty(refreshString)) {// 刷新页面
            EventBus.getDefault().post(new ReloadWebViewEvent());
        }
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/usepastergroup")));
        intent.putExtra("paster_group_id", pasterId);

        // Forwarded only when PageUtils reports the publish flow and a URL was found. The id is
        // put even when null or empty, unlike the topic processor, which stops on an empty id.
        if (PageUtils.isFromPublish() && savedActivityUrl != null) {
            intent.putExtra("activity_url", savedActivityUrl);
        }
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        refreshString = getParameter("refresh");
        id = getParameter("id");
    }
}
