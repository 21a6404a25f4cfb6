/*
 * Computes points along a quadratic Bézier curve from start to end, bent toward a stored control
 * point, for use by Android property animators.
 */
package com.bellaza.livecam.utils;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class BezierEvaluator implements TypeEvaluator<Point> {
    private Point controlPoint;

    public BezierEvaluator(Point controllPoint) {
        this.controlPoint = controllPoint;
    }

    public void setControllPoint(Point controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Point evaluate(float t, Point startValue, Point endValue) {
        // With t 0.5, start x 0, control x 100 and end x 0, the result is 0.25·0 + 0.5·100 +
        // 0.25·0 = 50; results are truncated to int.
        int rX = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x);
        int rY = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y);
        return new Point(rX, rY);
    }
}
