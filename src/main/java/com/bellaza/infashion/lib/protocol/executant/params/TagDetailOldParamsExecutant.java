/*
 * Older form of the tag-detail route. It fills a TAG_DETAIL Intent with photo, tag and page-origin
 * extras and can post a web-view reload event.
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

@Deprecated
public class TagDetailOldParamsExecutant implements IExecutant{

	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		// The route depends only on istheme being non-empty, and its value is never read. On an
		// empty value nothing is set, but true is still returned.
		if(!TextUtils.isEmpty(protocolParams.params.istheme)) {
			datas.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
			datas.putExtra("photo_id",protocolParams.params.photo_id);
			if(!TextUtils.isEmpty(reloadwebview)){
				EventBus.getDefault().post(new ReloadWebViewEvent());
			}
			if(!TextUtils.isEmpty(protocolParams.params.pagefrom)){
				datas.putExtra("pagefrom",protocolParams.params.pagefrom);
			}
			// tag_id is copied even when tagid is null or empty.
			datas.putExtra("tag_id", protocolParams.params.tagid);
		}
		return true;
	}

}
