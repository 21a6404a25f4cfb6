/*
 * Wraps one BeanNotifyMsg reference in a public field set by the constructor.
 */
package com.bellaza.infashion.lib.event;

import com.bellaza.infashion.lib.bean.BeanNotifyMsg;

public class InternalNotifyEvent {
    public BeanNotifyMsg msg;
    public InternalNotifyEvent(BeanNotifyMsg msg) {
        this.msg = msg;
    }
}
