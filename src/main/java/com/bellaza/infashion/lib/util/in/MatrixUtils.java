/*
 * Small numeric helpers for view transforms: one finds where a rectangle's center lands after a
 * Matrix is applied, and one compares integers within a tolerance. Each method defers to a
 * PatchProxy patch when one is installed.
 */
package com.bellaza.infashion.lib.util.in;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MatrixUtils {

    /**
     * 根据矩阵的参数，获取一个矩形经过变换后的中心点坐标
     *
     * @param matrix 矩阵
     * @param width  原矩形宽
     * @param height 原矩形高
     * @return 变换后的中心点坐标
     */
    public static PointF getCenterPointAfterTransformRectangleByMatrix(Matrix matrix, float width, float height) {
        if(PatchProxy.isSupport(new Object[]{matrix,width,height},null,changeQuickRedirect,true,12280,new Class[]{Matrix.class, float.class, float.class}, PointF.class)){
            return (PointF) PatchProxy.accessDispatch( new Object[]{matrix,width,height},null,changeQuickRedirect,true,12280,new Class[]{Matrix.class, float.class, float.class}, PointF.class);
        }else{
            RectF orgRect = new RectF(0, 0, width, height);
            RectF destRect = new RectF();
            // mapRect stores the axis-aligned bounds of the mapped rectangle. With a scale of 2
            // and a translation of (10, 5), a 100x50 rectangle maps to (10, 5, 210, 105), so the
            // returned center is (110, 55).
            matrix.mapRect(destRect, orgRect);

            return new PointF(destRect.centerX(), destRect.centerY());

        }

    }

    /**
     * 判断两个数是否接近，可允许一定误差
     *
     * @param a    数a
     * @param b    数b
     * @param diff 误差值
     * @return 是否接近，根据给定误差
     */
    public static boolean isApproximateEqual(int a, int b, int diff) {
        if(PatchProxy.isSupport(new Object[]{a,b,diff},null,changeQuickRedirect,true,12281,new Class[]{int.class, int.class, int.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch( new Object[]{a,b,diff},null,changeQuickRedirect,true,12281,new Class[]{int.class, int.class, int.class}, boolean.class);
        }else{
            // The bound is inclusive: a=10, b=13, diff=3 gives true, while diff=2 gives false.
            if (Math.abs(a - b) <= diff) {
                return true;
            } else {
                return false;
            }

        }

    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
