/*
 * Native math helpers: build a rotation from an angle and axis, apply a rotation to a vector, and
 * multiply two rotations.
 */
package com.TelvoLix.InScene;

/**
 * 提供了一些我们使用的数学计算公式
 */
public class MathUtils {
    public static native float[] nSetRotate(float degree, float x, float y, float z);
    
    public static native void nRotate(float[] vector, float[] rotation);

    public static native float[] nRotationMulti(float[] left, float[] right);
}
