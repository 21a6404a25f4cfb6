/*
 * Prepares the passed intent for the story detail screen with the uid, the story id, a type of 0
 * and a preview flag. When called from the browser activity, it first posts a
 * PostStoryCallbackEvent carrying the request's callback.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.StoryEditParamsExecutant
 * Description: 进入story
 * ============================================================================
 */
public class StoryEditParamsExecutant implements IExecutant {
    /**
     * Robust hook read by PatchProxy before exec runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        // A loaded patch for exec takes over here.
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10865, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10865, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // The name comparison matches only when the context is exactly the browser activity
            // class; a subclass or a wrapped context has another name, so no event is posted.
            if (context != null && InConfig.InActivity.BROWSER.getActivityClassName().equals(context.getClass().getName())) {
                // callback is passed as is, null included.
                EventBus.getDefault().post(new PostStoryCallbackEvent(protocolParameters.params.callback));
            }
            // The intent is set up for every context, whether or not the event was posted.
            intent.setComponent(new ComponentName(context, InConfig.InActivity.STORY_DETAIL_ACT.getActivityClassName()));
            intent.putExtra("uid", protocolParameters.params.uid);
            intent.putExtra("story_id", protocolParameters.params.id);
            // KEY_TYPE goes in as an int 0 and story_preview_show as a string, so readers must use
            // the matching getter types.
            intent.putExtra("KEY_TYPE", 0);
            intent.putExtra("story_preview_show", "story_preview_show_negative");
            // Always true from this body.
            return true;
        }
    }
}
