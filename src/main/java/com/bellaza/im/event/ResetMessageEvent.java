/*
 * Bundles a BussinessIMMessage with an integer position in public fields set by the constructor.
 */
package com.bellaza.im.event;

import com.bellaza.im.bean.BussinessIMMessage;

public class ResetMessageEvent {
    public BussinessIMMessage message;
    public int position;

    public ResetMessageEvent(BussinessIMMessage message, int position) {
        this.message = message;
        this.position = position;
    }
}
