package com.bellaza.infashion.module.tag.function;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊(近似): blurs a copy of the bitmap with a box blur of the given radius, run
 * horizontally and then vertically, each pixel averaging the 2*radius+1 pixels around it.
 * The source bitmap is left untouched; a radius below 1 returns the plain copy.
 */
public class Blur {

    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);   // rows
        blurPass(tmp, pix, h, w, radius, w, 1);   // columns
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass over `lines` lines of `len` pixels; step is the distance between two
     * pixels of a line, lineStep the distance between two lines. Edges repeat the end pixels.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < len; x++) {
                out[base + x * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pOut = in[base + clamp(x - radius, len) * step];
                int pIn = in[base + clamp(x + radius + 1, len) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
