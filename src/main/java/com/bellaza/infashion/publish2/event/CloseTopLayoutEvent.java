/*
 * Event for closing the top layout; it does not extend ComponentEvent, so it carries no
 * bindActivity flag.
 */
package com.bellaza.infashion.publish2.event;

public class CloseTopLayoutEvent {

    public boolean cancelSelect; // 为true的话代表，是向取消特效的方向关闭的TopLayout

    public CloseTopLayoutEvent(boolean cancelSelect) {
        this.cancelSelect = cancelSelect;
    }
}
