/*
 * Sends a photo link to the PROTOCOL_TAKEOVER activity with photo and user ids. It can also ask
 * the web view to reload.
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

public class TakeOverParamsExecutant implements IExecutant {

	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		// Only a non-empty photo_id starts the route. Otherwise true is returned with datas
		// unchanged.
		if (!TextUtils.isEmpty(protocolParams.params.photo_id)) {
			datas.setComponent(new ComponentName(context, InConfig.InActivity.PROTOCOL_TAKEOVER.getActivityClassName()));
			datas.putExtra("photo_id", protocolParams.params.photo_id);
			if (!TextUtils.isEmpty(reloadwebview)) {
				EventBus.getDefault().post(new ReloadWebViewEvent());
			}
			// The user id comes from params.id. The id method argument is not used.
			datas.putExtra("user_id", protocolParams.params.id);
			// This logs a fixed marker at error level each time the route runs.
			Log.e("PROTOCOL_TYPE_2", "PROTOCOL_TYPE_2");
		}
		return true;
	}

}
