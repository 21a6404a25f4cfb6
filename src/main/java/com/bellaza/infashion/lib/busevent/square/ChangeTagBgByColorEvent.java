/*
 * Carries one int color value, passed in unchanged at construction.
 */
package com.bellaza.infashion.lib.busevent.square;

public class ChangeTagBgByColorEvent {
    public int mBgColor;

    public ChangeTagBgByColorEvent(int bgColor) {
        mBgColor = bgColor;
    }
}
