package com.bellaza.livecam.bean;

public class HeartBeatInfo {
    public String uid;  // 用户 id
    public String from_name;  // 用户昵称
    public String from_pic_url;  // 用户头像
    public String timestamp;  // 时间戳
    public String group_id;  // 群 ID

}
