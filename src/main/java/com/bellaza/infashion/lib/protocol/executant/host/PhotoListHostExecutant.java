/*
 * Points the caller's intent at the photo picker with a max_count extra taken from params. It may
 * also post a reload event when refresh is non-empty.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:图片列表宿主
 */
public class PhotoListHostExecutant implements IExecutant{

	@Override
	public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String refresh, String from, String fromTag) {
		boolean next = true;
		intent.setComponent(new ComponentName(context, InConfig.InActivity.PHOTO_PICKER.getActivityClassName()));
		// Any missing or bad value falls back to 9: "" gives 9, "abc" gives 9 through the catch,
		// "0" or "-3" gives 9 through the check below, and "4" gives 4.
		int maxCount = -1;
		if (TextUtils.isEmpty(parameters.params.maxCount)) {
			maxCount = 9;
		} else {
			try {
				maxCount = Integer.parseInt(parameters.params.maxCount);
			} catch (NumberFormatException e) {
				maxCount = 9;
			}
		}
		if (maxCount <= 0) {
			maxCount = 9;
		}
		intent.putExtra("max_count", maxCount);
		// The reload event is posted independently of the intent and only when refresh is
		// non-empty.
		if (!TextUtils.isEmpty(refresh)) {
			EventBus.getDefault().post(new ReloadWebViewEvent());
		}
		return next;
	}
}
