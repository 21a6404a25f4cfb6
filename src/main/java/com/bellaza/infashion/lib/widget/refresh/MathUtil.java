package com.bellaza.infashion.lib.widget.refresh;

public class MathUtil {

    /**
     * 根据手指当前移动位置的 X,Y 轴坐标，来判断手指的移动方向
     *
     * @param X1 当前 X 坐标
     * @param X2 上一次 X 坐标
     * @param Y1 当前 Y 坐标
     * @param Y2 上一次 Y 坐标
     * @return true：水平方向移动;false:垂直方向移动
     */
    public static boolean getMotionOrientation(float X1, float X2, float Y1, float Y2) {
        float Xa = X1 - X2;
        float Ya = Y1 - Y2;

        float Xpow = Math.abs(Xa);
        float Ypow = Math.abs(Ya);
        // 此处得到的是两点间的距离
        double Zpow = Math.sqrt(Xpow * Xpow + Ypow * Ypow);
        // 得到与 X 轴的夹角
        int angle = Math.round((float) (Math.asin(Ypow / Zpow) / Math.PI * 180));
        //判断角度是否在 0 到 45 之间
        if (angle >= 0 && angle <= 45) {
            return true;
        } else {
            return false;
        }
    }

}
