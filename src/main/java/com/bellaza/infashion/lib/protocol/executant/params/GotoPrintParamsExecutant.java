/*
 * When the protocol sets h5 to "1" and the caller is the browser activity, posts an
 * InitGoToPrintBtn event carrying the onclick, txt and color parameters as given, possibly null;
 * otherwise nothing happens, and true is returned in every case.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.webview.InitGoToPrintBtn;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class GotoPrintParamsExecutant implements IExecutant{

	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		// TextUtils.equals is null-safe, so a missing h5 simply fails the check.
		if(TextUtils.equals("1",protocolParameters.params.h5)){
			String onclick = protocolParameters.params.onclick;
			String txt = protocolParameters.params.txt;
			String color = protocolParameters.params.color;
			if (context != null && InConfig.InActivity.BROWSER.getActivityClassName().equals(context.getClass().getName())) {
				EventBus.getDefault().post(new InitGoToPrintBtn(onclick,txt,color));
			}
		}
		return true;
	}

}
