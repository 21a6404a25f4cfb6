/*
 * An event with no data; its type alone is the message.
 */
package com.bellaza.infashion.lib.busevent.main;

/**
 * 首页引导关闭
 */
public class HomeGuideHideEvent {
    public HomeGuideHideEvent() {
    }
}
