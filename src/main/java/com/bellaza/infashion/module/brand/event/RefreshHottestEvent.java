/*
 * Bundles a photo id string and an int liked value as public fields set by the constructor.
 */
package com.bellaza.infashion.module.brand.event;

public class RefreshHottestEvent {
    public String photoId;
    public int liked;

    public RefreshHottestEvent(String photoId, int liked) {
        this.photoId = photoId;
        this.liked = liked;
    }
}
