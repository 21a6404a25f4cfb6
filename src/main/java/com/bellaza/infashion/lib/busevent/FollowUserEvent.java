/*
 * Event carrying a user id and the isFollow flag for that user.
 */
package com.bellaza.infashion.lib.busevent;

public class FollowUserEvent {
    public String uid;
    public boolean isFollow;

    public FollowUserEvent(String uid, boolean isFollow) {
        this.uid = uid;
        this.isFollow = isFollow;
    }
}
