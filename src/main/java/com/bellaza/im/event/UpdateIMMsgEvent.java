/*
 * Pairs a list of BeanIMMsgItem with an unread count kept as a String, both stored as given.
 */
package com.bellaza.im.event;

import com.bellaza.im.bean.BeanIMMsgItem;

import java.util.List;

public class UpdateIMMsgEvent {
    public List<BeanIMMsgItem> list;
    public String unread;

    public UpdateIMMsgEvent(List<BeanIMMsgItem> list,String unread) {
        this.list = list;
        this.unread = unread;
    }
}
