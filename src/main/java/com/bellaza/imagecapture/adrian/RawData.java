/*
 * Plain mutable holder for raw frame bytes, a format code, and w and h.
 */
package com.bellaza.imagecapture.adrian;

public class RawData {
    public byte[] raw;
    public int format;
    public int w;
    public int h;
}
