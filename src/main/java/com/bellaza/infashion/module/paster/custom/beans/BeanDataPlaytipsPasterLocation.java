package com.bellaza.infashion.module.paster.custom.beans;

/**
 * Angle, area and scale arrive as strings, and callers must parse them.
 */
public class BeanDataPlaytipsPasterLocation {

    public String r;//角度
    public String rect;//区域
    public String s;//缩放比例
    public boolean f;//true表示替换其他
}
