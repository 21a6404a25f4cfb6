/*
 * Shrinks a bitmap and runs three pairs of box-blur passes, rows then columns, over an int ARGB
 * array. The result goes into a new mutable bitmap. fastBlur applies the fixed scale and radius
 * and shows the result in the view. The source bitmap is only read.
 */
package com.bellaza.lib.in.delegate.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a bitmap (a cover picture) and shows it in an ImageView. The picture is scaled down first
 * and then box-blurred three times, which is close to a gaussian blur and cheap.
 */
public class BlurUtil {

    /**
     * For example, 1080 x 1920 shrinks to 135 x 240, and with radius 6 each pass averages 13
     * pixels.
     */
    private static final int SCALE = 8;
    private static final int RADIUS = 6;

    public static void fastBlur(Bitmap source, ImageView target) {
        if (source == null || target == null || source.isRecycled()) {
            return;
        }
        Bitmap blurred = blur(source, SCALE, RADIUS);
        if (blurred != null) {
            target.setImageBitmap(blurred);
        }
    }

    public static Bitmap blur(Bitmap source, int scale, int radius) {
        // At least 1 pixel each way, so tiny bitmaps can still be blurred.
        int width = Math.max(1, source.getWidth() / scale);
        int height = Math.max(1, source.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap bitmap = small.copy(Bitmap.Config.ARGB_8888, true);
        // The scaled bitmap is recycled only when it is neither the caller's bitmap nor the one
        // being returned.
        if (small != source && small != bitmap) {
            small.recycle();
        }
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[width * height];
        for (int pass = 0; pass < 3; pass++) {
            // Rows go from pixels into buffer and columns go back into pixels, so after each pair
            // the data is in pixels again.
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from src into dst.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // clamp repeats the edge pixels, so the first window counts pixel 0 radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, clamp(i, length), width, horizontal)];
                // >>> keeps alpha unsigned, in the range 0–255.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is the window sum divided by the window size, truncated. The window
                // then slides by dropping the pixel at i - radius and adding the one at i + radius
                // + 1.
                dst[index(line, i, width, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Horizontal lines are rows (line * width + i). Vertical lines are columns, which step by
        // width.
        return horizontal ? line * width + i : i * width + line;
    }
}
