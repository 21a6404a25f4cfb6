/*
 * Mutable record for one tag. TagHelper scales its x, rx and y from the w by h frame.
 */
package com.bellaza.infashion.lib.widget.tag;

import android.graphics.drawable.Drawable;

public class TagBean {

    public String content;
    public String id;
    public boolean isMirror;
    public int color;
    public float x;
    public float y;
    public float rx;
    public float ry;
    public float h;
    public float w;
    public Drawable icon;
}
