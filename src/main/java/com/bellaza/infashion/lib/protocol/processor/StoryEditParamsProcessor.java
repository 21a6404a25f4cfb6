/*
 * Handles path 120 by opening the story detail screen under diary/storydetail for a given uid and
 * story id, in a preview mode. When the caller is the browser activity, it first posts a
 * PostStoryCallbackEvent carrying the callback string. parseParameters must run first to populate
 * callback, uid and id.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "120")
public class StoryEditParamsProcessor extends AbsProtocolProcessor {
    String callback;
    String uid;
    String id;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10893, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10893, new Class[]{Context.class}, void.class);
        }else{
            // The caller is recognised by comparing the context's runtime class name with the
            // class registered under component/browser. Any other context, or a null one, skips
            // the event, but the code goes on to build the launch.
            if (context != null && Router.getActivityClassName("component/browser").equals(context.getClass().getName())) {
                EventBus.getDefault().post(new PostStoryCallbackEvent(callback));
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/storydetail")));
            intent.putExtra("uid", uid);
            intent.putExtra("story_id", id);
            // KEY_TYPE 0 and the negative preview flag are the same fixed values on every launch
            // from this path.
            intent.putExtra("KEY_TYPE", 0);
            intent.putExtra("story_preview_show", "story_preview_show_negative");
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10894, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10894, new Class[0], void.class);
        }else{
            callback = getParameter("callback");
            uid = getParameter("uid");
            id = getParameter("id");
        }
    }

    /**
     * Static hook that PatchProxy.isSupport reads in both methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
