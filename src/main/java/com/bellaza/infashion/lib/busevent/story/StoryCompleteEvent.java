/*
 * Carries an id, an int status code and a remote id string.
 */
package com.bellaza.infashion.lib.busevent.story;

public class StoryCompleteEvent {
    /**
     * Named status value that callers can compare statusCode against.
     */
    public static final int CODE_FAILED = 2002;

    public long id;
    public int statusCode;
    public String remote_id;

    public StoryCompleteEvent(long id, int statusCode, String remote_id) {
        this.id = id;
        this.statusCode = statusCode;
        this.remote_id = remote_id;
    }
}
