/*
 * Round-over message with the next group id and content text.
 */
package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 这一轮游戏结束
 */
public class DataCurrentRoundOver extends BaseMsg {

    public String next_group_id;

    public String content;
}
