/*
 * Six-cell layout on a grid of roughly thirds: cell 0 covers the top-left two-thirds in both
 * directions, cells 1 and 2 stack in the right column, and cells 3, 4 and 5 form the bottom row.
 * The aspect ratio is 1.0028, just over square.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;

import java.util.List;

/**
 * 六图布局 <br><br>
 * <p>
 * | 0  |  1 |  2 |<br><br>
 * <br><br>
 * | 3  |  4 |  5 |
 */

public class Layout6 extends LayoutRule {

    public Layout6(List<Rect> rectList) {
        super(rectList);
    }

    @Override
    public Rect getRectInParent(int i, Rect container) {
        Rect rect = new Rect();

        switch (i) {
            case 0:
                rect.left = 0;
                rect.top = 0;
                rect.right = (int) ((container.width()) * 0.6667);
                rect.bottom = (int) ((container.height()) * 0.6667);
                break;
            case 1:
                rect.left = (int) ((container.width()) * (0.6667 + GAP_SIZE));
                rect.top = 0;
                rect.right = container.width();
                // 0.3315 plus the gap is about 0.3371, which leaves 0.3296 up to 0.6667, so the
                // two small right-column cells come out almost the same height.
                rect.bottom = (int) ((container.height()) * 0.3315);
                break;
            case 2:
                rect.left = (int) ((container.width()) * (0.6667 + GAP_SIZE));
                rect.top = (int) ((container.height()) * (0.3315 + GAP_SIZE));
                rect.right = container.width();
                rect.bottom = (int) ((container.height()) * 0.6667);
                break;


            case 3:
                rect.left = 0;
                rect.top = (int) ((container.height()) * (0.6667 + GAP_SIZE));
                rect.right = (int) ((container.width()) * 0.3315);
                rect.bottom = container.height();
                break;
            case 4:
                rect.left = (int) ((container.width()) * (0.3315 + GAP_SIZE));
                rect.top = (int) ((container.height()) * (0.6667 + GAP_SIZE));
                rect.right = (int) ((container.width()) * 0.6667);
                rect.bottom = container.height();
                break;
            case 5:
                // Cell 5 reuses the left edge of cells 1 and 2, so the right column lines up; at
                // width 1080 it starts at about 726.
                rect.left = (int) ((container.width()) * (0.6667 + GAP_SIZE));
                rect.top = (int) ((container.height()) * (0.6667 + GAP_SIZE));
                rect.right = container.width();
                rect.bottom = container.height();
                break;
        }
        return rect;
    }



    @Override
    public float getAspectRatio() {
        return 1.0028f;
    }
}
