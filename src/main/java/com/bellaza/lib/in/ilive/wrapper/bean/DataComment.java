package com.bellaza.lib.in.ilive.wrapper.bean;

/**
 * @desc 评论
 * <p>
 * 注：自己的评论消息，当 name 有值时,表明评论成功
 */
public class DataComment extends BaseMsg {

    public String uid;
    public String name;
    public String avatar;
    /**
     * comment_type below is a String, so compare it with "1" or "0", not with numbers.
     */
    public String content;

    /**
     * "点赞"时 为1;"评论" 时 为0
     */
    public String comment_type;
}
