package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 游戏结束
 */
public class DataGameEnd extends BaseMsg {

    /**
     * 在这个游戏中等待两个用户 不再匹配 请顺其自然
     */
    public String content;
    /**
     * This field has the same name and String type as game_type in DataGameStart.
     */
    public String game_type;
}
