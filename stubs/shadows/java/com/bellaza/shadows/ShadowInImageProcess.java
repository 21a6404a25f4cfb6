package com.bellaza.shadows;

import android.graphics.Bitmap;
import com.bellaza.infashion.jni.blureffect.InImageProcess;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the photo editor's blur engine (the native library behind InImageProcess), which
 * the host cannot load. Plain work, not the product's look: initialize keeps a box-blurred copy of
 * the photo it is given (box radius = the step it is given, at least 1); blur box-blurs a bitmap
 * in place by the level it is given; Circle keeps the bitmap sharp within the radius of (x, y),
 * blends towards the blurred copy over the feather width and takes the blurred copy beyond it;
 * Rectangle does the same by the distance from the line through (x1, y1) and (x2, y2) (the caller
 * hands the two points, the band's half width and the feather width). Uninitialize drops the copy.
 */
@Implements(InImageProcess.class)
public class ShadowInImageProcess {

    private static int[] blurred;
    private static int blurredWidth;
    private static int blurredHeight;

    @Implementation
    protected static synchronized int native_IN_Filter_Shafts_Initialize(Bitmap mark, int step) {
        blurredWidth = mark.getWidth();
        blurredHeight = mark.getHeight();
        blurred = pixels(mark);
        boxBlur(blurred, blurredWidth, blurredHeight, Math.max(1, step));
        return 0;
    }

    @Implementation
    protected static synchronized void native_IN_Filter_Shafts_Uninitialize() {
        blurred = null;
    }

    @Implementation
    protected static int native_IN_Filter_Shafts_blur(Bitmap dst, int level) {
        int[] px = pixels(dst);
        boxBlur(px, dst.getWidth(), dst.getHeight(), Math.max(1, level));
        dst.setPixels(px, 0, dst.getWidth(), 0, 0, dst.getWidth(), dst.getHeight());
        return 0;
    }

    @Implementation
    protected static int native_IN_Filter_Shafts_Circle(Bitmap dst, int x, int y, int radius, int feather) {
        return mix(dst, x, y, x, y, radius, feather);
    }

    @Implementation
    protected static int native_IN_Filter_Shafts_Rectangle(Bitmap dst, int x1, int y1, int x2, int y2, int halfWidth, int feather) {
        return mix(dst, x1, y1, x2, y2, halfWidth, feather);
    }

    /** Sharp within `sharp` of the segment's line (a point when both ends are one), blurred beyond `sharp + feather`. */
    private static synchronized int mix(Bitmap dst, int x1, int y1, int x2, int y2, int sharp, int feather) {
        int w = dst.getWidth();
        int h = dst.getHeight();
        if (blurred == null || blurredWidth != w || blurredHeight != h) {
            return -1;
        }
        int[] px = pixels(dst);
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = Math.hypot(dx, dy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = len == 0 ? Math.hypot(x - x1, y - y1) : Math.abs(dy * (x - x1) - dx * (y - y1)) / len;
                double t = feather <= 0 ? (d <= sharp ? 0 : 1) : Math.max(0, Math.min(1, (d - sharp) / feather));
                int i = y * w + x;
                px[i] = blend(px[i], blurred[i], t);
            }
        }
        dst.setPixels(px, 0, w, 0, 0, w, h);
        return 0;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static int blend(int a, int b, double t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff;
            int cb = (b >>> shift) & 0xff;
            out |= ((int) Math.round(ca + (cb - ca) * t) & 0xff) << shift;
        }
        return out;
    }

    /** A box blur of radius r, rows then columns, each channel averaged over the pixels inside the image. */
    private static void boxBlur(int[] px, int w, int h, int r) {
        int[] tmp = new int[px.length];
        pass(px, tmp, w, h, r, 1, w);
        pass(tmp, px, h, w, r, w, 1);
    }

    /** Averages `lines` lines of `n` pixels (stride `step`, lines `lineStep` apart) from src into dst. */
    private static void pass(int[] src, int[] dst, int n, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long[] sum = new long[4];
            int count = 0;
            for (int i = 0; i <= Math.min(r, n - 1); i++) {
                add(sum, src[base + i * step], 1);
                count++;
            }
            for (int i = 0; i < n; i++) {
                int out = 0;
                for (int c = 0; c < 4; c++) {
                    out |= (int) (sum[c] / count) << (c * 8);
                }
                dst[base + i * step] = out;
                if (i + r + 1 < n) {
                    add(sum, src[base + (i + r + 1) * step], 1);
                    count++;
                }
                if (i - r >= 0) {
                    add(sum, src[base + (i - r) * step], -1);
                    count--;
                }
            }
        }
    }

    private static void add(long[] sum, int c, int sign) {
        for (int k = 0; k < 4; k++) {
            sum[k] += sign * ((c >>> (k * 8)) & 0xff);
        }
    }
}
