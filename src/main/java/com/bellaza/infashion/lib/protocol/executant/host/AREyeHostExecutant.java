/*
 * Handles an AR scan result in one of two ways chosen by the from argument. A scan posts the cover
 * image, video, link and link title as an AREyeEvent on the EventBus. A click instead retargets
 * the intent at the browser activity with the protocol's url.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.AREyeEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import org.greenrobot.eventbus.EventBus;

/**
 * @详情：宿主AR扫一扫页面，执行类
 * ARCamera（H，扫描图片资源成功后） Executant
 */
public class AREyeHostExecutant implements IExecutant {

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reloadUrl, String from, String plids) {
        String cm_image = parameters.params.coverImageURL;
        String v_url = parameters.params.videoURL;
        String jh_url = parameters.params.h5LinkURL;
        String theme_music = parameters.params.h5LinkTitle;
        // Any other from value, including null, does nothing and returns false; calling equals on
        // the literal keeps a null from from throwing.
        if ("from_ar_eye_scan".equals(from)) {
            EventBus.getDefault().post(new AREyeEvent(cm_image, v_url, jh_url, theme_music));
        } else if ("from_ar_eye_click".equals(from)) {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.BROWSER.getActivityClassName()));
            intent.putExtra("webview_url", parameters.params.url);
            // Only the click path returns true; the scan path falls through to false after posting
            // its event.
            return true;
        }
        return false;
    }
}
