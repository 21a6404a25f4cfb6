/*
 * Posts a WebViewFinishEvent on the default EventBus for its subscribers to handle; no argument,
 * including the intent and context, is read, and true is returned.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class FinishAllWebViewParamsExecutant implements IExecutant {
	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		EventBus.getDefault().post(new WebViewFinishEvent());
		return true;
	}
}
