/*
 * Passes the getall parameter to ShareUtil.copy when the protocol sets h5 to "1" and getall is
 * non-empty; the intent is never touched and true is always returned.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

public class OneKeyCopyParamsExecutant implements IExecutant{

	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		if(TextUtils.equals("1",protocolParameters.params.h5)){
			String getall = protocolParameters.params.getall;
			// A null or empty getall is skipped rather than passed to ShareUtil.
			if(!TextUtils.isEmpty(getall)){
				ShareUtil.copy(getall, context);
			}
		}
		return true;
	}

}
