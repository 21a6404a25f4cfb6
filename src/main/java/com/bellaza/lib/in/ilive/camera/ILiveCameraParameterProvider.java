/*
 * Gives LiveCameraManager its Context and the top offset and ratio handed to the renderer.
 */
package com.bellaza.lib.in.ilive.camera;

import android.content.Context;

public interface ILiveCameraParameterProvider {
    Context getContext();

    int getRadioTop();

    float getRadio();
}
