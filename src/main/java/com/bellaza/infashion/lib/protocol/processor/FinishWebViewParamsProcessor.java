/*
 * Handles protocol path "105" by picking an action from the runtime class name of the calling
 * context, compared against the class names Router returns for three routes. For the browser and
 * camera web view activities it finishes the activity with a result that can carry the dcover
 * parameter, and the camera web view also posts a WebViewRefreshEvent. For the AR route it only
 * posts a WebViewFinishEventAR.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.WebViewFinishEventAR;
import com.bellaza.infashion.lib.busevent.WebViewRefreshEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = "105")
public class FinishWebViewParamsProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the dcover parameter set in parseParameters. It stays null until then, and in that
     * case finish adds no cover extra.
     */
    String dcover = null;


    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10843, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10843, new Class[]{Context.class}, Void.TYPE);
        } else {
            // The match is by exact class name, so a subclass or a wrapping context fits no branch
            // and nothing happens.
            if(context != null && Router.getActivityClassName("component/browser").equals(context.getClass().getName())){
                finish(dcover, context);
            }else if(Router.getActivityClassName("camera/camerawebview").equals(context.getClass().getName())){
                // The activity is told to finish before the refresh event is posted.
                finish(dcover, context);
                EventBus.getDefault().post(new WebViewRefreshEvent());
            }else if(Router.getActivityClassName("camera/ar").equals(context.getClass().getName())){
                EventBus.getDefault().post(new WebViewFinishEventAR());
            }
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10844, new Class[0], Void.TYPE);
        } else {
            dcover = getParameter("dcover");
        }
    }

    public void finish(String cover, Context context){
        if (PatchProxy.isSupport(new Object[]{cover, context}, this, changeQuickRedirect, false, 10845, new Class[]{String.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cover, context}, this, changeQuickRedirect, false, 10845, new Class[]{String.class, Context.class}, Void.TYPE);
        } else {
            // The Activity casts below need context to be an Activity. process only calls this
            // after the context's class name matched an activity route.
            Intent intent = new Intent();
            // A null or empty cover leaves the intent with no extras, but the result code
            // WEBVIEW_FINISH_RESULT_CODE is still set before finishing.
            if(!TextUtils.isEmpty(cover)) {
                intent.putExtra("diary_cover", cover);
            }
            ((Activity) context).setResult(Constants.WEBVIEW_FINISH_RESULT_CODE, intent);
            ((Activity) context).finish();
        }
    }


}
