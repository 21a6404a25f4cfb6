/*
 * Event naming which topic list to show, as one of the four TOPIC_TYPE constants 0 to 3; the
 * constructor stores the value without checking its range.
 */
package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 话题显示类型：全部、最新、热门、精华
 * @Package com.bellaza.infashion.module.tag.event
 */
public class TopicShowTypeEvent {

    public static final int TOPIC_TYPE_ALL = 0x00;  // 全部
    public static final int TOPIC_TYPE_NEWEST = 0x01;  // 最新
    public static final int TOPIC_TYPE_HOTEST = 0x02;  // 热门
    public static final int TOPIC_TYPE_ESSENCE = 0x03;  // 精华

    /**
     * The TOPIC_TYPE_ALL initializer is always replaced, since the one constructor assigns type.
     */
    public int type = TOPIC_TYPE_ALL;

    public TopicShowTypeEvent(int type) {
        this.type = type;
    }
}
