/*
 * Rotates around the Y axis with a Camera while moving along Z, pivoting on (centerX, centerY) by
 * shifting the camera's matrix each frame. initialize creates the Camera, so applyTransformation
 * depends on it having run first.
 */
package com.bellaza.infashion.lib.widget.companionship.view.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的3D翻转动画，中心点(centerX, centerY)；reverse为true时深度从0推到depthZ，否则从depthZ拉回0
 */
public class Rotate3dAnimation extends Animation {

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;
    private Camera mCamera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Degrees are interpolated linearly; for example, 0 to 90 at time 0.5 gives 45.
        float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
        Matrix matrix = t.getMatrix();
        mCamera.save();
        if (mReverse) {
            // In reverse, depth grows from 0 to depthZ so the view recedes; otherwise it comes
            // back from depthZ to 0.
            mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
        } else {
            mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        // Restoring the camera lets each frame start from an untransformed camera.
        mCamera.restore();
        // The camera rotates about the origin, so points are first shifted by the negative pivot,
        // then rotated, then shifted back to the centre.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
