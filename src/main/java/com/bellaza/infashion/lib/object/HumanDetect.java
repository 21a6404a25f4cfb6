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
    /**
     * Width in pixels of the border drawn around the person; the mask is grown by it so the
     * border is kept inside the cut-out.
     */
    private int mBorderWidth = 0;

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
        byte[] mask = action.image.imageData;
        if (mBorderWidth > 0) {
            mask = growMask(mask, action.image.width, action.image.height, mBorderWidth);
        }
        return new HumanObjectInfo(mask, action.image.width, action.image.height);
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = Math.max(0, borderWidth);
    }

    /**
     * Grows the person (non-zero cells) of a width x height mask by radius cells, a pass along
     * the rows and one along the columns (a square dilation).
     */
    private static byte[] growMask(byte[] mask, int width, int height, int radius) {
        if (width <= 0 || height <= 0 || mask.length < width * height) {
            return mask;
        }
        byte[] rows = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int max = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++) {
                    max = Math.max(max, mask[row + k] & 0xff);
                }
                rows[row + x] = (byte) max;
            }
        }
        byte[] grown = new byte[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int max = 0;
                for (int k = Math.max(0, y - radius); k <= Math.min(height - 1, y + radius); k++) {
                    max = Math.max(max, rows[k * width + x] & 0xff);
                }
                grown[y * width + x] = (byte) max;
            }
        }
        return grown;
    }

    public void release() {
        if (initialized) {
            mEngine.destroyInstance();
            initialized = false;
        }
    }
}
