/*
 * Closes the current web view screen according to which activity the context is: the browser
 * activity is finished with a result, the camera web view is finished and a WebViewRefreshEvent is
 * posted, and the AR camera only gets a WebViewFinishEventAR. A null or other context does
 * nothing, and every path returns false.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.WebViewFinishEventAR;
import com.bellaza.infashion.lib.busevent.WebViewRefreshEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class FinishWebViewParamsExecutant implements IExecutant{
	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
        if (context != null && InConfig.InActivity.BROWSER.getActivityClassName().equals(context.getClass().getName())) {
            finish(protocolParameters, context);
        } else if (context != null && InConfig.InActivity.CAMERAWEBVIEW.getActivityClassName().equals(context.getClass().getName())){
            finish(protocolParameters, context);
            EventBus.getDefault().post(new WebViewRefreshEvent());
        } else if (context != null && InConfig.InActivity.CAMERA_AR.getActivityClassName().equals(context.getClass().getName())){
        	EventBus.getDefault().post(new WebViewFinishEventAR());
        }
		return false;
	}

    /**
     * Precondition: context must be an Activity, since it is cast unchecked; exec only calls this
     * after matching a browser or camera web view class name. setResult runs before finish so the
     * result code reaches the caller.
     */
    public void finish(InProtocolParameters protocolParameters, Context context){
        Intent dataIntent = new Intent();

        // The "diary_cover" extra is attached only when dcover is non-empty; otherwise the result
        // intent carries no extras.
        if(!TextUtils.isEmpty(protocolParameters.params.dcover)){
            dataIntent.putExtra("diary_cover",protocolParameters.params.dcover);
        }
        ((Activity) context).setResult(Constants.WEBVIEW_FINISH_RESULT_CODE, dataIntent);
        ((Activity) context).finish();
    }
}
