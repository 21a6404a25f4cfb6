/*
 * Carries an item id and its new comment count, both as strings.
 */
package com.bellaza.infashion.lib.busevent;

/**
 * 天空照片评论数变化
 */
public class SkyCommentEvent {
    public String id;
    public String comment_count;

    /**
     * The count comes before the id in the arguments.
     */
    public SkyCommentEvent(String comment_count, String id) {
        this.comment_count = comment_count;
        this.id = id;
    }
}
