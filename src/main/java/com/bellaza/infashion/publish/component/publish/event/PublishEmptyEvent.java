/*
 * Event with no fields; receivers act on its type alone, since it holds no data.
 */
package com.bellaza.infashion.publish.component.publish.event;

/**
 * 清空发布内容事件
 */
public class PublishEmptyEvent {

    public PublishEmptyEvent() {

    }
}
