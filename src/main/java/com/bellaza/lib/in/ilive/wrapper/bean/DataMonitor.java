/*
 * Monitor message with user ids, network and monitor type; its own type field hides BaseMsg.type.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 接收到 Offer、Answer、Candidate 三个信令消息的任意一个，表明对端视频流推上来了
 */
public class DataMonitor extends BaseMsg {

    public String uid;

    public String talker_network;

    public String monitor_type;

    public String tid;
    public String type;
    public String content;
}
