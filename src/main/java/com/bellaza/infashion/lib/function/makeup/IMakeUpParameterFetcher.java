/*
 * Supplies the image geometry and capture settings: aspect ratio, camera id, rotation, flips,
 * output size, offsets and a photo-take parameter bean.
 */
package com.bellaza.infashion.lib.function.makeup;

import com.bellaza.imagecapture.utils.PhotoTakeParamBean;

public interface IMakeUpParameterFetcher {

    float getRatio();

    int getCameraId();

    int getRotation();

    boolean getFlipH();

    boolean getFlipV();

    int getOutputWidth();

    int getOutputHeight();

    int getYOffset();

    int getXOffset();

    PhotoTakeParamBean getPhotoTakeParamBean();
}
