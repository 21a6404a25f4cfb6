/*
 * Opens the USE_PASTER_GROUP activity for a paster group id. When the flow comes from publishing,
 * it also forwards the web page URL of the current activity.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class UsePasterGroupParamsExecutant implements IExecutant{

	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		// The id argument is overwritten by params.id, so the value passed in is ignored.
		id = protocolParams.params.id;
		String activityUrl = null;
		// The URL can be read only when context is an Activity. It comes from that activity's own
		// launch Intent.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activityUrl = activity.getIntent().getStringExtra("webview_url");
		}
		if (!TextUtils.isEmpty(reloadwebview)) {
			EventBus.getDefault().post(new ReloadWebViewEvent());
		}
		datas.setComponent(new ComponentName(context, InConfig.InActivity.USE_PASTER_GROUP.getActivityClassName()));
		// paster_group_id is put even when params.id is null.
		datas.putExtra("paster_group_id", id);
		// activity_url is added only when PageUtils reports a publish flow and a URL was found.
		if (PageUtils.isFromPublish() && activityUrl != null) {
			datas.putExtra("activity_url", activityUrl);
		}
		return true;
	}

}
