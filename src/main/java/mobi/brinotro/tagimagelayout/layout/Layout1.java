/*
 * Single-cell layout: index 0 fills the whole container, and the aspect ratio follows the first
 * image's size, clamped between portrait 9:16 and landscape 16:9.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;

import java.util.List;

/**
 * 单图布局
 */

public class Layout1 extends LayoutRule {

    public Layout1(List<Rect> rectList) {
        super(rectList);
    }

    @Override
    public Rect getRectInParent(int i, Rect container) {
        Rect rect = new Rect();
        // Any other index gets an empty Rect.
        if (i == 0) {
            rect.left = 0;
            rect.top = 0;
            rect.right = container.width();
            rect.bottom = container.height();
        }
        return rect;
    }

    @Override
    public float getAspectRatio() {
        //单图比例根据原图比例决定
        Rect rect = mImageSizeList.get(0);

        float aspectRatio = rect.width() / (float) rect.height();

        // Example: a 4000x1000 image gives 4.0, which is clamped to 16/9; a 1000x3000 image gives
        // 0.33, which is raised to 0.5625.
        if (aspectRatio <= 9f/16){
            aspectRatio = 9f/16;
        }else if (aspectRatio >= 16f/9){
            aspectRatio = 16f/9;
        }
        return aspectRatio;
    }
}
