/*
 * Five cells: a large cell at the top left, two stacked cells in the right column beside it, and
 * two cells across the bottom band. Each cell that follows a shared edge starts about 0.0056 of
 * the size past it, which leaves a gap. The aspect ratio is fixed at 0.96.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.layoutmanager;

import android.graphics.Rect;

import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;

public class Layout5 implements SpliceLayoutManager{

    @Override
    public Rect getRect(int position , SpliceLayout layout) {
        Rect rect = new Rect();
        // At 1000 by 1000, cell 0 spans x 0–660 and y 0–640. Cell 1 spans x 665–1000 and y 0–320,
        // and cell 2 spans x 665–1000 and y 325–640. Cell 3 spans x 0–490 and y 645–1000, and cell
        // 4 spans x 495–1000 over the same rows. Positions outside 0–4 yield an all-zero Rect.
        switch (position){
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int)(layout.getWidth() * 0.66);
                rect.bottom = (int)(layout.getHeight() * 0.64);
                break;
            case 1:
                rect.left = (int)(layout.getWidth() * 0.66555555569008);
                rect.top = 0;
                rect.right = layout.getWidth();
                rect.bottom = (int)(layout.getHeight() * 0.32) ;
                break;
            case 2:
                rect.left = (int)(layout.getWidth() * 0.66555555569008);
                rect.top = (int)(layout.getHeight() * 0.32555555569007993);
                rect.right = layout.getWidth();
                rect.bottom = (int)(layout.getHeight()*0.64);
                break;
            case 3:
                rect.left = 0;
                rect.top = (int)(layout.getHeight() * 0.6455555556900799);
                rect.right = (int)(layout.getWidth() * 0.49);
                rect.bottom = layout.getHeight();
                break;
            case 4:
                rect.left = (int)(layout.getWidth() * 0.4955555556900799);
                rect.top = (int)(layout.getHeight() * 0.6455555556900799);
                rect.right = layout.getWidth();
                rect.bottom = layout.getHeight();
                break;
        }
        return rect;
    }

    @Override
    public float getAspectRatio() {
        return 0.96f;
    }
}
