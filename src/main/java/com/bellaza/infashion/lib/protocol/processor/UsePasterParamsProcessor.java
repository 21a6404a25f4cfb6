/*
 * Opens the single sticker usage screen for the id parameter. It follows the same steps as the
 * group processor but uses the pastermall/usepaster route and the paster_id extra. A reload event
 * is posted first when refresh is non-empty.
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

/**
 * 贴纸详情
 */
@ProtocolPath(path = "103")
public class UsePasterParamsProcessor extends AbsProtocolProcessor {
    String id;
    String refreshString;
    @Override
    public void process(Context context) {
        String pasterId = id;
        String savedActivityUrl = null;
        Intent intent = new Intent();
        // A non-Activity context leaves savedActivityUrl null, which later suppresses the
        // activity_url extra.
        if (context instanceof Activity) {
            savedActivityUrl = ((Activity) context).getIntent().getStringExtra("webview_url");
        }
        if (!TextUtils.isEmpty(refreshString)) {// 刷新页面
            EventBus.getDefault().post(new ReloadWebViewEvent());
        }
        intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/usepaster")));
        // The id goes in unchecked, so a missing id still opens the screen with a null extra.
        intent.putExtra("paster_id", pasterId);
        // Both conditions must hold: the publish flow according to PageUtils and a webview_url on
        // the current activity's intent.
        if(PageUtils.isFromPublish() && savedActivityUrl != null){
            intent.putExtra("activity_url",savedActivityUrl);
        }
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        id = getParameter("id");
        refreshString = getParameter("refresh");
    }
}
