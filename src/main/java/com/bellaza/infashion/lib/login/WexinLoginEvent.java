/*
 * Carries a SendAuth reply over EventBus to InWeXinLoginSupport.onEventMainThread.
 */
package com.bellaza.infashion.lib.login;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WexinLoginEvent {

    public SendAuth.Resp resp;
    public WexinLoginEvent(SendAuth.Resp resp) {
        this.resp = resp;
    }
}
