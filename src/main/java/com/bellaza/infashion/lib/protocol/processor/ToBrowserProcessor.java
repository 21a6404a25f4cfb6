/*
 * Opens the in-app browser activity for a web URL from the protocol parameters and decides whether
 * its share button shows. parseParameters copies the raw parameters into fields and process reads
 * them, so parseParameters must run first. With an empty or missing url nothing happens at all,
 * not even the reload event.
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

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "5")
public class ToBrowserProcessor extends AbsProtocolProcessor {
    private String title;
    private String tagUrl;
    private String refreshString;
    private String btnhidden;
    private String from;

    @Override
    public void process(Context context) {
        Intent intent = new Intent();
        String hidden = btnhidden;

        if (!TextUtils.isEmpty(tagUrl)) {
            intent.putExtra("webview_url", tagUrl);
            intent.putExtra("webview_title", title);
            // 是否显示右上角分享按钮
            // remove share button when the value of btnhidden is 1
            if (!TextUtils.isEmpty(hidden) && "1".equals(hidden)) {
                intent.putExtra("ifshowshare", false);
            } else {
                intent.putExtra("ifshowshare", true);
            }

            // These two sources force sharing off after the btnhidden decision, overriding a
            // visible result.
            if ("from_paster_mall".equals(from) || "from_diaryinrecordactivity".equals(from)) {
                intent.putExtra("ifshowshare", false);
            }
            // Any non-empty refresh value, whatever its text, posts a reload event before the
            // browser opens.
            if (!TextUtils.isEmpty(refreshString)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }

            intent.setComponent(new ComponentName(context, Router.getActivityClassName("component/browser")));
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        btnhidden = getParameter("btnhidden");
        tagUrl = getParameter("url");
        title = getParameter("title");
        refreshString = getParameter("refresh");
        from = getParameter("from");
    }
}
