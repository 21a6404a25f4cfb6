package com.bellaza.shadows;

import IxdeNix.InImageEdit;
import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the photo editor's adjust engine (the native library behind InImageEdit), which
 * the host cannot load. Plain colour work on the bitmap in place, not the product's look: of the
 * seven values (brightness, contrast, temperature, particle, saturation, sharpen, dark; the
 * two-sided ones -50..50, saturation sent doubled) it applies brightness (adds 2 a step to each
 * channel), contrast (scales around mid-grey by 1 + value/50), temperature (adds the value to red
 * and takes it from blue), saturation (moves away from or towards grey by value/100) and dark
 * (darkens towards the corners by up to value percent); particle and sharpen change nothing.
 * It answers 1 (done); initialize and uninitialize keep nothing.
 */
@Implements(InImageEdit.class)
public class ShadowInImageEdit {

    @Implementation
    protected static int native_In_ImgEditInitialize(Bitmap dark, Bitmap noise) {
        return 1;
    }

    @Implementation
    protected static void native_In_ImgEditUnInitialize() {
    }

    @Implementation
    protected static int native_In_ImgEditProcess(Bitmap bitmap, int[] p) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float contrast = 1 + p[1] / 50f;
        float saturation = 1 + p[4] / 100f;
        double maxDist = Math.hypot(w / 2.0, h / 2.0);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                float[] rgb = {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
                rgb[0] += p[2];
                rgb[2] -= p[2];
                float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
                float keep = 1 - (float) (p[6] / 100.0 * Math.hypot(x - w / 2.0, y - h / 2.0) / maxDist);
                int out = c & 0xff000000;
                for (int k = 0; k < 3; k++) {
                    float v = grey + (rgb[k] - grey) * saturation;
                    v = (v - 128) * contrast + 128 + 2 * p[0];
                    out |= Math.max(0, Math.min(255, Math.round(v * keep))) << (16 - 8 * k);
                }
                px[i] = out;
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return 1;
    }
}
