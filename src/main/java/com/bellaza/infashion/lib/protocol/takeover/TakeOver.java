/*
 * An abstract base that keeps the incoming Intent so subclasses can read its extras in takeover.
 */
package com.bellaza.infashion.lib.protocol.takeover;

import android.content.Intent;

public abstract class TakeOver implements ITakeOverAction {

    protected Intent mIntent;

    public TakeOver(Intent fromUri) {
        mIntent = fromUri;
    }

}
