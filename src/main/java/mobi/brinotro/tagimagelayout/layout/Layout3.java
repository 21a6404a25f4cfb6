/*
 * Three-cell layout: cell 0 takes the full-height left half, and cells 1 and 2 stack top and
 * bottom in the right half. Gaps are GAP_SIZE of the width horizontally and GAP_SIZE of the height
 * vertically, and the aspect ratio is fixed at 1.33.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;

import java.util.List;

/**
 * 三图布局 4/3
 */

public class Layout3 extends LayoutRule {

    public Layout3(List<Rect> rectList) {
        super(rectList);
    }

    @Override
    public Rect getRectInParent(int i, Rect container) {
        Rect rect = new Rect();
        // Indexes outside 0 to 2 match no case and return an empty Rect.
        switch (i) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int) ((container.width()) * (0.5f - GAP_SIZE / 2));
                rect.bottom = container.height();
                break;
            case 1:
                rect.left = (int) ((container.width()) * (0.5f + GAP_SIZE / 2));
                rect.top = 0;
                rect.right = container.width();
                // The vertical gap scales with height: at height 810 the top cell ends near 402
                // and the bottom cell starts near 407.
                rect.bottom = (int) ((container.height()) * (0.5f - GAP_SIZE / 2));
                break;
            case 2:
                rect.left = (int) ((container.width()) * (0.5f + GAP_SIZE / 2));
                rect.top = (int) ((container.height()) * (0.5f + GAP_SIZE / 2));
                rect.right = container.width();
                rect.bottom = container.height();
                break;
        }
        return rect;
    }

    @Override
    public float getAspectRatio() {
        return 1.33f;
    }
}
