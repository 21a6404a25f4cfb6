/*
 * Routes to the other-user diary activity, passing the protocol id as the "uid" extra, but only
 * when that id is non-empty; otherwise the intent is left untouched. Either way it returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class DiaryOtherInParamsExecutant implements IExecutant{
	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		// A null or empty id skips everything below, including the reload event and the log line.
		if(!TextUtils.isEmpty(protocolParameters.params.id)){
			intent.setComponent(new ComponentName(context, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
			if (!TextUtils.isEmpty(url)) {
				EventBus.getDefault().post(new ReloadWebViewEvent());
			}
			intent.putExtra("uid", protocolParameters.params.id);
			Log.e("PROTOCOL_TYPE_20", "PROTOCOL_TYPE_20");
		}
		return true;
	}
}
