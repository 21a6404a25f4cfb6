/*
 * Builds the coordinate arrays for drawing a full quad: a texture-coordinate set and a vertex set,
 * each as four x,y pairs, adjusted for a rotation in degrees and optional horizontal or vertical
 * flips. The two static tables hold the unrotated corners. The two static methods return new
 * arrays derived from them and leave the tables themselves untouched.
 */
package com.bellaza.imageprocessor.filter;

import android.graphics.Matrix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicPos {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final static float TEXTURE_NO_ROTATION[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    public final static float VERTEX_NO_ROTATION[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private BasicPos() {
    }

    public static float[] getTexcordRotation(float rotation, boolean flipHorizontal, boolean flipVertical) {
        if (PatchProxy.isSupport(new Object[]{new Float(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6051, new Class[]{Float.TYPE, Boolean.TYPE, Boolean.TYPE}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6051, new Class[]{Float.TYPE, Boolean.TYPE, Boolean.TYPE}, float[].class);
        }
        // Works on a copy so the shared TEXTURE_NO_ROTATION table keeps its values for later
        // calls.
        float fs[] = new float[TEXTURE_NO_ROTATION.length];
        System.arraycopy(TEXTURE_NO_ROTATION, 0, fs, 0, TEXTURE_NO_ROTATION.length);
        if (flipHorizontal) {
            for (int i = 0; i < fs.length / 2; ++i) {
                fs[2 * i] = 1.0f - fs[2 * i];
            }
        }
        if (flipVertical) {
            for (int i = 0; i < fs.length / 2; ++i) {
                fs[1 + 2 * i] = 1.0f - fs[1 + 2 * i];
            }
        }
        Matrix m = new Matrix();
        // Flips are applied first, then the points rotate by 360 minus rotation about the texture
        // centre; for rotation 90, (0,1) maps to (1,1) and (1,0) maps to (0,0).
        m.preRotate(360.0F - rotation, 0.5F, 0.5F);
        m.mapPoints(fs, fs);
        return fs;
    }

    public static float[] getVertexRotation(float rotation, boolean flipHorizontal, boolean flipVertical) {
        if (PatchProxy.isSupport(new Object[]{new Float(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6052, new Class[]{Float.TYPE, Boolean.TYPE, Boolean.TYPE}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6052, new Class[]{Float.TYPE, Boolean.TYPE, Boolean.TYPE}, float[].class);
        }
        float fs2[] = new float[VERTEX_NO_ROTATION.length];
        Matrix m = new Matrix();
        // Because preRotate is applied after setScale, each vertex is rotated about the origin
        // first and then flipped; with rotation 0 and flipHorizontal, for example, (-1,-1) becomes
        // (1,-1).
        m.setScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        m.preRotate(360.0F - rotation);
        m.mapPoints(fs2, VERTEX_NO_ROTATION);
        return fs2;
    }
}
