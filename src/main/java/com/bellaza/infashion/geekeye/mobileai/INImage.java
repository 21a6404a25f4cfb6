/*
 * Plain holder for raw image bytes, stride, size, a pixel-format id and a second-plus-microsecond
 * timestamp.
 */
package com.bellaza.infashion.geekeye.mobileai;

public class INImage {
    public byte [] imageData;
    public int stride;
    public int width;
    public int height;
    public int pixelFormat;
    public INTime timeStamp;

    /**
     * INTime is not static, so creating one needs an enclosing INImage, as in image.new INTime().
     */
    public class INTime{
        public long second;
        public long microSeconds;
    }
}
