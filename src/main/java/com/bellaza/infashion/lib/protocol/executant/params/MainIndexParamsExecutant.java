/*
 * Maps a tab_index and sub_tab_index pair onto a target activity for the supplied intent, posting
 * a ReloadWebViewEvent when a URL accompanies the request. Tab "3" leads to messages or chat, "2"
 * to the camera, and "0" to the main screen or, in lite mode, to the lite home launcher with a
 * false result. Unmatched indexes leave the intent untouched and return true.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class MainIndexParamsExecutant implements IExecutant {
	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		// Literal-first equals keeps a null tab_index from throwing; it just falls through every
		// branch.
		if ("3".equals(protocolParameters.params.tab_index)) {
			if ("0".equals(protocolParameters.params.sub_tab_index)) {
				intent.setComponent(new ComponentName(context, InConfig.InActivity.MY_MESSAGE.getActivityClassName()));
				intent.putExtra("type", "attention");
				if (!TextUtils.isEmpty(url)) {
					EventBus.getDefault().post(new ReloadWebViewEvent());
				}
			} else if ("2".equals(protocolParameters.params.sub_tab_index)) {
				intent.setComponent(new ComponentName(context, InConfig.InActivity.MY_CHAT.getActivityClassName()));
				if (!TextUtils.isEmpty(url)) {
					EventBus.getDefault().post(new ReloadWebViewEvent());
				}
			} else {
				// Any other sub_tab_index, including null, opens the message screen without the
				// "attention" type extra.
				intent.setComponent(new ComponentName(context, InConfig.InActivity.MY_MESSAGE.getActivityClassName()));
				if (!TextUtils.isEmpty(url)) {
					EventBus.getDefault().post(new ReloadWebViewEvent());
				}
			}
		} else if ("2".equals(protocolParameters.params.tab_index)) {
			intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA.getActivityClassName()));
			if (!TextUtils.isEmpty(url)) {
				EventBus.getDefault().post(new ReloadWebViewEvent());
			}
		} else if ("0".equals(protocolParameters.params.tab_index)) {
		    // In lite mode LauncherFacade.MAIN.launchLiteHome is called instead, the intent is
		    // never configured, and this is the only branch returning false.
		    if(BigObject.sIsLiteMode){
			    LauncherFacade.MAIN.launchLiteHome(context, "");
			    return false;
		    }
			// The sub index differs from the selected tab: sub "1" selects main tab 0, while sub
			// "0" selects tab 2; any other sub value under tab "0" leaves the intent unset.
			if ("1".equals(protocolParameters.params.sub_tab_index)) {
				intent.setComponent(new ComponentName(context, InConfig.InActivity.MAIN.getActivityClassName()));
				intent.putExtra("main_tab_selected", 0);
				if (!TextUtils.isEmpty(url)) {
					EventBus.getDefault().post(new ReloadWebViewEvent());
				}
			} else if ("0".equals(protocolParameters.params.sub_tab_index)) {
				intent.setComponent(new ComponentName(context, InConfig.InActivity.MAIN.getActivityClassName()));
				intent.putExtra("main_tab_selected", 2);
				if (!TextUtils.isEmpty(url)) {
					EventBus.getDefault().post(new ReloadWebViewEvent());
				}
			}
		}
		return true;
	}
}
