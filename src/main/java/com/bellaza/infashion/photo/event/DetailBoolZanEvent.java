/*
 * Holds a zan flag, a zanCount string and a photoId, all public and set by the constructor.
 */
package com.bellaza.infashion.photo.event;

public class DetailBoolZanEvent {
    public boolean zan;
    public String zanCount;
    public String photoId;

    public DetailBoolZanEvent(boolean isZaned, String zanCount,String photoId) {
        this.zan = isZaned;
        this.zanCount = zanCount;
        this.photoId=photoId;
    }
}
