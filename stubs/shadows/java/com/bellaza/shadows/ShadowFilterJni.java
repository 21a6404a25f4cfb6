package com.bellaza.shadows;

import android.graphics.Bitmap;
import java.util.HashMap;
import java.util.Map;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the photo filter engine's native library (FilterJni), which the host cannot load.
 * It hands back a bitmap the way the editor expects: nativeRunForBitmap runs the filter chain
 * (filter positions with their strengths) over the source bitmap's pixels and writes the result
 * into the destination, which may be the same bitmap (nativeRunForBitmapPro too, as the camera's
 * photo and the beauty entry's make-up run take it). Every caller (ImageFilter,
 * InImageFilterTools) hands the destination first and the source second, whatever the native
 * declaration names them. Each filter is a plain colour mix, not the
 * product's look: position 0 (the original) changes nothing, an odd position tones towards sepia,
 * an even one towards grey, each blended in by its strength (0..1).
 *
 * The BH* natives (the cut-out engine used by the custom sticker's cropper and CutoutView) work on
 * ALPHA_8 masks of the same size as the photo an instance is given with BHSetUpOriginBitmap:
 * BHAddNewMask turns the user's selection inside its window into a hard mask (alpha 129 and up,
 * the drawn rectangle or brush stroke, becomes 255; the rest, such as the 70 halo, becomes 0; no
 * colour segmentation), BHReduceRegion keeps the largest connected region, BHMeasure gives its
 * bounds (left, top, right, bottom, right/bottom exclusive; all 0 when empty),
 * BHGetMaskBounderOffsetPoints traces its outline as x,y pairs (the offset and sampling arguments
 * are not applied), BHEclosion softens the mask's edge by a 3x3 average, and BHCropByMask copies
 * the instance's photo from (left, top) into the destination with the mask as alpha. The other
 * natives keep Robolectric's defaults.
 */
@Implements(FilterJni.class)
public class ShadowFilterJni {

    @Implementation
    protected static long nativeInit() {
        return 1L;
    }

    @Implementation
    protected static void nativeRunForBitmap(long inst, Bitmap imgDst, Bitmap imgSrc, float[] leftTopPos,
            float[] rightBottomPos, int[] ids, float[] ext, int bFront) {
        int w = Math.min(imgSrc.getWidth(), imgDst.getWidth());
        int h = Math.min(imgSrc.getHeight(), imgDst.getHeight());
        int[] px = new int[w * h];
        imgSrc.getPixels(px, 0, w, 0, 0, w, h);
        int n = ids == null ? 0 : Math.min(ids.length, ext == null ? 0 : ext.length);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24;
            float r = (c >> 16) & 0xff;
            float g = (c >> 8) & 0xff;
            float b = c & 0xff;
            for (int k = 0; k < n; k++) {
                if (ids[k] == 0) {
                    continue;
                }
                float s = Math.max(0f, Math.min(1f, ext[k]));
                float tr, tg, tb;
                if (ids[k] % 2 == 1) {
                    tr = 0.393f * r + 0.769f * g + 0.189f * b;
                    tg = 0.349f * r + 0.686f * g + 0.168f * b;
                    tb = 0.272f * r + 0.534f * g + 0.131f * b;
                } else {
                    tr = tg = tb = 0.299f * r + 0.587f * g + 0.114f * b;
                }
                r = r + (Math.min(255f, tr) - r) * s;
                g = g + (Math.min(255f, tg) - g) * s;
                b = b + (Math.min(255f, tb) - b) * s;
            }
            px[i] = (a << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
        }
        imgDst.setPixels(px, 0, w, 0, 0, w, h);
    }

