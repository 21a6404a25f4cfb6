package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.protocol.executant.host.SquareHostExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.infashion.lib.webview.InProtocolUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

/**
 * Handles the "square" host (InProtocolUtil.in_protocol_host_square) as SquareHostExecutant does:
 * "square/mansquare" opens the men's square, "square/nearby" the photos nearby, "square/intime" the
 * real-time photos, "square/find?cid=" the essence list of that type.
 */
@ProtocolPath(path = {"square/mansquare", "square/nearby", "square/intime", "square/find"})
public class SquareHostProcessor extends AbsProtocolProcessor {

    private final InProtocolParameters parameters = new InProtocolParameters();

    @Override
    public void process(Context context) {
        Intent intent = new Intent();
        if (new SquareHostExecutant().exec(parameters, intent, context, InProtocolUtil.in_protocol_host_square, null, null)) {
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void parseParameters() {
        parameters.path = path;
        parameters.params.cid = getParameter(InProtocolUtil.CID);
    }
}
