/*
 * Empty activity subclass exposing one global mutable flag, false at start.
 */
package com.bellaza.infashion.publish.component.oilpainting;

import com.bellaza.infashion.lib.base.activity.BaseActivity;

public class OilPaintingActivity extends BaseActivity {
    public static boolean USER_PAINT = false;
}
