/*
 * Detects a green region in a camera frame through ColorUtil.detectGreen, which fills a mask, its
 * dimensions, a bounding rectangle and key points. When lastItemEnable is set, it samples the mask
 * on a coarse grid inside the bound and returns normalized point coordinates, each tagged with a
 * value from RANDOMNUM. Per-cell flags in lastItems persist between calls: the first sampled frame
 * reads the mask, later frames reuse the previous flags until the bound's normalized size moves by
 * 0.1 or more, which drops the points and flags a stability reset. The mask, points and index
 * buffers are reused across calls and handed to results directly, so each call overwrites them.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.Rect;

import com.bellaza.infashion.imagebase.ColorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GreenObjectDetect {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 绿色pixel位置index
     */
    private int[] indexs;
    /**
     * 绿色pixel位置x,y
     */
    private float[] points;
    /**
     * Holds 33 values, each of 0 to 32 exactly once; grid cell h is tagged with RANDOMNUM[h % 33].
     */
    private final int[] RANDOMNUM =
            {17, 25, 0, 7, 30, 8, 26, 28, 5, 23, 21, 10, 18, 6, 31, 22, 15, 1, 24, 11, 12, 16, 32, 2, 19, 3, 4, 20, 29, 9, 14, 13, 27};
    private final int RANDON_COUNT = RANDOMNUM.length;
    /**
     * Capacity of points (two floats per point), indexs and lastItems.
     */
    private final int MAX_PT_SIZE = 1000;
    /**
     * mask数据
     */
    private byte[] mask;
    /**
     * mask的width,height
     */
    private int[] maskSize;
    private float[] kpts;
    /**
     * True while the grid flags from a previous frame are reused instead of reading the mask.
     */
    private boolean hasLastItem;
    /**
     * Normalized average of the bound's width and height, recorded on the frame when sampling
     * starts.
     */
    private float lastSize;
    /**
     * mask中元素状态
     */
    private boolean[] lastItems;
    /**
     * 返回的x,y,width,height
     */
    private int[] rect = new int[4];

    public GreenObjectDetect() {

    }

    /**
     * A method, not a constructor, despite its name; it returns null when nothing green is found.
     */
    public GreenObjectInfo GreenObjectDetect(byte[] data, int srcImageW, int srcImageH, int bitIndex, int currentTrackStatus, boolean lastItemEnable) {
        if(PatchProxy.isSupport(new Object[]{data, new Integer(srcImageW), new Integer(srcImageH), new Integer(bitIndex), new Integer(currentTrackStatus), new Byte(lastItemEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10669, new Class[]{byte[].class, int.class, int.class, int.class, int.class, boolean.class}, GreenObjectInfo.class)){
            return (GreenObjectInfo)PatchProxy.accessDispatch(new Object[]{data, new Integer(srcImageW), new Integer(srcImageH), new Integer(bitIndex), new Integer(currentTrackStatus), new Byte(lastItemEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10669, new Class[]{byte[].class, int.class, int.class, int.class, int.class, boolean.class}, GreenObjectInfo.class);
        }
        // Key-point and mask buffers are reallocated only when the track status or frame size
        // changes.
        if (kpts == null || kpts.length != currentTrackStatus * 2) {
            kpts = new float[currentTrackStatus * 2];
        }
        if (mask == null || mask.length != srcImageW * srcImageH) {
            mask = new byte[srcImageW * srcImageH];
        }
        if (maskSize == null) {
            maskSize = new int[2];
        }
        // The three per-point arrays are allocated together, once, on the first call.
        if (points == null) {
            points = new float[MAX_PT_SIZE * 2];
            indexs = new int[MAX_PT_SIZE];
            lastItems = new boolean[MAX_PT_SIZE];
        }

        // Fills rect as x, y, width, height in source pixels, along with kpts, mask and maskSize;
        // a count of zero or below means no detection.
        int n = ColorUtil.detectGreen(data, srcImageW, srcImageH, bitIndex, currentTrackStatus, rect, kpts, mask, maskSize);
        if (n <= 0) {
            // Clearing this makes the next successful detection sample the mask again.
            hasLastItem = false;
            return null;
        } else {
            GreenObjectInfo mObjectResult = new GreenObjectInfo();
            // Converts x, y, width, height into left, top, right, bottom.
            Rect bound = new Rect(rect[0],rect[1],rect[0]+rect[2],rect[1]+rect[3]);
            mObjectResult.setmRect(bound);
            mObjectResult.setWidth(maskSize[0]);
            mObjectResult.setHeight(maskSize[1]);

            int ptCount = 0;
            if (lastItemEnable) {

                float rscale = 1.f / (float) srcImageW;
                float rscaleb = 1.f / (float) srcImageH;
                // Maps source pixels to mask cells: a 640-pixel-wide source with a 160-wide mask
                // gives scalex 0.25.
                float scalex = maskSize[0] * rscale;
                float scaley = maskSize[1] * rscaleb;
                float invScalex = 1.f / maskSize[0];
                float invScaley = 1.f / maskSize[1];
                int n2 = maskSize[0] * maskSize[1];
                // The grid step is 6% of the mask height, for example a 160-row mask gives a step
                // of 9 cells.
                int phase = (int) (0.06f * maskSize[1]);
                int px;
                float x, y;
                int k = 0;
                boolean flag;
                float averageWidth;
                //减小遍历个数
                int x0 = (int) (bound.left * scalex);
                int x1 = (int) (bound.right * scalex);
                int y0 = (int) (bound.top * scaley);
                int y1 = (int) (bound.bottom * scaley);
                // Slots reserved per grid row, at least 19: x0=20, x1=110 and phase 9 give
                // (90+8)/9=10, so 19 is used.
                int stride = Math.max(19, (x1 - x0 + phase - 1) / phase);
                for (int j = y0; j < y1; j += phase, ++k) {
                    int mi = j * maskSize[0];
                    // Each grid row starts at slot k*stride of lastItems, so a cell keeps its slot
                    // across frames while the bounds give the same grid.
                    for (int i = x0, h = k * stride; i < x1; i += phase, ++h) {
                        flag = false;
                        px = mi + i;
                        // Cells outside the mask clear their flag so the next frame does not reuse
                        // them.
                        if (px < 0 || px >= n2) {
                            lastItems[h] = flag;
                            continue;
                        }

                        // On the first sampled frame a cell is taken if its mask byte is positive;
                        // afterwards the previous frame's flag is reused and the mask is not read.
                        if (!hasLastItem) {
                            if (mask[px] > 0) {
                                flag = true;
                            }
                        } else if (lastItems[h]) {
                            flag = true;
                        }

                        if (flag) {
                            // Points are stored as fractions of the mask's width and height.
                            x = i * invScalex;
                            y = j * invScaley;
                            points[ptCount << 1] = x;
                            points[((ptCount << 1) + 1)] = y;
                            indexs[ptCount] = RANDOMNUM[h % RANDON_COUNT];
                            ++ptCount;
                        }
                        lastItems[h] = flag;
                    }
                }

                // Mean of the bound's width as a fraction of the source width and its height as a
                // fraction of the source height.
                averageWidth = (rect[2] * rscale + rect[3] * rscaleb) * 0.5f;
                if (!hasLastItem) {
                    lastSize = averageWidth;
                }
                // Sampling continues only while the size stays within 0.1 of lastSize: 0.30 then
                // 0.35 keeps it, 0.30 then 0.45 ends it.
                hasLastItem = Math.abs(lastSize - averageWidth) < 0.1f;
                mObjectResult.setresetStable(!hasLastItem);
            } else {
                hasLastItem = false;
            }

            if (hasLastItem) {
                mObjectResult.setmCount(ptCount);
                // These are the detector's own buffers, so the next call overwrites what this
                // result refers to.
                mObjectResult.setmPoints(points);
                mObjectResult.setmIndex(indexs);
            } else {
                mObjectResult.setmCount(0);
                mObjectResult.setmPoints(null);
                mObjectResult.setmIndex(null);
            }
            // The mask is also the shared buffer and is rewritten by the next detection.
            mObjectResult.setmMask(mask);
            return mObjectResult;
        }
    }
}
