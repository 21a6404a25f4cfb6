/*
 * Plain input record for one detection call: type selects the source, with TYPE_ARGB reading
 * bitmap and TYPE_NV21 reading data plus width, height and stride, as InFaceDetector does.
 */
package com.bellaza.infashion.lib.face;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class FaceInput {
    /**
     * {@link #bitmap } 的数据格式
     */
    public static final int TYPE_ARGB = 0;
    /**
     * {@link #data} 的数据格式
     */
    public static final int TYPE_NV21 = 1;

    public static final int TYPE_RGBA = 2;

    public Bitmap bitmap;

    //nv21
    public byte[] data;
    public ByteBuffer buffer;
    public int width;
    //行跨度
    public int stride;
    public int height;
    public int orientation;


    public boolean isNeedBigEye;
    public int type;
    public int workType;
    public int beautyLevel;

}
