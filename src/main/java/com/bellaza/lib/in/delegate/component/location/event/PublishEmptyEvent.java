/*
 * Marker event with no fields; its type alone carries the message.
 */
package com.bellaza.lib.in.delegate.component.location.event;

/**
 * 描述：Publish 不显示位置Event
 *
 */
public class PublishEmptyEvent {

    public PublishEmptyEvent() {
    }

}
