/*
 * Hands video downloading to whatever subscribes to GoToDownVidEvent on the default EventBus; the
 * intent and all parameters are ignored and the result is always true.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.GoToDownVidEvent;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class DownVidParamsExecutant implements IExecutant{
	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		EventBus.getDefault().post(new GoToDownVidEvent());
		return true;
	}
}
