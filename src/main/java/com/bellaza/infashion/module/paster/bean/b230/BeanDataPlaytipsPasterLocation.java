package com.bellaza.infashion.module.paster.bean.b230;

/**
 * All values arrive as text. For example, rect "0.5,0.5" places the center mid-image.
 */
public class BeanDataPlaytipsPasterLocation {
    public String r; //旋转角度
    public boolean f;//水平翻转
    public String s;//缩放比例
    public String rect; //中心点坐标 x,y构成 x,y的值是中心点的坐标比例相对原图的宽和高的比　
}
