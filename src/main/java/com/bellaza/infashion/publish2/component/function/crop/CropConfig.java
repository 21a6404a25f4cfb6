/*
 * Holds crop settings as public mutable fields with defaults: white frame and background colours,
 * fill and empty support on, and an Output holder with a 500 by 500 size that stays null until
 * assigned.
 */
package com.bellaza.infashion.publish2.component.function.crop;

import android.graphics.Color;

public class CropConfig {


    public CropConfig(){

    }

    public Output output;

    public int frameColor = Color.WHITE;
    public int frameMaskColor = 0x80000000;
    public int frameBackgroundColor = Color.WHITE;
    public int fixedRatio = -1;
    public boolean supportFill = true;
    public boolean supportEmpty = true;

    static class Output{
        public int outputWidth = 500;
        public int outputHeight = 500;
        public String outputPath;
    }
}
