/*
 * Four-cell layout in two rows split at 49% of the height. The top row divides at 63% of the width
 * and the bottom row at 36%, so the wide cells sit top-left and bottom-right; the aspect ratio is
 * 21:20.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;

import java.util.List;

/**
 * 四图布局 21/20
 */

public class Layout4 extends LayoutRule {

    public Layout4(List<Rect> rectList) {
        super(rectList);
    }

    @Override
    public Rect getRectInParent(int i, Rect container) {
        Rect rect = new Rect();
        switch (i) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int) ((container.width()) * 0.63);
                rect.bottom = (int) ((container.height()) * 0.49);
                break;
            case 1:
                // Unlike Layout2 and Layout3, the whole gap is added after the neighbouring edge
                // instead of being split: at width 1080, cell 0's right edge is at 680 and cell
                // 1's left edge is at 686.
                rect.left = (int) ((container.width()) * (0.63 + GAP_SIZE));
                rect.top = 0;
                rect.right = container.width();
                rect.bottom = (int) ((container.height()) * 0.49);
                break;
            case 2:
                rect.left = 0;
                rect.top = (int) ((container.height()) * (0.49 + GAP_SIZE));
                rect.right = (int) ((container.width()) * 0.36);
                rect.bottom = container.height();
                break;
            case 3:
                rect.left = (int) ((container.width()) * (0.36 + GAP_SIZE));
                rect.top = (int) ((container.height()) * (0.49 + GAP_SIZE));
                rect.right = container.width();
                rect.bottom = container.height();
                break;
        }
        return rect;
    }


    @Override
    public float getAspectRatio() {
        return 21.0f / 20;
    }
}
