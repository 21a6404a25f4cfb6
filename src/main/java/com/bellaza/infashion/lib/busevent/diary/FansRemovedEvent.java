/*
 * Carries the id of one user, stored as given by the constructor.
 */
package com.bellaza.infashion.lib.busevent.diary;

public class FansRemovedEvent {
    public String userId;

    public FansRemovedEvent(String userId) {
        this.userId = userId;
    }
}
