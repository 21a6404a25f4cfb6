/*
 * Carries a list of live message data; the list reference is kept, so changes the sender makes
 * stay visible to readers.
 */
package com.bellaza.infashion.lib.busevent.live;

import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;

import java.util.List;

public class DispatchLiveMsgEvent {

    public DispatchLiveMsgEvent(List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList){

        this.msgList = msgList;
    }
    public List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList;

}
