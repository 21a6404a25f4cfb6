/*
 * Opens the paster mall by building and starting its own intent instead of filling the one passed
 * in. The mall starts on tab position 1, with switch set to true and from set to "0".
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

/**
 * Description:打开贴纸商城（和PasterMallHostExecutant 中的pastermallmain重复）
 */
public class OpenPasterMallExecutant implements IExecutant {
	@Override
	public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String refresh, String fromKey, String fromTag) {
		Intent mall_intent = new Intent();
		mall_intent.putExtra("tab_position", 1);
		mall_intent.putExtra("switch", true);
		mall_intent.putExtra("from","0");
		mall_intent.setComponent(new ComponentName(context, InConfig.InActivity.PASTER_MALL.getActivityClassName()));
		InLauncher.startActivity(context, mall_intent);
		// False because the activity has already been started here and the passed-in intent was
		// never given a component.
		return false;
	}
	
}
