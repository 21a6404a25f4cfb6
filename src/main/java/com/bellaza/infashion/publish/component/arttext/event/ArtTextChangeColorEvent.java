package com.bellaza.infashion.publish.component.arttext.event;

/**
 * The colour (a colour string) to give the selected art text.
 */
public class ArtTextChangeColorEvent {

    public String color;

    public ArtTextChangeColorEvent(String color) {
        this.color = color;
    }
}
