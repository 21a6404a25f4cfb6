/*
 * Plain holder for one watermark's image, alpha, size, rotation, corner, ratio and location.
 */
package com.bellaza.imageprocessor.sticker.calculate;

public class BeanWatermark {
    public String name;
    public String img;
    public int alpha;
    public float size;
    public float rotate;
    public int corner;
    public float ratio;
    public float location_x;
    public float location_y;
}
