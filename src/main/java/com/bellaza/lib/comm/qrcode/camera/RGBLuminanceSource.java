/*
 * Converts a Bitmap to one luminance byte per pixel once, in the constructor, so ZXing can decode
 * a still picture. getRow copies one row out of that array, and getMatrix returns the array
 * itself.
 */
package com.bellaza.lib.comm.qrcode.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Luminance source over the pixels of a Bitmap, for decoding a picture chosen from the gallery.
 */
public final class RGBLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels come back as packed ARGB ints, row after row with stride width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Alpha is ignored, so a transparent pixel counts by its color channels alone.
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            // Gray pixels keep their exact value. For others green counts double: r 200, g 100, b
            // 0 gives (200 + 200 + 0) >> 2 = 100.
            if (r == g && g == b) {
                luminances[i] = (byte) r;
            } else {
                // (r + 2g + b) / 4
                luminances[i] = (byte) ((r + g + g + b) >> 2);
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array, so changes made by the caller affect later getRow calls.
        return luminances;
    }
}
