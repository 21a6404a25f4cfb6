/*
 * Holds a bitmap and a flag in package-private fields, with no constructor.
 */
package com.bellaza.infashion.module.paster.custom.events;

import android.graphics.Bitmap;

public class BigheadImageEvent {
    Bitmap bitmap;
    boolean beyond;
}
