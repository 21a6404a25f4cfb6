/*
 * Routes a tag link to the TAG_DETAIL activity, with the photo and tag ids as extras. It can also
 * ask the current web view to reload through the EventBus.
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

public class TagDetailNewParamsExecutant implements IExecutant {
	
	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		// The whole route depends on params.id being non-empty, although id itself is never put in
		// the Intent. If it is empty, datas is left untouched but true is still returned.
		if (!TextUtils.isEmpty(protocolParams.params.id)) {
			datas.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
			datas.putExtra("photo_id", protocolParams.params.photo_id);
			if (!TextUtils.isEmpty(protocolParams.params.pagefrom)) {
				datas.putExtra("pagefrom", protocolParams.params.pagefrom);
			}
			// Any non-empty reloadwebview value triggers the reload, whatever its content.
			if (!TextUtils.isEmpty(reloadwebview)) {
				EventBus.getDefault().post(new ReloadWebViewEvent());
			}
			datas.putExtra("tag_id", protocolParams.params.tagid);
		}
		return true;
	}

}
