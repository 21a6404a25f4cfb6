/*
 * Builds the eight-float coordinate arrays for a full-screen quad: four (x, y) pairs of texture
 * coordinates in 0..1 or vertex positions in -1..1, turned by an angle and optionally mirrored.
 * Both methods return fresh arrays and rotate by 360 minus angle, so angle 0 with no flips leaves
 * the defaults unchanged.
 */
package com.bellaza.infashion.imagefilter.util;

import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicPos {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BasicPos() {
    }
    /**
     * Texture pair i goes with vertex pair i of VERTEX_NO_ROTATION; for example, vertex (-1, -1)
     * takes texture (0, 1).
     */
    public static final float TEXTURE_NO_ROTATION[] = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f,};
    public static final float VERTEX_NO_ROTATION[] = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};

    public static float[] getTexcordRotation(final float angle, final boolean flipHorizontal, final boolean flipVertical) {
        if (PatchProxy.isSupport(new Object[]{new Float(angle), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9148, new Class[]{float.class, boolean.class, boolean.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(angle), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9148, new Class[]{float.class, boolean.class, boolean.class}, float[].class);
        } else {
            float[] rotatedTex = new float[TEXTURE_NO_ROTATION.length];
            // Copied first because mapPoints below writes in place, which would otherwise alter
            // the shared constant for every later caller.
            System.arraycopy(TEXTURE_NO_ROTATION, 0, rotatedTex, 0, TEXTURE_NO_ROTATION.length);
            if (flipHorizontal) {
                for (int i = 0; i < rotatedTex.length / 2; i++) {
                    // Mirrors each x as 1 - x; y is flipped the same way below, and both flips
                    // happen before the rotation.
                    rotatedTex[i * 2] = (1 - rotatedTex[i * 2]);
                }
            }
            if (flipVertical) {
                for (int i = 0; i < rotatedTex.length / 2; i++) {
                    rotatedTex[i * 2 + 1] = (1 - rotatedTex[i * 2 + 1]);
                }
            }
            Matrix canvasMatrix = new Matrix();
            // Rotates about the texture centre (0.5, 0.5). For angle 90 with no flips this is a
            // 270-degree turn, giving {1,1, 1,0, 0,1, 0,0}.
            canvasMatrix.preRotate(360.f - angle, 0.5f, 0.5f);
            canvasMatrix.mapPoints(rotatedTex, rotatedTex);
            return rotatedTex;
        }
    }

    public static float[] getVertexRotation(final float angle, final boolean flipHorizontal, final boolean flipVertical) {
        if (PatchProxy.isSupport(new Object[]{new Float(angle), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9149, new Class[]{float.class, boolean.class, boolean.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(angle), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9149, new Class[]{float.class, boolean.class, boolean.class}, float[].class);
        } else {
            float[] rotatedPos = new float[VERTEX_NO_ROTATION.length];
            Matrix canvasMatrix = new Matrix();
            // Here the flips are scale factors, and preRotate places the rotation ahead of them.
            // Each point is therefore turned about the origin first and mirrored afterwards, the
            // reverse of the texture order.
            canvasMatrix.setScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
            canvasMatrix.preRotate(360.f - angle);
            canvasMatrix.mapPoints(rotatedPos, VERTEX_NO_ROTATION);
            return rotatedPos;
        }
    }
}
