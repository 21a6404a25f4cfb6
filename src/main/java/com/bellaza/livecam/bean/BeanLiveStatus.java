/*
 * Plain holder of a message type, sender details, request id and an untyped attribute Map.
 */
package com.bellaza.livecam.bean;

import java.util.Map;

public class BeanLiveStatus {
    public String type;  // SysMsg - 系统消息，Barrage - 弹幕，LikeMsg - 赞消息
    public String from_pic_url;
    public String from_id;
    public String request_id;
    public String from_name;
    public Map attr;
}
