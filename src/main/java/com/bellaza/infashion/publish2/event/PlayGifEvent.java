/*
 * Event that carries the file path of a GIF to play, stored exactly as given, null included.
 */
package com.bellaza.infashion.publish2.event;

public class PlayGifEvent {
    public String gifPath;
    public PlayGifEvent(String path) {
        gifPath = path;
    }
}
