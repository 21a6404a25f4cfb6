/*
 * Event carrying a photo id, an operation type and a set-top action as plain strings, all set by
 * the single constructor and read as public fields.
 */
package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 话题帖子操作事件
 * @Package com.bellaza.infashion.module.tag.event
 */
public class HandleTopicEvent {

    public String photoId;
    public String opType;
    public String setTopAction;

    public HandleTopicEvent(String photoId, String opType, String setTopAction) {
        this.photoId = photoId;
        this.opType = opType;
        this.setTopAction = setTopAction;
    }
}
