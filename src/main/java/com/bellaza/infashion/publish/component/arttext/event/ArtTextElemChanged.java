package com.bellaza.infashion.publish.component.arttext.event;

/**
 * An element of an art text was rendered again after the edit carried by artTextEditApplyEvent.
 */
public class ArtTextElemChanged {

    public ArtTextEditApplyEvent artTextEditApplyEvent;

    public ArtTextElemChanged(ArtTextEditApplyEvent artTextEditApplyEvent) {
        this.artTextEditApplyEvent = artTextEditApplyEvent;
    }
}
