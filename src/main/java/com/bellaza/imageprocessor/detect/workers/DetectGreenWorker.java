/*
 * Detects a green object in each queued frame, passes its points and index list to MaskJni as face
 * data, and on the draw side animates a light texture on the renderer's green handler. The light
 * frames are PNG assets under christmas/light, numbered with three digits and chosen by time
 * elapsed since the first update. When detection returns null, the face data is cleared with empty
 * arguments so no stale green shape stays on screen.
 */
package com.bellaza.imageprocessor.detect.workers;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.Task;
import com.bellaza.infashion.lib.object.GreenObjectDetect;
import com.bellaza.infashion.lib.object.GreenObjectInfo;
import com.bellaza.infashion.videolib.mask.MaskJni;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 绿幕检测
 */
public class DetectGreenWorker extends Worker implements IDetectAction<Task> {

    /**
     * A detector owned by this worker, separate from the one in DetectorProxy.
     */
    private GreenObjectDetect greenDetector;
    private PureRender renderer;

    /**
     * Index of the light frame loaded last; it starts at 0, so the constructor loads frame 000.
     */
    private long frameIndex;
    private Bitmap lightBitmap;
    /**
     * Zero until the first updateGreenTex call, which sets it as the animation start.
     */
    private long startTime;

    private long stabilizedSince;
    /**
     * Passed into each detection call; it is set false whenever the detector reports that
     * stability was reset.
     */
    private boolean stabilized;

    public DetectGreenWorker(IDetectSyncAction action) {
        super(action);
        greenDetector = new GreenObjectDetect();
        this.renderer = (PureRender) mIDetectSyncAction.getRenderer();
        lightBitmap = loadAsset("christmas/light/" + String.format(Locale.US, "%03d", frameIndex) + ".png");
    }

    @Override
    public Object handle(Object param) {
        return detect((Task) param);
    }

    @Override
    public Object detect(Task task) {
        Object[] args = (Object[]) task.mJob;

        byte[] data = (byte[]) args[0];
        int width = (int) args[1];
        int height = (int) args[2];

        // The width from args is passed again in the stride position, and rotation is a fixed 5.
        final GreenObjectInfo info = greenDetector.GreenObjectDetect(data, width, height, (int) args[1], 5, stabilized);
        if (info != null) {
            Rect rect = info.getmRect();
            int[] ints = info.getmIndex();
            float[] floats = null;
            // MaskJni takes the detector's int index list as floats, so it is copied element by
            // element; a null list stays null.
            if (ints != null) {
                floats = new float[ints.length];
                for (int i = 0; i < ints.length; i++) {
                    floats[i] = ints[i];
                }
            }
            int FaceShape_Green = 10;
            int GreenShape_Count = info.getmCount();
            MaskJni.filterSetFaces(FaceShape_Green, info.getmPoints(), floats, null, GreenShape_Count, rect.width(), rect.height(), 0);
            // The texture update and adding the info to the object manager are queued to the draw
            // side rather than done on the detect thread.
            mIDetectSyncAction.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    updateGreenTex();
                    renderer.getObjectManager().addInfo(info, 4);
                }
            });
            // When the detector reports a reset, stabilized goes false and stabilizedSince records
            // the time.
            if (info.getresetStable()) {
                stabilized = false;
                stabilizedSince = System.currentTimeMillis();
            }
        } else {
            // No green object found: the same shape type is sent with null arrays and zero count
            // and size.
            int FaceShape_Green = 10;
            MaskJni.filterSetFaces(FaceShape_Green, null, null, null, 0, 0, 0, 0);
        }

        return info;
    }

    /**
     * Frames advance every 60 ms and wrap after 51: at 1250 ms elapsed the index is 1250 / 60 =
     * 20, giving 020.png, and at 3100 ms it is 51 % 51 = 0. The first call only records startTime
     * and keeps index 0.
     */
    public void updateGreenTex() {
        long index = 0;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        } else {
            index = ((System.currentTimeMillis() - startTime) / 60) % 51;
        }

        // The asset is reloaded only when the index changes, so calls within the same 60 ms window
        // do no work.
        if (frameIndex != index) {
            frameIndex = index;
            lightBitmap = loadAsset("christmas/light/" + String.format(Locale.US, "%03d", frameIndex) + ".png");
            if (lightBitmap != null) {
                // The screen texture is updated on the renderer's draw queue, and only when the
                // handler exists and the bitmap decoded.
                renderer.runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        if (renderer.getGreenHandler() != null) {
                            renderer.getGreenHandler().updateScreenTex(lightBitmap);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened or read, and callers check for that null before
     * using the bitmap.
     */
    private Bitmap loadAsset(String asset) {
        AssetManager am = renderer.getContext().getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = am.open(asset);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
