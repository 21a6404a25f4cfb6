package com.bellaza.shadows;

import android.graphics.Bitmap;
import com.bellaza.infashion.geekeye.mobileai.INMobileAI4Picasa;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A plain stand-in for the AI painting's recognition and enhance engine (the mobileai natives),
 * which is a neural engine the host cannot load and this project cannot rebuild. No recognition
 * is done: an instance is had only when its model file (downloaded with the AI model package)
 * exists; the packaged result of a photo is the whole picture (crop from corner to corner, centre
 * in the middle, id 0 with full score, no face, no person, no labels); enhance leaves the picture
 * as it is and reports success.
 */
@Implements(INMobileAI4Picasa.class)
public class ShadowINMobileAI4Picasa {

    private long nextHandle = 1;

    private long create(String modelPath) {
        return modelPath != null && new File(modelPath).isFile() ? nextHandle++ : -1;
    }

    @Implementation
    protected long createImageRecognizeInstance(String moduleModelDir, int modelType) {
        return create(moduleModelDir);
    }

    @Implementation
    protected long createImageEnhanceInstance(String moduleModelDir, int modelType) {
        return create(moduleModelDir);
    }

    @Implementation
    protected float[] faceRecognizeActionBitmap(long handle, Bitmap bitmap) {
        return new float[4];
    }

    @Implementation
    protected float[] humanRecognizeActionBitmap(long handle, Bitmap bitmap) {
        return new float[4];
    }

    @Implementation
    protected float[] sceneRecognizeActionBitmap(long handle, Bitmap bitmap, int orientation) {
        return new float[0];
    }

    @Implementation
    protected float[] packageActionBitmap(long handle, Bitmap bitmap, float[] humanAction, float[] sceneAction,
            float[] faceAction, int imageWidth, int imageHeight) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        return new float[] {0, 1, 0, 0, w, h, w / 2, h / 2, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    @Implementation
    protected int imageEnhanceActionBitmap(long handle, Bitmap bitmap) {
        return 0;
    }
}
