package com.bellaza.shadows;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * EGL's presentation-time extension, set on an encoder's input surface just before a frame is
 * swapped into it. There is no GL on the host, so the frame is what the MV timeline stand-in says it
 * shows (ShadowInNativeMethod.frame()), or outside an MV (a camera recording) just the frame's time
 * ("t=<us>"); it goes to the encoder as one input buffer (ShadowSurfaceMediaCodec).
 */
@Implements(EGLExt.class)
public class ShadowEGLExt {

    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
        String frame = ShadowInNativeMethod.frame();
        if (frame.isEmpty()) {
            frame = "t=" + nsecs / 1000L;
        }
        ShadowSurfaceMediaCodec.frame(frame.getBytes(StandardCharsets.UTF_8), nsecs / 1000L);
        return true;
    }
}
