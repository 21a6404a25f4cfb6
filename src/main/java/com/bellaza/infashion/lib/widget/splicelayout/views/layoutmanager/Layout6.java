/*
 * Six cells on a three-by-three grid. Position 0 spans the top-left two-by-two block, positions 1
 * and 2 fill the right column beside it, and positions 3 to 5 fill the bottom row. Each band
 * starts about 0.0056 of the size past the previous band's end, which leaves a gap. The aspect
 * ratio is fixed at 1.0028.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

public class Layout6 implements SpliceLayoutManager{

    @Override
    public Rect getRect(int position , SpliceLayout layout) {
        Rect rect = new Rect();
        // At 1000 by 1000, cell 0 spans x and y 0–666. Cells 1 and 2 share x 672–1000, with y
        // 0–331 and 337–666. Cells 3, 4 and 5 share y 672–1000, with x 0–331, 337–666 and
        // 672–1000. Any other position returns an empty Rect.
        switch (position){
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int)(layout.getWidth() * 0.6667);
                rect.bottom = (int)(layout.getHeight() * 0.6667);
                break;
            case 1:
                rect.left = (int)(layout.getWidth() * 0.6722555556900799);
                rect.top = 0;
                rect.right = layout.getWidth();
                rect.bottom = (int)(layout.getHeight() * 0.3315) ;
                break;
            case 2:
                rect.left = (int)(layout.getWidth() * 0.6722555556900799);
                rect.top = (int)(layout.getHeight() * 0.33705555569007994);
                rect.right = layout.getWidth();
                rect.bottom = (int)(layout.getHeight()*0.6667);
                break;
            case 3:
                rect.left = 0;
                rect.top = (int)(layout.getHeight() * 0.6722555556900799);
                rect.right = (int)(layout.getWidth() * 0.3315);
                rect.bottom = layout.getHeight();
                break;
            case 4:
                rect.left = (int)(layout.getWidth() *  0.33705555569007994);
                rect.top = (int)(layout.getHeight() * 0.6722555556900799);
                rect.right = (int)(layout.getWidth() * 0.6667);
                rect.bottom = layout.getHeight();
                break;
            case 5:
                rect.left = (int)(layout.getWidth() *  0.6722555556900799);
                rect.top = (int)(layout.getHeight() * 0.6722555556900799);
                rect.right = layout.getWidth();
                rect.bottom = layout.getHeight();
                break;
        }
        return rect;
    }

    @Override
    public float getAspectRatio() {
        return 1.0028f;
    }
}
