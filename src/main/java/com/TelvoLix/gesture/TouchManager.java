package com.TelvoLix.gesture;

/**
 * Gesture helpers for the 3D scene.
 */
public class TouchManager {

    /**
     * Turns a rotation quaternion {x, y, z, w} into Euler angles in radians: euler[0] about X,
     * euler[1] about Y and euler[2] about Z.
     */
    public static void getEulerAngle(float[] quaternion, float[] euler) {
        float x = quaternion[0];
        float y = quaternion[1];
        float z = quaternion[2];
        float w = quaternion[3];

        euler[0] = (float) Math.atan2(2 * (w * x + y * z), 1 - 2 * (x * x + y * y));
        float sinY = 2 * (w * y - z * x);
        if (sinY >= 1) {
            euler[1] = (float) (Math.PI / 2);
        } else if (sinY <= -1) {
            euler[1] = (float) (-Math.PI / 2);
        } else {
            euler[1] = (float) Math.asin(sinY);
        }
        euler[2] = (float) Math.atan2(2 * (w * z + x * y), 1 - 2 * (y * y + z * z));
    }
}
