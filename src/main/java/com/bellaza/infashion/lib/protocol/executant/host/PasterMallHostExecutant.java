/*
 * Maps the path after its first character to one of three paster screens on the caller's intent.
 * pasterauthor passes the uid as id, pastermallmain passes an optional tab position, and
 * pasterclonelist opens the sticker play screen with no extras. Only the first two post a
 * ReloadWebViewEvent when refresh is non-empty. Unknown paths leave the intent unchanged and still
 * return true.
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
 * Description:贴纸商城宿主
 */
public class PasterMallHostExecutant implements IExecutant {

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String refresh, String fromKey, String fromTag) {
        boolean next = true;

        String path = "";
        if (!TextUtils.isEmpty(parameters.path)) {
            path = parameters.path.substring(1, parameters.path.length());
        }
        if ("pasterauthor".equals(path)) {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.PASTER_AUTHOR.getActivityClassName()));
            intent.putExtra("id", parameters.params.uid);
            if (!TextUtils.isEmpty(refresh)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("pastermallmain".equals(path)) {
            intent.setComponent(new ComponentName(context, InConfig.InActivity.PASTER_MALL.getActivityClassName()));
            String tapIndex = parameters.params.tab_index;//表情商城的tab position
            if (!TextUtils.isEmpty(tapIndex)) {
                // tab_index is parsed as a decimal integer, so "2" gives tab_position 2; a
                // non-numeric value throws NumberFormatException, which nothing here catches.
                intent.putExtra("tab_position", Integer.parseInt(tapIndex));
            }
            if (!TextUtils.isEmpty(refresh)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        } else if ("pasterclonelist".equals(path)) {
            // This route posts no reload event, even when refresh is set.
            intent.setComponent(new ComponentName(context, InConfig.InActivity.STICKER_PLAY.getActivityClassName()));
        }
        return next;
    }

}
