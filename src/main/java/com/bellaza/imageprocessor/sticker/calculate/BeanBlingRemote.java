/*
 * Plain holder for bling settings: a texture string, integer size and duration values, and an
 * array of nested four-float color entries.
 */
package com.bellaza.imageprocessor.sticker.calculate;

public class BeanBlingRemote {
    public String textures;
    public int maxsize;
    public int minsize;
    public int duration;
    public int w;
    public int h;

    public BlingColor[] color;
    public static class BlingColor{
        public float r;
        public float g;
        public float b;
        public float a;
    }
}
