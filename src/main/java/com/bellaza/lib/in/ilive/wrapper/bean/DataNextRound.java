package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 匹配到游戏场次
 * <p>
 * 注：1、平时可以启动心跳，在收到此消息后，通知反馈心跳消息；
 * 2、SDK内对于pk连线的重连操作，可用通过监听此消息而得知，因为仅收到一次；
 * 3、如果SDK内部无对于此消息的处理，也可以由下层自己处理，体验损失不大；
 */
public class DataNextRound extends BaseMsg {

    /**
     * "匹配到下一轮次"
     */
    public String content;
}
