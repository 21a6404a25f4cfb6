package com.bellaza.app.ilive.bean;

import java.util.List;

public class BeanInfoCollect {
    /**
     * Filled only for the "talker" role; otherwise it is null and fastjson's default output omits
     * it.
     */
    public String chat_type;
    public String sendLossRate;//        \d+      // 上行丢包的百分比
    public String recvLossRate;//        \d+      // 下行丢包的百分比
    public String appCPURate;//          \d+      // 当前app的CPU使用率
    public String sysCPURate;//          \d+      // 当前设备的CPU使用率
    public String sendRate;//            \d+      // 上行速率，单位 kbps
    public String upFPS;//               \d+      // 视频上行FPS
    public List<String> talker_list;//           [uid1, uid2]        //当前的嘉宾列表
}
