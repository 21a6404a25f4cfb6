package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.protocol.executant.host.LiveHostExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.infashion.lib.webview.InProtocolUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

/**
 * Handles the "live" host as LiveHostExecutant does: "live/audience?liveid=" opens the live for a
 * viewer, "live/host" checks for a running live of the signed-in user and opens the broadcast
 * screen to resume it or to start a new one.
 */
@ProtocolPath(path = {"live/audience", "live/host"})
public class LiveHostProcessor extends AbsProtocolProcessor {

    private final InProtocolParameters parameters = new InProtocolParameters();

    @Override
    public void process(Context context) {
        Intent intent = new Intent();
        new LiveHostExecutant().exec(parameters, intent, context, "live", null, null);
        // "host" opens its screen itself once the server answers; the intent stays empty then
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        parameters.path = path;
        parameters.params.liveid = getParameter(InProtocolUtil.IN_PROTOCOL_LIVEID);
        parameters.params.from = getParameter(InProtocolUtil.IN_PROTOCOL_FROM);
        parameters.params.test = getParameter(InProtocolUtil.TEST);
    }
}
