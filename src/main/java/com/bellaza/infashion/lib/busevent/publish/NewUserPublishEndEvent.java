/*
 * Fieldless marker class; its explicit constructor takes no arguments and does nothing.
 */
package com.bellaza.infashion.lib.busevent.publish;

/**
 * 新手发表结束
 */
public class NewUserPublishEndEvent {
    public NewUserPublishEndEvent() {
    }
}
