/*
 * Targets the intent at the camera-gallery activity with two fixed extras and, only when the
 * calling context is the browser activity, posts a PostStoryCallbackEvent carrying params.callback
 * from the parsed protocol parameters (not the callback argument); returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

public class CameraGalleryParamsExecutant implements IExecutant{
	@Override
	public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String from, String callback) {
		intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_GALLERY.getActivityClassName()));
		intent.putExtra("gallery_tab_story", true);
		intent.putExtra("story_preview_show", "story_preview_show_negative");
		// The name comparison matches the exact runtime class, so a subclass of the browser
		// activity would not post the event; the null check runs first so getClass is never called
		// on null.
		if (context != null && InConfig.InActivity.BROWSER.getActivityClassName().equals(context.getClass().getName())) {
			EventBus.getDefault().post(new PostStoryCallbackEvent(protocolParameters.params.callback));
		}
		return true;
	}
}
