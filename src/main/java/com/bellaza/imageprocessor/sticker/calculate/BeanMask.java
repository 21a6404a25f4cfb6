/*
 * Plain holder for one mask: path, alpha, suffix, point data, uv coordinates and an in-memory
 * Bitmap.
 */
package com.bellaza.imageprocessor.sticker.calculate;

import android.graphics.Bitmap;

public class BeanMask {
    public String path;
    public int alpha;
    public String suffix;
    public Bitmap originBitmapMask;
    public String pointnum;
    public int size;
    public float[] uvpoints;
}
