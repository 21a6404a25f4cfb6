/*
 * Five-cell layout: cell 0 is a large block over the left 66% and top 64%, and cells 1 and 2 stack
 * to its right, split at 32% of the height. Cells 3 and 4 share the bottom row, split at 49% of
 * the width, and the aspect ratio is 24:25.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;

import java.util.List;

/**
 * 五图布局 24/25<br><br>
 * <p>
 * | 0  |  1 |  2 |<br><br>
 * <br><br>
 * | 3  |     4  |
 */

public class Layout5 extends LayoutRule {

    public Layout5(List<Rect> rectList) {
        super(rectList);
    }

    @Override
    public Rect getRectInParent(int i, Rect container) {
        Rect rect = new Rect();
        switch (i) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int) ((container.width()) * 0.66);
                // The 0.64 line is shared: cells 0 and 2 both end there, and the bottom row starts
                // one height-scaled gap below it.
                rect.bottom = (int) ((container.height()) * 0.64);
                break;
            case 1:
                rect.left = (int) ((container.width()) * (0.66 + GAP_SIZE));
                rect.top = 0;
                rect.right = container.width();
                rect.bottom = (int) ((container.height()) * 0.32);
                break;
            case 2:
                rect.left = (int) ((container.width()) * (0.66 + GAP_SIZE));
                rect.top = (int) ((container.height()) * (0.32 + GAP_SIZE));
                rect.right = container.width();
                rect.bottom = (int) ((container.height()) * 0.64);
                break;
            case 3:
                rect.left = 0;
                rect.top = (int) ((container.height()) * (0.64 + GAP_SIZE));
                // Example at width 1000: cell 3 spans 0 to 490, and cell 4 starts at 495 because
                // 1000 times about 0.4956 truncates to 495.
                rect.right = (int) ((container.width()) * 0.49);
                rect.bottom = container.height();
                break;
            case 4:
                rect.left = (int) ((container.width()) * (0.49 + GAP_SIZE));
                rect.top = (int) ((container.height()) * (0.64 + GAP_SIZE));
                rect.right = container.width();
                rect.bottom = container.height();
                break;
        }
        return rect;
    }



    @Override
    public float getAspectRatio() {
        return 24.0f / 25;
    }
}
