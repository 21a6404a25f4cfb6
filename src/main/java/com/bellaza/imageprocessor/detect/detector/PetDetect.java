/*
 * Wraps a native human-action engine to detect pets in raw frame bytes. initialize must get a
 * native result of 0 before detect does any work; until then, or after release, detect returns
 * null. release destroys the native instance only while it is marked initialized, so repeated
 * calls are harmless.
 */
package com.bellaza.imageprocessor.detect.detector;

import android.util.Log;
import android.view.Surface;

import com.bellaza.infashion.geekeye.mobileai.INMobileHumanActionNative;

public class PetDetect {

    public static final String PET_TRACK_MODEL_NAME = "in_pet_recognition_v4.model";
    private INMobileHumanActionNative petEngine;
    private boolean initialized = false;

    public PetDetect() {
        petEngine= new INMobileHumanActionNative();
    }

    public void initialize(String model_path) {
        int result =  petEngine.createInstance(model_path, 256);
        if (result== 0){
            initialized= true;
        }else{
            Log.e("initBellaza", "result: " +result);
        }
    }

    public void release() {
        if (initialized) {
            petEngine.destroyInstance();
            initialized = false;
        }
    }

    public float[] detect(byte[] bytes, int srcWidth,int srcHeight, int rotation){
        if(! initialized ){
            return null;
        }

        int orientation;
        // Surface.ROTATION_90 (1) and ROTATION_270 (3) are swapped, e.g. (1 + 2) % 4 = 3 and (3 +
        // 2) % 4 = 1, while 0 and 2 pass through unchanged.
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            orientation = rotation;
        } else {
            orientation =  (rotation + 2) %4;
        }

        return petEngine.detectPetAction(bytes, srcWidth, srcHeight, 3, orientation, 0);

    }
}
