/*
 * Carries no data; the type of the event alone is the message.
 */
package com.bellaza.infashion.lib.event.album;

/**
 * @description 打开发布页面的同时，相册需要finish
 */
public class GalleryToPublishEvent {

    public GalleryToPublishEvent() {
    }

}
