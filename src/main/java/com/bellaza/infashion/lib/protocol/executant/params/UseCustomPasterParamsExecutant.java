/*
 * Opens the USING_CUSTOM_PASTER activity, passing the paster id when one is given.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

public class UseCustomPasterParamsExecutant implements IExecutant{

	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
		String pasterId = protocolParams.params.id;
		// With an empty id the extra is left out, but the activity is still opened and true is
		// returned.
		if (!TextUtils.isEmpty(pasterId)) datas.putExtra("paster_id", pasterId);
		datas.setComponent(new ComponentName(context, InConfig.InActivity.USING_CUSTOM_PASTER.getActivityClassName()));
		return true;
	}

}
