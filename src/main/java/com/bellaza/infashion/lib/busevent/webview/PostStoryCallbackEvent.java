/*
 * Wraps one storyCallback string passed through the constructor unchanged.
 */
package com.bellaza.infashion.lib.busevent.webview;

public class PostStoryCallbackEvent {
    public String storyCallback;

    public PostStoryCallbackEvent(String storyCallback) {
        this.storyCallback = storyCallback;
    }
}
