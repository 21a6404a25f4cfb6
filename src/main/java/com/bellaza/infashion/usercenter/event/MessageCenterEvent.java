/*
 * Carries a MessageCenter message type and whether a clear caused it; mIsOneShot is never set
 * here, so it stays false unless assigned.
 */
package com.bellaza.infashion.usercenter.event;

import com.bellaza.infashion.usercenter.function.msgcenter.MessageCenter;

public class MessageCenterEvent {
    public boolean mIsOneShot;
    public MessageCenter.MsgType mMsgType;
    public boolean mIsCauseByClear;

    public MessageCenterEvent(MessageCenter.MsgType msgType, boolean isClear) {
        mMsgType = msgType;
        mIsCauseByClear = isClear;
    }

}
