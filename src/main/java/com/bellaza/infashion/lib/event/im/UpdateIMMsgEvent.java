/*
 * Carries a list of chat message items together with an unread value, kept as a string, in one
 * public-field event object.
 */
package com.bellaza.infashion.lib.event.im;

import com.bellaza.infashion.lib.bean.BeanIMMsgItem;

import java.util.List;

public class UpdateIMMsgEvent {
    public List<BeanIMMsgItem> list;

    public String unread;

    public UpdateIMMsgEvent(List<BeanIMMsgItem> list,String unread){
        this.list = list;
        this.unread = unread;
    }
}
