package com.bellaza.shadows;

import android.graphics.Bitmap;
import com.bellaza.infashion.arc.engine.ArcSoftJni;
import com.bellaza.infashion.arc.engine.ArcSpotlightResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the face engine behind ArcSoftJni (its native library can't be loaded here) on
 * pictures (nativeProcessBitmap) when the process model asks for tracking (bit 0x1). Plain work,
 * not face recognition: the face is the box around the picture's skin-coloured pixels (a common
 * RGB skin rule), found when they cover at least 1% of it; at most one face. Its outline points
 * 0 and 18 are the box's left and right at half height and point 9 its bottom middle (the chin);
 * every other point is the box's centre, the orientation is upright. Other calls do nothing.
 */
@Implements(ArcSoftJni.class)
public class ShadowArcSoftJni {

    private int processModel;

    @Implementation
    protected void nativeSetProcessModel(int processModelFlag, long nativeObjectRef0) {
        processModel = processModelFlag;
    }

    @Implementation
    protected int nativeProcessBitmap(Bitmap bitmap, int processModelFlag, Object data, long nativeObjectRef0, int level) {
        if ((processModel & 1) == 0 || !(data instanceof ArcSpotlightResult)) {
            return 0;
        }
        ArcSpotlightResult result = (ArcSpotlightResult) data;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        result.faceCount = 0;
        try {
            bitmap.getPixels(px, 0, w, 0, 0, w, h);
        } catch (RuntimeException unreadable) {
            return 0; // a picture the host can't read: no face
        }
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15 && r - g > 15) {
                int x = i % w, y = i / w;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                count++;
            }
        }
        if (count * 100 < px.length || result.faceRects == null) {
            return 0;
        }
        result.faceCount = 1;
        result.faceRects[0].set(left, top, right + 1, bottom + 1);
        int cx = (left + right + 1) / 2, cy = (top + bottom + 1) / 2;
        int points = result.faceOutlinePoints.length / result.faceRects.length;
        for (int j = 0; j < points; j++) {
            result.faceOutlinePoints[j].set(cx, cy);
        }
        result.faceOutlinePoints[0].set(left, cy);
        result.faceOutlinePoints[18].set(right + 1, cy);
        result.faceOutlinePoints[9].set(cx, bottom + 1);
        for (int j = 0; j < 3; j++) {
            result.faceOrientations[j] = 0;
        }
        return 0;
    }
}
