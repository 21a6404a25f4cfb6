/*
 * Plain mask holder like BeanMask, but without the Bitmap and size fields.
 */
package com.bellaza.imageprocessor.sticker.calculate;

public class BeanMaskRemote {
    public String path;
    public int alpha;
    public String suffix;
    public float[] uvpoints;
    public String pointnum;
}
