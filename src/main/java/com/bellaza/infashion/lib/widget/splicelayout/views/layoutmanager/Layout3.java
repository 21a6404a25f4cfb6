/*
 * Three cells: position 0 fills the left half at full height, and positions 1 and 2 stack in the
 * right half. The float factors leave a gap of about half a percent at each split.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

public class Layout3 implements SpliceLayoutManager{

    @Override
    public Rect getRect(int position , SpliceLayout layout) {
        Rect rect = new Rect();
        // At 1000 by 1000, cell 0 spans x 0–497 and cells 1 and 2 start at x 502. Cell 1 ends at y
        // 497 and cell 2 starts at y 502. Positions outside 0–2 match no case and return an
        // all-zero Rect.
        switch (position){
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int) (layout.getWidth() * 0.49722221f);
                rect.bottom = layout.getHeight();
                break;
            case 1:
                rect.left = (int) (layout.getWidth() * 0.50277776f);
                rect.top = 0;
                rect.right = layout.getWidth();
                rect.bottom = (int) (layout.getHeight() * 0.49722221f) ;
                break;
            case 2:
                rect.left = (int) (layout.getWidth() * 0.50277776f);
                rect.top = (int) (layout.getHeight() * 0.50277776f);
                rect.right = layout.getWidth();
                rect.bottom = layout.getHeight();
                break;
        }
        return rect;
    }

    @Override
    public float getAspectRatio() {
        return 1.33f;
    }
}
