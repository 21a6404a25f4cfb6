/*
 * Carries the local file path of a new topic cover to subscribers.
 */
package com.bellaza.infashion.module.topic.event;

/**
 * 标签详情-修改标签封面事件
 */
public class EditTopicCoverEvent {
    public String path;//本地路径

    public EditTopicCoverEvent(String path) {
        this.path = path;
    }
}
