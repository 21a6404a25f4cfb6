/*
 * Has no constructor arguments, so storyId stays null until set.
 */
package com.bellaza.infashion.story.events;

/**
 * @Description: 修改故事相关事件 
 */
public class UpdateStoryEvent {
    public String storyId;

    public UpdateStoryEvent(){
    }
}
