/*
 * Two-cell layout that splits the container into full-height left and right halves, separated by
 * one GAP_SIZE of the width, with a fixed 1.33 aspect ratio.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;

import java.util.List;

/**
 * 两图布局 4/3
 */

public class Layout2 extends LayoutRule {

    public Layout2(List<Rect> rectList) {
        super(rectList);
    }

    @Override
    public Rect getRectInParent(int i, Rect container) {
        Rect rect = new Rect();
        if (i == 0) {
            rect.left = 0;
            rect.top = 0;
            // Each half gives up half a gap: at width 1080 the left cell ends near 537 and the
            // right cell starts near 543, leaving about 6 px between them.
            rect.right = (int) ((container.width()) * (0.5 - GAP_SIZE / 2));
            rect.bottom = container.height();
        }

        if (i == 1) {
            rect.left = (int) ((container.width()) * (0.5 + GAP_SIZE / 2));
            rect.top = 0;
            rect.right = container.width();
            rect.bottom = container.height();
        }
        return rect;
    }

    @Override
    public float getAspectRatio() {
        return 1.33f;
    }
}
