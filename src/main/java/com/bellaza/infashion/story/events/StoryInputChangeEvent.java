/*
 * Reports new content for a story input of a given int type. It also reports whether the user made
 * the change.
 */
package com.bellaza.infashion.story.events;

/**
 * @Description: 故事输入框内容切换事件 
 */
public class StoryInputChangeEvent {
    public int type;
    public String content;
    /**
     * Lets subscribers tell edits made by the user from content set by code.
     */
    public boolean changeByUser;

    public StoryInputChangeEvent(int type, String content, boolean changeByUser) {
        this.type = type;
        this.content = content;
        this.changeByUser = changeByUser;
    }
}
