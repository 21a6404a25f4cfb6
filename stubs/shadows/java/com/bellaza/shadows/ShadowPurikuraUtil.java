package com.bellaza.shadows;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import com.bellaza.infashion.publish.util.util;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the face-region natives behind com.bellaza.infashion.publish.util.util (the
 * PurikuraFilter library, not loadable here). Plain work: the face region is the ellipse centred
 * between the two cheek points with them as its width and the chin as its lower end (clipped to
 * the picture); its mask is opaque inside, fading to nothing over the feather width at the edge.
 * The region list labels the 4-connected regions of a mask's pixels with alpha 128 and up and gives
 * each one's bounding box (left, top, width, height). The edge intensity is not applied.
 * getFaceCover and getFaceRectList, which hand the natives the masks' bytes, are answered here too,
 * doing the same through getPixels/setPixels: the host's (legacy) bitmaps can't copy one-byte
 * (ALPHA_8) pixels to or from a buffer.
 */
@Implements(util.class)
public class ShadowPurikuraUtil {

    @Implementation
    protected static Bitmap getFaceCover(Point[] point, Rect rect, int width, int height) {
        int[] landmarks = {point[0].x, point[0].y, point[2].x, point[2].y, point[1].x, point[1].y};
        int[] info = new int[4];
        int[] purikuraPoints = new int[6];
        if (native_CalculateRectInfo(width, height, landmarks, 15, 10, info, purikuraPoints) != 0) {
            return null;
        }
        byte[] mask = new byte[info[2] * info[3]];
        native_PurikuraAlpha(purikuraPoints, info, 15, 10, mask, info[2], info[3]);
        int[] px = new int[mask.length];
        for (int i = 0; i < mask.length; i++) {
            px[i] = (mask[i] & 0xff) << 24 | 0xffffff;
        }
        Bitmap cover = Bitmap.createBitmap(info[2], info[3], Bitmap.Config.ALPHA_8);
        cover.setPixels(px, 0, info[2], 0, 0, info[2], info[3]);
        rect.set(info[0], info[1], info[0] + info[2], info[1] + info[3]);
        return cover;
    }

    @Implementation
    protected static List<Rect> getFaceRectList(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        byte[] mask = new byte[w * h];
        for (int i = 0; i < px.length; i++) {
            mask[i] = (byte) (px[i] >>> 24);
        }
        int[] count = new int[1];
        int[] labelMap = new int[w * h];
        native_PurikuraLabelCount(mask, w, h, w, count, labelMap);
        if (count[0] <= 0) {
            return null;
        }
        int[] infoList = new int[(count[0] + 1) * 4];
        native_PurikuraInfoList(labelMap, w, h, count[0], infoList);
        List<Rect> rects = new ArrayList<>();
        for (int i = 1; i <= count[0]; i++) {
            if (infoList[i * 4 + 2] * infoList[i * 4 + 3] > w * h / 100) { // regions over 1% of the picture, as util keeps
                rects.add(new Rect(infoList[i * 4], infoList[i * 4 + 1], infoList[i * 4] + infoList[i * 4 + 2], infoList[i * 4 + 1] + infoList[i * 4 + 3]));
            }
        }
        return rects;
    }

    @Implementation
    protected static int native_CalculateRectInfo(int width, int height, int[] points, int featherSize, int edgeIntensity,
            int[] rectInfo, int[] purikuraPoints) {
        int cx = (points[0] + points[2]) / 2, cy = (points[1] + points[3]) / 2;
        int a = Math.abs(points[2] - points[0]) / 2, b = Math.abs(points[5] - cy);
        int left = Math.max(0, cx - a), top = Math.max(0, cy - b);
        int right = Math.min(width, cx + a), bottom = Math.min(height, cy + b);
        if (a <= 0 || b <= 0 || right <= left || bottom <= top) {
            return -1;
        }
        rectInfo[0] = left;
        rectInfo[1] = top;
        rectInfo[2] = right - left;
        rectInfo[3] = bottom - top;
        purikuraPoints[0] = cx - left;
        purikuraPoints[1] = cy - top;
        purikuraPoints[2] = a;
        purikuraPoints[3] = b;
        return 0;
    }

    @Implementation
    protected static int native_PurikuraAlpha(int[] purikuraPoints, int[] rectInfo, int featherSize, int edgeIntensity,
            byte[] byteArray, int width, int height) {
        float a = purikuraPoints[2], b = purikuraPoints[3];
        float fade = Math.min(0.5f, featherSize / Math.min(a, b));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f - purikuraPoints[0]) / a, dy = (y + 0.5f - purikuraPoints[1]) / b;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                float alpha = d <= 1 - fade ? 1 : d >= 1 ? 0 : (1 - d) / fade;
                byteArray[y * width + x] = (byte) Math.round(alpha * 255);
            }
        }
        return 0;
    }

    @Implementation
    protected static int native_PurikuraLabelCount(byte[] byteArray, int width, int height, int stride, int[] count, int[] labelMap) {
        int n = 0;
        int[] stack = new int[width * height];
        for (int p = 0; p < width * height; p++) {
            if ((byteArray[(p / width) * stride + p % width] & 0xff) < 128 || labelMap[p] != 0) {
                continue;
            }
            int sp = 0;
            labelMap[p] = ++n;
            stack[sp++] = p;
            while (sp > 0) {
                int q = stack[--sp], qx = q % width;
                int[] next = {qx > 0 ? q - 1 : -1, qx < width - 1 ? q + 1 : -1, q - width, q + width};
                for (int r : next) {
                    if (r >= 0 && r < width * height && labelMap[r] == 0
                            && (byteArray[(r / width) * stride + r % width] & 0xff) >= 128) {
                        labelMap[r] = n;
                        stack[sp++] = r;
                    }
                }
            }
        }
        count[0] = n;
        return 0;
    }

    @Implementation
    protected static int native_PurikuraInfoList(int[] labelMap, int width, int height, int labelCount, int[] infoList) {
        for (int l = 1; l <= labelCount; l++) {
            int left = width, top = height, right = -1, bottom = -1;
            for (int p = 0; p < width * height; p++) {
                if (labelMap[p] == l) {
                    left = Math.min(left, p % width);
                    right = Math.max(right, p % width);
                    top = Math.min(top, p / width);
                    bottom = Math.max(bottom, p / width);
                }
            }
            infoList[l * 4] = left;
            infoList[l * 4 + 1] = top;
            infoList[l * 4 + 2] = right - left + 1;
            infoList[l * 4 + 3] = bottom - top + 1;
        }
        return 0;
    }
}
