/*
 * Event without data, told apart only by its type; it does not extend ComponentEvent.
 */
package com.bellaza.infashion.publish2.event;

public class WordArtClickEvent {

    public WordArtClickEvent() {
    }
}
