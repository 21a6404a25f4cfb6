package com.bellaza.infashion.lib.protocol.executant;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.webview.InProtocolParameters;

/**
 * Protocol Executant
 */
public interface IExecutant {
    /**
     * 执行
     */
    boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reloadUrl, String from, String plids);
}
