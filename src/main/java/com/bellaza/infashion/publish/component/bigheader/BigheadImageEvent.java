/*
 * Holds a bitmap and a beyond flag in package-private fields.
 */
package com.bellaza.infashion.publish.component.bigheader;

import android.graphics.Bitmap;

public class BigheadImageEvent {
    boolean beyond;
    Bitmap bitmap;
}
