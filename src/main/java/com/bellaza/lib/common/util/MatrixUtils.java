package com.bellaza.lib.common.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * matrix 工具类
 */
public class MatrixUtils {


    /**
     * 获取矩阵(原始矩形)所定义的矩形内，变换矩阵中心点
     * @param matrix 当前变换矩阵
     * @param recWidth 原始矩形的宽度
     * @param recHeight 原始矩形的高度
     * @return 变换后矩形的中心点
     */
    public static PointF getCenterPointAfterTransformRectangleByMatrix(Matrix matrix,float recWidth,float recHeight){
        RectF srcRect = new RectF(0, 0, recWidth, recHeight);

        // mapRect gives the axis-aligned bounds of the mapped rectangle. For affine matrices, its
        // centre is the mapped centre of the original rectangle.
        RectF dstRect = new RectF();
        //变换矩形
        matrix.mapRect(dstRect, srcRect);

        //获取中心点
        PointF rtnPoint = new PointF(dstRect.centerX(), dstRect.centerY());
        return rtnPoint;
    }

    /**
     * 是否近似相等
     * @param wave 误差绝对值
     */
    public static boolean isApproximateEqual(int a,int b,int wave){
        int absDec=Math.abs(a-b);
        // The check is inclusive: a=10, b=13, wave=3 gives true.
        return  absDec<=wave;
    }
}
