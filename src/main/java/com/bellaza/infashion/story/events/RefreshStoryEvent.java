/*
 * Tells subscribers to refresh a story, with the kind of refresh, the story and owner ids, and a
 * message. All four values come from the one constructor.
 */
package com.bellaza.infashion.story.events;

/**
 * @Description: 刷新故事相关事件 
 */
public class RefreshStoryEvent {

    /**
     * refreshType is expected to match one of these constants; TYPE_DELETED's value is "DELETE",
     * so compare against the constant, not a literal.
     */
    public static final String TYPE_REAL = "REAL";
    public static final String TYPE_PREVIEW = "PREVIEW";
    public static final String TYPE_DELETED = "DELETE";

    public String refreshType;
    public String storyId;
    public String storyUid;
    public String message;

    public RefreshStoryEvent(String type, String storyId, String storyUid, String message) {
        this.refreshType = type;
        this.storyId = storyId;
        this.storyUid = storyUid;
        this.message = message;
    }
}
