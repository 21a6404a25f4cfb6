package com.bellaza.infashion.publish.component.arttext.event;

/**
 * Asks for the art texts related to the art text with this id.
 */
public class RefreshArtTextRelation {

    public String artTextId;

    public RefreshArtTextRelation(String artTextId) {
        this.artTextId = artTextId;
    }
}
