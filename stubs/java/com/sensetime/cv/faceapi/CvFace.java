// Stand-in for the SenseTime face SDK (com.sensetime.cv.faceapi.CvFace): one detected face.
package com.sensetime.cv.faceapi;

import android.graphics.Rect;

public class CvFace {
    /** Landmarks as x,y pairs: here the left eye, the right eye and the point between them. */
    public float[] points_array;
    public int ID;
    public float score;
    private final Rect rect;

    public CvFace(Rect rect, float[] points, float score) {
        this.rect = rect;
        this.points_array = points;
        this.score = score;
    }

    public Rect getRect() {
        return rect;
    }

    public float getScore() {
        return score;
    }
}
