package com.bellaza.infashion.lib.object;

import android.content.Context;
import android.util.Log;

import com.bellaza.infashion.geekeye.mobileai.INHumanAction;
import com.bellaza.infashion.geekeye.mobileai.INMobileHumanActionNative;

import java.io.File;

/**
 * Human segmentation through the mobile AI engine. Detection returns null until the model has
 * loaded.
 */
public class HumanDetect {
    private static final String TAG = "HumanDetect";
    /**
     * Model folder used when none is given, under the app's files directory.
     */
    public static final String HUMAN_MODEL_DIR = "human_model";

    private INMobileHumanActionNative mEngine;
    private boolean initialized = false;

    public HumanDetect(Context context) {
        this(context, context.getFilesDir().getAbsolutePath() + File.separator + HUMAN_MODEL_DIR, 0);
    }

    public HumanDetect(Context context, String modelPath, int sceneMode) {
        mEngine = new INMobileHumanActionNative();
        int result = mEngine.createInstance(modelPath, INMobileHumanActionNative.IN_MOBILE_SEG_BACKGROUND);
        if (result == 0) {
            initialized = true;
        } else {
            Log.e(TAG, "createInstance result: " + result + " sceneMode: " + sceneMode);
        }
    }

    public HumanObjectInfo HumanObjectDetect(byte[] data, int width, int height, int direction) {
        return HumanObjectDetect(data, width, height, width, direction);
    }

    /**
     * data is an NV21 frame; rotate is the frame orientation passed to the engine.
     */
    public HumanObjectInfo HumanObjectDetect(byte[] data, int width, int height, int stride, int rotate) {
        if (!initialized || data == null) {
            return null;
        }
        INHumanAction action = mEngine.humanActionDetect(data, 3, width, height, stride, rotate);
        if (action == null || action.image == null || action.image.imageData == null) {
            return null;
        }
        return new HumanObjectInfo(action.image.imageData, action.image.width, action.image.height);
    }

    public void release() {
        if (initialized) {
            mEngine.destroyInstance();
            initialized = false;
        }
    }
}