    /**
     * The same over the source drawn to the destination's size, as the engine draws the photo's
     * texture over its whole target; the face points (texSrc) move nothing.
     */
    @Implementation
    protected static void nativeRunForBitmapPro(long inst, Bitmap imgDst, Bitmap imgSrc, float[] leftTopPos,
            float[] rightBottomPos, int[] ids, float[] ext, int bFront, float[] texSrc) {
        Bitmap src = Bitmap.createScaledBitmap(imgSrc, imgDst.getWidth(), imgDst.getHeight(), true);
        nativeRunForBitmap(inst, imgDst, src, leftTopPos, rightBottomPos, ids, ext, bFront);
        if (src != imgSrc) {
            src.recycle();
        }
    }

    private static final Map<Long, Bitmap> ORIGINS = new HashMap<>();
    private static long nextInstance = 1L;

    @Implementation
    protected static synchronized long BHNewInstance() {
        return nextInstance++;
    }

    @Implementation
    protected static synchronized void BHReleaseInstance(long inst) {
        ORIGINS.remove(inst);
    }

    @Implementation
    protected static synchronized int BHSetUpOriginBitmap(long inst, Bitmap img) {
        ORIGINS.put(inst, img);
        return 0;
    }

    /** Callers hand mask, mask, then the window left, top, right, bottom (inclusive), then a radius. */
    @Implementation
    protected static int BHAddNewMask(long inst, Bitmap img1, Bitmap img2, int left, int top, int right, int bottom,
            int radius) {
        int w = img1.getWidth(), h = img1.getHeight();
        int[] a = alpha(img1);
        for (int y = Math.max(0, top); y <= Math.min(h - 1, bottom); y++) {
            for (int x = Math.max(0, left); x <= Math.min(w - 1, right); x++) {
                a[y * w + x] = a[y * w + x] >= 129 ? 255 : 0;
            }
        }
        setAlpha(img2, a);
        return 0;
    }

