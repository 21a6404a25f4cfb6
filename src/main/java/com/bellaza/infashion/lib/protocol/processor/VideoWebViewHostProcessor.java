/*
 * Opens the video web view screen, resolved through the Router key component/videowebview, and
 * copies the url, id, videoURL and coverImageURL parameters into extras at launch time. The launch
 * only happens with an Activity context, which is also needed to apply the bottom in and out
 * transition right after starting.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ProtocolPath(path = "videowebview")
public class VideoWebViewHostProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void process(Context context) {
        if(PatchProxy.isSupport(new Object[]{context} , this , changeQuickRedirect , false , 10933 , new Class[]{Context.class} , Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context} , this , changeQuickRedirect , false , 10933 , new Class[]{Context.class} , Void.TYPE);
        }else{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, Router.getActivityClassName("component/videowebview")));
            // The url parameter travels under the webview_url key, the same key the webview
            // processor uses.
            intent.putExtra("webview_url", getParameter("url"));
            intent.putExtra("id", getParameter("id"));
            intent.putExtra("videoURL", getParameter("videoURL"));
            intent.putExtra("coverImageURL", getParameter("coverImageURL"));
            // With any other Context, nothing is launched.
            if ((context instanceof Activity)) {
                InLauncher.startActivity(context, intent);
                ((Activity) context).overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_bottom_out);
            }
        }
    }

    /**
     * Empty because process reads its parameters itself through getParameter.
     */
    @Override
    public void parseParameters() {
    }
}
