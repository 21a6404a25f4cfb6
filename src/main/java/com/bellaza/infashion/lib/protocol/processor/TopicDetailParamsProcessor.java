/*
 * Opens the topic detail activity for the topicID parameter and passes along an optional page
 * origin. It also posts a webview reload when refresh is set. parseParameters fills the fields and
 * process reads them.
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

@ProtocolPath(path = "27")
public class TopicDetailParamsProcessor extends AbsProtocolProcessor {
    String topicId;
    String refreshString;
    String pageFrom;

    @Override
    public void process(Context context) {
        // An empty or missing topicID stops here, so no reload event is posted either.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        Intent intent = new Intent();
        // With a null context, the component, extras and reload event are all skipped, and the
        // bare intent still goes to startActivitySafely.
        if (context != null) {
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("tag/detial")));
            intent.putExtra("topic_id", topicId);
            if(!TextUtils.isEmpty(pageFrom)){
                intent.putExtra("pagefrom", pageFrom);
            }
            if (!TextUtils.isEmpty(refreshString)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        }
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        refreshString = getParameter("refresh");
        topicId = getParameter("topicID");
        pageFrom = getParameter("pagefrom");
    }
}
