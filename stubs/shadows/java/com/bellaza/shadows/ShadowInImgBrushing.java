package com.bellaza.shadows;

import android.graphics.Bitmap;
import com.bellaza.infashion.jni.InImgBrushing;
import java.util.ArrayDeque;
import java.util.Deque;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the photo editor's paint (oil brush) engine, the native library behind
 * InImgBrushing, which the host cannot load. Plain work, not the product's look: initialize keeps
 * a copy of the picture as the colour source and the brush's alpha; each brush point stamps the
 * brush, centred on the point, in the source's colour under the point (the brush's alpha blends
 * it in); the eraser puts the source back within its radius of each point. A stroke begins with a
 * saved step, so undo and redo step back and forth over whole strokes (at most the number of
 * steps set). The direction and colour choices and the random radius are not applied.
 */
@Implements(InImgBrushing.class)
public class ShadowInImgBrushing {

    private int[] source;
    private int sourceWidth;
    private int sourceHeight;
    private int[] brush;
    private int brushWidth;
    private int brushHeight;
    private int maxSteps = 10;
    private final Deque<int[]> undo = new ArrayDeque<>();
    private final Deque<int[]> redo = new ArrayDeque<>();

    @Implementation
    protected boolean InitInImgBrushingLib(Bitmap org, int orgW, int orgH, int orgStride, int orgBpp,
            Bitmap brushImg, int brushW, int brushH, int brushStride, int brushBpp, boolean undoRedo) {
        UpdateOriSourceImage(org, orgW, orgH, orgStride, orgBpp);
        UpdateBrushImage(brushImg, brushW, brushH, brushStride, brushBpp);
        undo.clear();
        redo.clear();
        return true;
    }

    @Implementation
    protected void UpdateOriSourceImage(Bitmap img, int w, int h, int stride, int bpp) {
        sourceWidth = img.getWidth();
        sourceHeight = img.getHeight();
        source = pixels(img);
    }

    @Implementation
    protected void UpdateBrushImage(Bitmap brushImg, int w, int h, int stride, int bpp) {
        brushWidth = brushImg.getWidth();
        brushHeight = brushImg.getHeight();
        brush = pixels(brushImg);
    }

    @Implementation
    protected void SetNumOfStepsToUndo(int steps) {
        maxSteps = Math.max(1, steps);
    }

    @Implementation
    protected void ProcessBrushingNotify(Bitmap img, int w, int h, int stride, int bpp, int x, int y,
            InImgBrushing.BrushTouchNotifyType type) {
        if (source == null || brush == null || img.getWidth() != sourceWidth || img.getHeight() != sourceHeight) {
            return;
        }
        int[] px = begin(img, type);
        int colour = source[clamp(y, sourceHeight) * sourceWidth + clamp(x, sourceWidth)];
        for (int by = 0; by < brushHeight; by++) {
            for (int bx = 0; bx < brushWidth; bx++) {
                int tx = x - brushWidth / 2 + bx;
                int ty = y - brushHeight / 2 + by;
                if (tx < 0 || ty < 0 || tx >= sourceWidth || ty >= sourceHeight) {
                    continue;
                }
                int a = brush[by * brushWidth + bx] >>> 24;
                int i = ty * sourceWidth + tx;
                px[i] = blend(px[i], colour, a / 255f);
            }
        }
        img.setPixels(px, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    }

    @Implementation
    protected void DoEraserCommand(Bitmap img, int w, int h, int stride, int bpp, int x, int y, int radius,
            InImgBrushing.BrushTouchNotifyType type) {
        if (source == null || img.getWidth() != sourceWidth || img.getHeight() != sourceHeight) {
            return;
        }
        int[] px = begin(img, type);
        for (int ty = Math.max(0, y - radius); ty <= Math.min(sourceHeight - 1, y + radius); ty++) {
            for (int tx = Math.max(0, x - radius); tx <= Math.min(sourceWidth - 1, x + radius); tx++) {
                if ((tx - x) * (tx - x) + (ty - y) * (ty - y) <= radius * radius) {
                    px[ty * sourceWidth + tx] = source[ty * sourceWidth + tx];
                }
            }
        }
        img.setPixels(px, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    }

    @Implementation
    protected void UndoBrushingCommand(Bitmap img, int w, int h, int stride, int bpp) {
        step(img, undo, redo);
    }

    @Implementation
    protected void RedoBrushingCommand(Bitmap img, int w, int h, int stride, int bpp) {
        step(img, redo, undo);
    }

    @Implementation
    protected void ReleaseInImgBrushingLib() {
        source = null;
        brush = null;
        undo.clear();
        redo.clear();
    }

    /** The picture's pixels; a stroke's first point saves them as an undo step first. */
    private int[] begin(Bitmap img, InImgBrushing.BrushTouchNotifyType type) {
        int[] px = pixels(img);
        if (type == InImgBrushing.BrushTouchNotifyType.NotifyTouchBegin) {
            undo.push(px.clone());
            while (undo.size() > maxSteps) {
                undo.removeLast();
            }
            redo.clear();
        }
        return px;
    }

    private void step(Bitmap img, Deque<int[]> from, Deque<int[]> to) {
        if (from.isEmpty() || img.getWidth() != sourceWidth || img.getHeight() != sourceHeight) {
            return;
        }
        to.push(pixels(img));
        img.setPixels(from.pop(), 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    }

    private static int clamp(int v, int size) {
        return Math.max(0, Math.min(size - 1, v));
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private static int blend(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff;
            int cb = (b >>> shift) & 0xff;
            out |= (Math.round(ca + (cb - ca) * t) & 0xff) << shift;
        }
        return out;
    }
}
