/*
 * Four cells in two rows whose vertical splits are offset. The top row divides at 63% of the width
 * and the bottom row at 36%, and the rows divide at 49% of the height. Each following cell starts
 * a small gap past the previous edge. The aspect ratio is fixed at 1.05.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

public class Layout4 implements SpliceLayoutManager{

    @Override
    public Rect getRect(int position , SpliceLayout layout) {
        Rect rect = new Rect();
        // At 1000 by 1000, cell 0 spans x 0–630 and y 0–490, and cell 1 spans x 635–1000 over the
        // same rows. Cell 2 spans x 0–360 and y 495–1000, and cell 3 spans x 365–1000. Other
        // positions return an empty Rect.
        switch (position){
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int) (layout.getWidth() * 0.63);
                rect.bottom = (int) (layout.getHeight() * 0.49);
                break;
            case 1:
                rect.left = (int) (layout.getWidth() * 0.6355555556900799);
                rect.top = 0;
                rect.right = layout.getWidth();
                rect.bottom = (int) (layout.getHeight() * 0.49);
                break;
            case 2:
                rect.left = 0;
                rect.top = (int) (layout.getHeight() * 0.4955555556900799);
                rect.right = (int) (layout.getWidth() * 0.36);
                rect.bottom = layout.getHeight();
                break;
            case 3:
                rect.left = (int) (layout.getWidth() * 0.3655555556900799);
                rect.top = (int) (layout.getHeight() * 0.4955555556900799);
                rect.right = layout.getWidth();
                rect.bottom = layout.getHeight();
                break;
        }
        return rect;
    }

    @Override
    public float getAspectRatio() {
        return 1.05f;
    }
}
