/*
 * Opens a topic screen on the caller's intent, chosen by gender. It uses the men's square topic
 * activity when BussGenderUtil reports male and Topic_Main otherwise. It adds showType as the
 * showtype extra when it is non-empty.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

/**
 * @Description:我的宿主
 */
public class MyTagHostExecutant implements IExecutant{
	@Override
	public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String refreshKey, String fromKey, String fromTag) {
		boolean next = true;

		// params is read without a null check, so a caller must always supply it.
		String showType = parameters.params.showType;


		if(!TextUtils.isEmpty(showType)){
			intent.putExtra("showtype", showType);
		}
		if (BussGenderUtil.isMale(context)) {
			intent.setComponent(new ComponentName(context, InConfig.InActivity.SQUARE_MEN_TOPIC.getActivityClassName()));
		} else {
			intent.setComponent(new ComponentName(context, InConfig.InActivity.Topic_Main.getActivityClassName()));
		}
		// Always true, since every path sets a component on the intent.
		return next;
	}
}
