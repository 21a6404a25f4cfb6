/*
 * Event carrying the first card's width and height as ints, set by the only constructor and passed
 * on unchanged.
 */
package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 状态标签页，双击点赞
 * @Package com.bellaza.infashion.module.tag.event
 */
public class ShowDoubleLikeEvent {

    public int firstCardWidth;
    public int firstCardHeight;

    public ShowDoubleLikeEvent(int firstCardWidth, int firstCardHeight) {
        this.firstCardWidth = firstCardWidth;
        this.firstCardHeight = firstCardHeight;
    }
}
