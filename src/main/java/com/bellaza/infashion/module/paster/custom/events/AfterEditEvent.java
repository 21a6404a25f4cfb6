/*
 * Carries one bitmap, set by the constructor, in a public field.
 */
package com.bellaza.infashion.module.paster.custom.events;

import android.graphics.Bitmap;

public class AfterEditEvent {
    public Bitmap mBitmap;

    public AfterEditEvent(Bitmap b) {
        this.mBitmap = b;
    }

}
