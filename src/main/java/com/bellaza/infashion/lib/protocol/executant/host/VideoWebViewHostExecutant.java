/*
 * Prepares an intent for the video browser screen, carrying the page url, id, video url and cover
 * image url from the protocol parameters. When the context is an Activity, it starts the screen
 * itself through InLauncher with a bottom-in, bottom-out transition and returns false. Any other
 * context only gets the filled intent and true. The reload, from and pageFrom arguments are not
 * read.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoWebViewHostExecutant implements IExecutant {

    /**
     * Hot-patch hook; a patch registered here that supports exec replaces the local body through
     * PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reload,String from,String pageFrom) {

        if(PatchProxy.isSupport(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10841, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10841, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.VIDEO_BROWSER.getActivityClassName()));
            intent.putExtra("webview_url", parameters.params.url);
            intent.putExtra("id",parameters.params.id);
            intent.putExtra("videoURL",parameters.params.videoURL);
            intent.putExtra("coverImageURL",parameters.params.coverImageURL);
            // The custom animation needs an Activity and must be set right after the start call to
            // affect that transition, so other contexts skip both.
            if (context instanceof Activity) {
                InLauncher.startActivity(context, intent);
                ((Activity) context).overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_bottom_out);
                return false;
            }
            return true;
        }
    }
}
