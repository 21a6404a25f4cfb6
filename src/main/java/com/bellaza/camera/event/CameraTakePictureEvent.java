/*
 * An event object that carries a single string path, set once in the constructor and then final.
 */
package com.bellaza.camera.event;

public class CameraTakePictureEvent{

    public CameraTakePictureEvent(String path) {
        this.path = path;
    }

    public final String path;
}
