/*
 * An empty event object with no fields or behaviour, so only its type carries meaning to whoever
 * receives it.
 */
package com.bellaza.camera.event;

public class CameraGalleryFinishEvent {

    public CameraGalleryFinishEvent() {
    }


}
