/*
 * Wraps a native image library that builds feathered face masks and finds labelled regions in a
 * one-byte-per-pixel bitmap. getFaceCover turns three landmark points into a region rectangle and
 * six mask points via native_CalculateRectInfo. purikuraAlpha then has native code fill an ALPHA_8
 * bitmap of that size through a shared byte array. getFaceRectList labels a bitmap's pixels
 * natively, fetches one box per label and keeps only the large ones. Every native call reports
 * success as 0, the feather radius and edge intensity constants go to the native side unchanged,
 * and each method first lets a PatchProxy patch take over the call.
 */
package com.bellaza.infashion.publish.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class util {
    private static final int FEATHER_RADIUS = 15;
    private static final int EDGE_INTENSITY = 10;
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // Runs once when the class is first used; if the library cannot be loaded, class
        // initialization throws and none of the native methods below can be called.
        System.loadLibrary("PurikuraFilter");
    }
    public static Bitmap getFaceCover(Point[] point, Rect rect, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{point, rect, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 17961, new Class[]{Point[].class, Rect.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{point, rect, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 17961, new Class[]{Point[].class, Rect.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        } else {
            Bitmap result = null;
            //根据Landmarks获取要缓存的区域
            int[] landmarks = new int[]{point[0].x, point[0].y, point[2].x, point[2].y, point[1].x, point[1].y};
            // Filled by native code as left, top, width, height of the covered region.
            int[] landmarkinfo = new int[4];
            // Six ints written by the native side and handed straight on to the mask step.
            int[] purikuraPoints = new int[6];
            // If the region step fails, rect is left untouched and null is returned; once it
            // succeeds, rect is written even if the mask step then returns null.
            if (calculateRectInfo(width, height, landmarks, landmarkinfo, purikuraPoints)) {
                result = purikuraAlpha(purikuraPoints, landmarkinfo);
                // Width and height are turned into right and bottom edges, so info {10, 20, 100,
                // 80} gives rect 10, 20, 110, 100.
                rect.left = landmarkinfo[0];
                rect.top = landmarkinfo[1];
                rect.right = landmarkinfo[0] + landmarkinfo[2];
                rect.bottom = landmarkinfo[1] + landmarkinfo[3];
            }
            return result;
        }
    }

    //计算区域信息
    private static boolean calculateRectInfo(int width, int height, int[] point, int[] rectInfo, int[] purikuraPoints) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), point, rectInfo, purikuraPoints}, null, changeQuickRedirect, true, 17962, new Class[]{Integer.TYPE, Integer.TYPE, int[].class, int[].class, int[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), point, rectInfo, purikuraPoints}, null, changeQuickRedirect, true, 17962, new Class[]{Integer.TYPE, Integer.TYPE, int[].class, int[].class, int[].class}, Boolean.TYPE)).booleanValue();
        } else {
            int ret = native_CalculateRectInfo(width, height, point, FEATHER_RADIUS, EDGE_INTENSITY, rectInfo, purikuraPoints);
            // Any non-zero native code counts as failure.
            return ret == 0;
        }
    }

    //取Alpha层进行缓存
    private static Bitmap purikuraAlpha(int[] purikuraPoints, int[] rectInfo) {
        if (PatchProxy.isSupport(new Object[]{purikuraPoints, rectInfo}, null, changeQuickRedirect, true, 17963, new Class[]{int[].class, int[].class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{purikuraPoints, rectInfo}, null, changeQuickRedirect, true, 17963, new Class[]{int[].class, int[].class}, Bitmap.class);
        } else {
            // ALPHA_8 uses one byte per pixel, so a 100 by 80 region needs an 8000-byte buffer.
            Bitmap bitmap = Bitmap.createBitmap(rectInfo[2], rectInfo[3], Bitmap.Config.ALPHA_8);
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
            // Native code then edits buffer.array() in place, which reaches this buffer because
            // ByteBuffer.allocate gives a buffer backed by that array.
            bitmap.copyPixelsToBuffer(buffer);
            int ret = native_PurikuraAlpha(purikuraPoints, rectInfo, FEATHER_RADIUS, EDGE_INTENSITY, buffer.array(), rectInfo[2], rectInfo[3]);
            // A failed mask discards the bitmap and returns null.
            if (ret != 0) {
                bitmap = null;
            } else {
                // The earlier copy left the position at the end; without rewinding,
                // copyPixelsFromBuffer would find no bytes remaining and throw.
                buffer.rewind();
                bitmap.copyPixelsFromBuffer(buffer);
            }
            return bitmap;
        }
    }

    //调用native方法计算人脸区域列表
    public static List<Rect> getFaceRectList(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 17964, new Class[]{Bitmap.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 17964, new Class[]{Bitmap.class}, List.class);
        } else {
            int count[] = new int[1];
            int totalSize = bitmap.getWidth() * bitmap.getHeight();
            // One byte per pixel: the bitmap must be single-byte, such as ALPHA_8, or
            // copyPixelsToBuffer throws because the buffer is too small.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
            bitmap.copyPixelsToBuffer(buffer);
            // One int label per pixel, filled by the native labelling pass.
            int labelMap[] = new int[buffer.array().length];
            // The label count comes back through the one-element count array.
            int ret = native_PurikuraLabelCount(buffer.array(), bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), count, labelMap);
            if (ret != 0) {
                return null;
            }
            // No regions gives null rather than an empty list; an empty list only appears when
            // every region is filtered out below.
            if (count[0] <= 0) {
                return null;
            }
            // Four ints per label plus one unused leading group: the loop reads label i from
            // offset (i + 1) * 4 as x, y, width, height, so with 3 labels the array holds 16 ints
            // and offsets 4, 8 and 12 are read.
            int infoList[] = new int[(count[0] + 1) * 4];
            ret = native_PurikuraInfoList(labelMap, bitmap.getWidth(), bitmap.getHeight(), count[0], infoList);
            if (ret != 0) {
                return null;
            }
            List<Rect> rects = new ArrayList<>();
            for (int i = 0; i < count[0]; i++) {
                Rect rect = new Rect();
                rect.left = infoList[(i + 1) * 4 + 0];
                rect.top = infoList[(i + 1) * 4 + 1];
                rect.right = infoList[(i + 1) * 4 + 0] + infoList[(i + 1) * 4 + 2];
                rect.bottom = infoList[(i + 1) * 4 + 1] + infoList[(i + 1) * 4 + 3];
                // 只保留面积超过整图1%的区域
                if (infoList[(i + 1) * 4 + 2] * infoList[(i + 1) * 4 + 3] > totalSize / 100) {
                    rects.add(rect);
                }
            }
            return rects;
        }
    }

    private native static int native_CalculateRectInfo(int width, int height, int[] points, final int featherSize, final int edgeIntensity, int[] rectInfo, int[] purikuraPoints);
    private native static int native_PurikuraAlpha(final int[] purikuraPoints, final int[] rectInfo, final int featherSize, final int edgeIntensity, byte[] byteArray, final int translateBitmapOfWidth, final int translateBitmapOfHeight);
    private native static int native_PurikuraLabelCount(byte[] byteArray, int width, int height, int width1, int[] count, int[] labelMap);
    private native static int native_PurikuraInfoList(int[] labelMap, int width, int height, int labelCount, int[] infoList);
}
