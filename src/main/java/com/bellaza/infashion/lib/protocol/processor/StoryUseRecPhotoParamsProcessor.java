/*
 * Handles path 121 by opening the screen under diary/storyuserecphoto with a URL-decoded pids
 * string and a preview flag. As on path 120, a PostStoryCallbackEvent carrying the callback is
 * posted first, but only when the calling context is the browser activity. parseParameters must
 * run before process to fill callback and pidsParam.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "121")
public class StoryUseRecPhotoParamsProcessor extends AbsProtocolProcessor {
    String callback;
    String pidsParam;
    /**
     * Log tag: the fully qualified class name.
     */
    private String TAG = StoryUseRecPhotoParamsProcessor.class.getName();

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10897, new Class[]{Context.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10897, new Class[]{Context.class}, void.class);
        }else{
            if (context != null && Router.getActivityClassName("component/browser").equals(context.getClass().getName())) {
                EventBus.getDefault().post(new PostStoryCallbackEvent(callback));
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/storyuserecphoto")));
            // pids starts empty and takes pidsParam only when it is non-null, so the extra is
            // never null.
            String pids = "";
            if (pidsParam != null) {
                pids += pidsParam;
            }
            // pidsParam is URL-decoded as UTF-8, e.g. "1%2C2" becomes "1,2" and a '+' becomes a
            // space. If decoding throws, for instance on a malformed escape such as "%zz", the
            // error is logged and pids keeps the raw value.
            if(!TextUtils.isEmpty(pidsParam)) {
                try {
                    pids = URLDecoder.decode(pids, "utf-8");
                } catch (Exception e) {
                    LogUtil.d(TAG, "decode exception" + e.toString());
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
            // The decoded string is passed whole; splitting it into ids is left to the receiving
            // screen.
            intent.putExtra("pids", pids);
            intent.putExtra("story_preview_show", "story_preview_show_negative");
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10898, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10898, new Class[0], void.class);
        }else{
            callback = getParameter("callback");
            pidsParam = getParameter("pids");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
