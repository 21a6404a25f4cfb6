/*
 * Plain event object carrying an int type code and a count, both public and set only by the
 * constructor.
 */
package com.bellaza.infashion.lib.busevent.main;

/**
 * @describe 显示新消息提示.
 */
public class ShowRefreshDynamicMessageResultEvent {
    public int type;
    public int count;// 数量

    public ShowRefreshDynamicMessageResultEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
