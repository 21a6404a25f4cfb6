/*
 * Handles the "ilive" protocol path. parseParameters copies the path and the chatroomid, channel
 * and from query values into an InProtocolParameters. process then has ILiveHostExecutant fill an
 * Intent from them and starts it, so it depends on parseParameters having run first.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.protocol.executant.host.ILiveHostExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.infashion.lib.webview.InProtocolUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

/**
 * Handles the "ilive" host as ILiveHostExecutant does: "ilive?chatroomid=" opens that group video
 * chat room (InteractiveLiveActivity).
 */
@ProtocolPath(path = "ilive")
public class ILiveHostProcessor extends AbsProtocolProcessor {

    /**
     * Created once with the processor, and each parseParameters call overwrites its fields.
     */
    private final InProtocolParameters parameters = new InProtocolParameters();

    @Override
    public void process(Context context) {
        Intent intent = new Intent();
        // The intent is started whatever exec returns.
        new ILiveHostExecutant().exec(parameters, intent, context, protocol, parameters.params.from, null);
        startActivitySafely(context, intent);
    }

    @Override
    public void parseParameters() {
        parameters.path = path;
        parameters.params.chatroomid = getParameter(InProtocolUtil.ILIVE_CHAT_ROOM_ID);
        parameters.params.channel = getParameter(InProtocolUtil.CHANNEL);
        parameters.params.from = getParameter(InProtocolUtil.IN_PROTOCOL_FROM);
    }
}
