/*
 * Turns a story-photo protocol call into an Intent for the STORY_USE_REC_PHOTO activity, with the
 * URL-decoded photo ids attached. When the call comes from the browser activity, the page's
 * callback name is first posted on the EventBus so the browser can answer it later.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class StoryUseRecPhotoParamsExecutant implements IExecutant {
    private String TAG = StoryUseRecPhotoParamsExecutant.class.getName();

	@Override
	public boolean exec(InProtocolParameters protocolParams, Intent datas, Context context, String reloadwebview, String pagefrom, String id) {
        // The match is on the exact runtime class name, so a subclass of the browser activity
        // would not post the callback event.
        if (context != null && InConfig.InActivity.BROWSER.getActivityClassName().equals(context.getClass().getName())) {
        	EventBus.getDefault().post(new PostStoryCallbackEvent(protocolParams.params.callback));
        }
		datas.setComponent(new ComponentName(context, InConfig.InActivity.STORY_USE_REC_PHOTO.getActivityClassName()));
        // pids is kept non-null: a null field becomes an empty string and is not
        // decoded.
        String pids = protocolParams.params.pids == null ? "" : protocolParams.params.pids;
        // The test is on the raw field, so an empty or null value skips decoding. For example,
        // "a%2Cb" becomes "a,b", and any '+' becomes a space.
        if(!TextUtils.isEmpty(protocolParams.params.pids)){
            try {
                pids = URLDecoder.decode(pids, "utf-8");
            } catch (Exception e) {
                LogUtil.d(TAG, "decode exception" + e.toString());
                e.printStackTrace();
                e.printStackTrace();
            }
        }
		datas.putExtra("pids", pids);
        // This extra is always set to the same fixed value, whatever the input.
        datas.putExtra("story_preview_show", "story_preview_show_negative");
		return true;
	}

}
