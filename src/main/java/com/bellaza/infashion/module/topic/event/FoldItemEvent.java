/*
 * Carries a post item to subscribers as the payload of a fold event.
 */
package com.bellaza.infashion.module.topic.event;

import com.bellaza.infashion.module.topic.bean.BeanTopicPosts;

public class FoldItemEvent {
    public BeanTopicPosts.BeanPostItem item;

    public FoldItemEvent(BeanTopicPosts.BeanPostItem item) {
        this.item = item;
    }
}
