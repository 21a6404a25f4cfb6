/*
 * Points the supplied intent at the AR scan entry activity named in InConfig; no protocol
 * parameters are read and no extras are added.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

/**
 * @detail:宿主AR扫一扫页面入口，执行类
 * ARCamera（H，打开AR扫一扫 入口） Executant
 */
public class AREyeEntryHostExecutant implements IExecutant {

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reloadUrl, String from, String plids) {
        intent.setComponent(new ComponentName(context, InConfig.InActivity.AR_EYE.getActivityClassName()));
        // Reports false even though the intent now has a target, unlike the click path of the AR
        // scan result executant.
        return false;
    }
}
