/*
 * Event object carrying one String, etContent, set in its constructor.
 */
package com.bellaza.infashion.usercenter.event;

/**
 * 类描述: 改备注名事件
 */
public class ModifyRemarkEvent {
    public String etContent;

    public ModifyRemarkEvent(String etContent) {
        this.etContent = etContent;
    }
}
