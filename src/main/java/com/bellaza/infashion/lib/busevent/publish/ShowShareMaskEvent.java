/*
 * Fieldless marker class; only its type carries meaning.
 */
package com.bellaza.infashion.lib.busevent.publish;

/**
 * 显示分享遮罩事件
 */
public class ShowShareMaskEvent {
    public ShowShareMaskEvent() {
    }
}
