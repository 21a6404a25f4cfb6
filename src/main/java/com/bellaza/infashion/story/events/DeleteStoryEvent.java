/*
 * Has no constructor arguments, so storyId stays null until the poster sets it.
 */
package com.bellaza.infashion.story.events;

/**
 * @Description: 删除故事事件
 */
public class DeleteStoryEvent {

    public String storyId;

    public DeleteStoryEvent() {
    }
}
