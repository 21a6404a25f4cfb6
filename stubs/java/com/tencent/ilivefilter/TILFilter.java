// Stand-in for the Tencent iLive beauty filter (com.tencent.ilivefilter.TILFilter): smooths and whitens the luma
// plane of YUV frames (I420 1, NV12 2, NV21 3) in place.
package com.tencent.ilivefilter;

import android.content.Context;

public class TILFilter {
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_NV12 = 2;
    public static final int FORMAT_NV21 = 3;

    private int filter = -1;
    private int beauty;
    private int white;
    private boolean destroyed;
    private byte[] tmp;

    public TILFilter(Context context) {
    }

    /** A value below 0 switches the filter off. */
    public void setFilter(int filter) {
        this.filter = filter;
    }

    /** Smoothing level 0..9. */
    public void setBeauty(int level) {
        this.beauty = Math.max(0, Math.min(9, level));
    }

    /** Whitening level 0..9. */
    public void setWhite(int level) {
        this.white = Math.max(0, Math.min(9, level));
    }

    public void destroyFilter() {
        destroyed = true;
        tmp = null;
    }

    /** Filters the frame in place; returns 0, or -1 when the frame was left as it was. */
    public int processData(byte[] data, int len, int width, int height, int format) {
        if (destroyed || filter < 0 || data == null || width <= 0 || height <= 0) {
            return -1;
        }
        if (format < FORMAT_I420 || format > FORMAT_NV21) {
            return -1;
        }
        int size = width * height;
        if (len < size || data.length < size) {
            return -1;
        }
        if (beauty > 0) {
            smooth(data, width, height, beauty);
        }
        if (white > 0) {
            float k = white * 0.03f;
            for (int i = 0; i < size; i++) {
                int y = data[i] & 0xFF;
                data[i] = (byte) Math.min(255, (int) (y + (255 - y) * k));
            }
        }
        return 0;
    }

    /** Blends each luma sample with the mean of its 3x3 neighbourhood. */
    private void smooth(byte[] data, int w, int h, int level) {
        int size = w * h;
        if (tmp == null || tmp.length < size) {
            tmp = new byte[size];
        }
        System.arraycopy(data, 0, tmp, 0, size);
        int a = level * 256 * 6 / 90; // weight of the blurred value out of 256
        for (int y = 1; y < h - 1; y++) {
            int row = y * w;
            for (int x = 1; x < w - 1; x++) {
                int i = row + x;
                int sum = (tmp[i - w - 1] & 0xFF) + (tmp[i - w] & 0xFF) + (tmp[i - w + 1] & 0xFF)
                        + (tmp[i - 1] & 0xFF) + (tmp[i] & 0xFF) + (tmp[i + 1] & 0xFF)
                        + (tmp[i + w - 1] & 0xFF) + (tmp[i + w] & 0xFF) + (tmp[i + w + 1] & 0xFF);
                int blur = sum / 9;
                int orig = tmp[i] & 0xFF;
                data[i] = (byte) ((orig * (256 - a) + blur * a) >> 8);
            }
        }
    }
}
