/*
 * Points the supplied intent at the bind-phone activity and, when a page URL accompanies the
 * request, posts a ReloadWebViewEvent on the default EventBus; it does not start the intent itself
 * and always returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneParamsExecutant implements IExecutant{
	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		intent.setComponent(new ComponentName(context, InConfig.InActivity.BIND_PHONE.getActivityClassName()));
		// TextUtils.isEmpty treats null and "" alike, so the reload is skipped whenever no URL
		// came with the request.
		if (!TextUtils.isEmpty(url)) {
			EventBus.getDefault().post(new ReloadWebViewEvent());
		}
		return true;
	}
}
