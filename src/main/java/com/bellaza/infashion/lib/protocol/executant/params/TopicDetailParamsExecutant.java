/*
 * Sends a topic link to the TAG_DETAIL activity with the topic id and an optional page origin, and
 * can post a reload event for the web view.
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

public class TopicDetailParamsExecutant implements IExecutant {
	
	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		// A missing topic id or null context leaves datas unset, but true is still returned.
		if (!TextUtils.isEmpty(protocolParams.params.topicID) && context != null) {
			datas.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
			datas.putExtra("topic_id", protocolParams.params.topicID);
			if (protocolParams.params != null && !TextUtils.isEmpty(protocolParams.params.pagefrom)) {
				datas.putExtra("pagefrom", protocolParams.params.pagefrom);
			}
			// The reload event is posted after the extras are filled, and only when reloadwebview
			// has content.
			if (!TextUtils.isEmpty(reloadwebview)) {
				EventBus.getDefault().post(new ReloadWebViewEvent());
			}
		}
		return true;
	}

}
