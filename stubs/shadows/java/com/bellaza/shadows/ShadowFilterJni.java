package com.bellaza.shadows;

import android.graphics.Bitmap;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the photo filter engine's native library (FilterJni), which the host cannot load.
 * It hands back a bitmap the way the editor expects: nativeRunForBitmap runs the filter chain
 * (filter positions with their strengths) over the source bitmap's pixels and writes the result
 * into the destination, which may be the same bitmap. Every caller (ImageFilter,
 * InImageFilterTools) hands the destination first and the source second, whatever the native
 * declaration names them. Each filter is a plain colour mix, not the
 * product's look: position 0 (the original) changes nothing, an odd position tones towards sepia,
 * an even one towards grey, each blended in by its strength (0..1). The other natives keep
 * Robolectric's defaults.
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
}
