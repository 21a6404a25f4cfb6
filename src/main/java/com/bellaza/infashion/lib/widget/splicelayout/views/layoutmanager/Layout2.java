/*
 * Two side-by-side cells, each at full height. The left cell ends just under half the width and
 * the right one starts just over half, which leaves a gap. At width 1080 the left cell spans 0–536
 * and the right spans 543–1080. Other positions get an empty Rect.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

public class Layout2 implements SpliceLayoutManager{

    @Override
    public Rect getRect(int position , SpliceLayout layout) {
        Rect rect = new Rect();
        if(position == 0){
            rect.left = 0;
            rect.top = 0;
            rect.right = (int) (layout.getWidth() * 0.49722222215496004);
            rect.bottom = layout.getHeight();
        }
        if(position == 1){
            rect.left = (int) (layout.getWidth() * 0.50277777784504);
            rect.top = 0;
            rect.right = layout.getWidth();
            rect.bottom = layout.getHeight();
        }

        return rect;
    }

    @Override
    public float getAspectRatio() {
        return 1.33f;
    }
}
