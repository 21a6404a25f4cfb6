// Stand-in for the SenseTime face SDK (com.sensetime.cv.faceapi.CvFaceTrack): finds faces in a bitmap with the
// platform's android.media.FaceDetector.
package com.sensetime.cv.faceapi;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

public class CvFaceTrack {
    private static final int MAX_FACES = 8;

    /** orientation is the clockwise rotation of the picture in degrees (0 for upright pictures). */
    public CvFace[] track(Bitmap bitmap, int orientation) {
        if (bitmap == null) {
            return new CvFace[0];
        }
        // the platform detector needs an RGB_565 bitmap of even width
        int w = bitmap.getWidth() & ~1;
        int h = bitmap.getHeight();
        if (w <= 0 || h <= 0) {
            return new CvFace[0];
        }
        Bitmap src = bitmap;
        if (bitmap.getConfig() != Bitmap.Config.RGB_565 || bitmap.getWidth() != w) {
            src = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            new android.graphics.Canvas(src).drawBitmap(bitmap, 0, 0, null);
        }
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int n;
        try {
            n = new FaceDetector(w, h, MAX_FACES).findFaces(src, found);
        } catch (RuntimeException | LinkageError e) {
            // no platform detector available
            n = 0;
        }
        CvFace[] faces = new CvFace[n];
        PointF mid = new PointF();
        for (int i = 0; i < n; i++) {
            FaceDetector.Face f = found[i];
            f.getMidPoint(mid);
            float eyes = f.eyesDistance();
            Rect r = new Rect((int) (mid.x - eyes), (int) (mid.y - eyes * 0.8f),
                    (int) (mid.x + eyes), (int) (mid.y + eyes * 1.6f));
            float[] points = {mid.x - eyes / 2, mid.y, mid.x + eyes / 2, mid.y, mid.x, mid.y};
            faces[i] = new CvFace(r, points, f.confidence());
            faces[i].ID = i;
        }
        if (src != bitmap) {
            src.recycle();
        }
        return faces;
    }
}
