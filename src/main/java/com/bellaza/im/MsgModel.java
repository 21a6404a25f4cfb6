/*
 * Plain mutable holder for one message, with id, content, integer type, recipient id and send
 * time, all set once by the constructor and exposed as public fields.
 */
package com.bellaza.im;

public class MsgModel {

    public String msgId;

    public String msgContent;

    public int msgType;

    public String to_user_id;

    public long sendtime;

    public MsgModel(String msgId, String msgContent, int msgType, String to_user_id, long sendtime) {
        super();
        this.msgId = msgId;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.to_user_id = to_user_id;
        this.sendtime = sendtime;
    }


}
