/*
 * Opens the in-app browser activity on a given URL and title, and decides whether the share button
 * may show. It is the only route here that reports false when it has nothing to open.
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

public class ToBrowserParamsExecutant implements IExecutant{

	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		// result turns true only once tagUrl is present. The caller can use this to tell whether
		// datas now points at the browser.
		boolean result = false;
		String btnhidden = protocolParams.params.btnhidden;
		if (!TextUtils.isEmpty(protocolParams.params.tagUrl)) {
			datas.putExtra("webview_url", protocolParams.params.tagUrl);
			datas.putExtra("webview_title", protocolParams.params.title);
			// Only the exact value "1" hides sharing. Any other non-empty value, or none, shows
			// it.
			if (!TextUtils.isEmpty(btnhidden) && "1".equals(btnhidden)) {
				datas.putExtra("ifshowshare", false);
			} else {
				datas.putExtra("ifshowshare", true);
			}
			// This check runs after the btnhidden choice and overwrites the same extra. For
			// example, btnhidden "0" with pagefrom "from_paster_mall" ends with ifshowshare false.
			// It uses the pagefrom argument, not params.pagefrom.
			if ("from_paster_mall".equals(pagefrom) || "from_diaryinrecordactivity".equals(pagefrom)) {
				datas.putExtra("ifshowshare", false);
			}
			if (!TextUtils.isEmpty(reloadwebview)) EventBus.getDefault().post(new ReloadWebViewEvent());
			datas.setComponent(new ComponentName(context, InConfig.InActivity.BROWSER.getActivityClassName()));
			result = true;
		}
		return result;
	}

}
