/*
 * Single-cell arrangement: position 0 fills the whole layout, and any other position gets an
 * all-zero Rect. Unlike the other arrangements, its aspect ratio starts at 1.33 and can be changed
 * through setAspectRatio.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

public class Layout1 implements SpliceLayoutManager{

    private float aspectRatio = 1.33f;
    @Override
    public Rect getRect(int position , SpliceLayout layout) {
        Rect rect = new Rect();
        if(position == 0){
            rect.left = 0;
            rect.top = 0;
            rect.right = layout.getWidth();
            rect.bottom = layout.getHeight();
        }
        return rect;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }
}