    @Implementation
    protected static int BHReduceRegion(long inst, Bitmap img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] a = alpha(img);
        int[] label = new int[a.length];
        int[] stack = new int[a.length];
        int best = 0, bestSize = 0, n = 0;
        for (int p = 0; p < a.length; p++) {
            if (a[p] < 128 || label[p] != 0) {
                continue;
            }
            int size = 0, sp = 0;
            label[p] = ++n;
            stack[sp++] = p;
            while (sp > 0) {
                int q = stack[--sp];
                size++;
                int qx = q % w;
                int[] next = {qx > 0 ? q - 1 : -1, qx < w - 1 ? q + 1 : -1, q - w, q + w};
                for (int r : next) {
                    if (r >= 0 && r < a.length && a[r] >= 128 && label[r] == 0) {
                        label[r] = n;
                        stack[sp++] = r;
                    }
                }
            }
            if (size > bestSize) {
                bestSize = size;
                best = n;
            }
        }
        for (int p = 0; p < a.length; p++) {
            a[p] = label[p] == best && best != 0 ? 255 : 0;
        }
        setAlpha(img, a);
        return 0;
    }

    @Implementation
    protected static int BHMeasure(long inst, Bitmap img, int[] params) {
        int w = img.getWidth();
        int[] a = alpha(img);
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = -1, b = -1;
        for (int p = 0; p < a.length; p++) {
            if (a[p] > 0) {
                l = Math.min(l, p % w);
                r = Math.max(r, p % w);
                t = Math.min(t, p / w);
                b = Math.max(b, p / w);
            }
        }
        boolean empty = r < 0;
        params[0] = empty ? 0 : l;
        params[1] = empty ? 0 : t;
        params[2] = empty ? 0 : r + 1;
        params[3] = empty ? 0 : b + 1;
        return 0;
    }

    /** Callers hand the mask, then the window left, top, right, bottom (inclusive), then tolerances. */
    @Implementation
    protected static int[] BHGetMaskBounderOffsetPoints(long inst, Bitmap img1, int left, int top, int right,
            int bottom, int tolerance, int sepVal, int maxOffsetLen, int sampleDensity) {
        int w = img1.getWidth(), h = img1.getHeight();
        int[] a = alpha(img1);
        int x0 = Math.max(0, left), y0 = Math.max(0, top), x1 = Math.min(w - 1, right), y1 = Math.min(h - 1, bottom);
        int sx = -1, sy = -1;
        for (int y = y0; y <= y1 && sx < 0; y++) {
            for (int x = x0; x <= x1; x++) {
                if (a[y * w + x] >= 128) {
                    sx = x;
                    sy = y;
                    break;
                }
            }
        }
        if (sx < 0) {
            return new int[] {x0, y0};
        }
        // Moore-neighbour tracing, clockwise on screen; the start's west neighbour is outside.
        int[] dx = {1, 1, 0, -1, -1, -1, 0, 1};
        int[] dy = {0, 1, 1, 1, 0, -1, -1, -1};
        java.util.ArrayList<Integer> pts = new java.util.ArrayList<>();
        pts.add(sx);
        pts.add(sy);
        int cx = sx, cy = sy, back = 4, firstDir = -1;
        for (int steps = 0; steps < 4 * a.length; steps++) {
            int d = -1;
            for (int i = 1; i <= 8; i++) {
                int k = (back + i) % 8;
                int nx = cx + dx[k], ny = cy + dy[k];
                if (nx >= x0 && nx <= x1 && ny >= y0 && ny <= y1 && a[ny * w + nx] >= 128) {
                    d = k;
                    break;
                }
            }
            if (d < 0) {
                break; // a single pixel
            }
            if (cx == sx && cy == sy) {
                if (firstDir == d) {
                    break;
                }
                if (firstDir < 0) {
                    firstDir = d;
                }
            }
            // the neighbour checked just before d, seen from the pixel we move to
            int px = cx + dx[(d + 7) % 8], py = cy + dy[(d + 7) % 8];
            cx += dx[d];
            cy += dy[d];
            for (int k = 0; k < 8; k++) {
                if (cx + dx[k] == px && cy + dy[k] == py) {
                    back = k;
                }
            }
            if (cx == sx && cy == sy) {
                continue;
            }
            pts.add(cx);
            pts.add(cy);
        }
        int[] out = new int[pts.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = pts.get(i);
        }
        return out;
    }

    @Implementation
    protected static int BHEclosion(long inst, Bitmap img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] a = alpha(img);
        int[] o = new int[a.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0, n = 0;
                for (int j = Math.max(0, y - 1); j <= Math.min(h - 1, y + 1); j++) {
                    for (int i = Math.max(0, x - 1); i <= Math.min(w - 1, x + 1); i++) {
                        sum += a[j * w + i];
                        n++;
                    }
                }
                o[y * w + x] = sum / n;
            }
        }
        setAlpha(img, o);
        return 0;
    }

    /** Callers hand the mask, the destination, then the left and top of the region cut. */
    @Implementation
    protected static int BHCropByMask(long inst, Bitmap imgSrc, Bitmap imgDst, int left, int top) {
        Bitmap origin;
        synchronized (ShadowFilterJni.class) {
            origin = ORIGINS.get(inst);
        }
        if (origin == null) {
            return -1;
        }
        int mw = imgSrc.getWidth();
        int[] m = alpha(imgSrc);
        int w = Math.min(imgDst.getWidth(), Math.min(mw, origin.getWidth()) - left);
        int h = Math.min(imgDst.getHeight(), Math.min(imgSrc.getHeight(), origin.getHeight()) - top);
        if (w <= 0 || h <= 0) {
            return -1;
        }
        int[] px = new int[w * h];
        origin.getPixels(px, 0, w, left, top, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int al = (c >>> 24) * m[(y + top) * mw + x + left] / 255;
                px[y * w + x] = (al << 24) | (c & 0xffffff);
            }
        }
        imgDst.setPixels(px, 0, w, 0, 0, w, h);
        return 0;
    }

    private static int[] alpha(Bitmap img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = new int[w * h];
        img.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = px[i] >>> 24;
        }
        return px;
    }

    private static void setAlpha(Bitmap img, int[] a) {
        int[] px = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            px[i] = (a[i] << 24) | 0xffffff;
        }
        img.setPixels(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
    }
}
