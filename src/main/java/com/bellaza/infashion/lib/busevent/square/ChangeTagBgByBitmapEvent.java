/*
 * Wraps one Android Bitmap by reference; the event neither copies nor recycles it.
 */
package com.bellaza.infashion.lib.busevent.square;

import android.graphics.Bitmap;

public class ChangeTagBgByBitmapEvent {
    public Bitmap mBgBitmap;

    public ChangeTagBgByBitmapEvent(Bitmap bgBitmap) {
        mBgBitmap = bgBitmap;
    }
}
