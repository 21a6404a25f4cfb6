/*
 * Carries an edited topic description; TopicMainHeader shows it when received.
 */
package com.bellaza.infashion.module.topic.event;

/**
 * 标签详情-修改标签描述事件
 */
public class EditTopicDescEvent {
    public String desc;

    public EditTopicDescEvent(String desc) {
        this.desc = desc;
    }
}
