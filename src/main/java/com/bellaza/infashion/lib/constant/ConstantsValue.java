/*
 * Holds shared mode ints, set to 1 through 4 in the static initializer, and one static Bitmap slot
 * that any code can read or replace.
 */
package com.bellaza.infashion.lib.constant;

import android.graphics.Bitmap;

/**
 * 共有的常量
 */
public class ConstantsValue {
    public static int OneToOne_MODE;
    public static int ThreeToFour_MODE;

    public static int SMALL_MODE;
    public static int Full_MODE;

    static {
        ThreeToFour_MODE = 1;
        OneToOne_MODE = 2;
        Full_MODE = 3;
        SMALL_MODE = 4;
    }

    public static Bitmap mCurBitmap = null;//当前的图片
}
