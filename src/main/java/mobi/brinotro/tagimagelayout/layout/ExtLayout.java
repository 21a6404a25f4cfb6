/*
 * Turns caller-supplied fractional rectangles into pixel rectangles for a container and reports
 * the aspect ratio the layout was built with.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 由比例矩形列表与宽高比构造的布局，所有坐标均按容器宽度换算
 */
public class ExtLayout extends LayoutRule {
    private List<RectF> rectList = new ArrayList<>();
    private float aspectRatio = 1f;

    public ExtLayout(List<RectF> rectFS, float aspectRatio){
        // Copies the elements into its own list, so later adds or removes on the caller's list do
        // not change this layout; the RectF objects themselves are shared.
        this.rectList.addAll(rectFS);
        this.aspectRatio = aspectRatio;
    }
    @Override
    public Rect getRectInParent(int i, Rect container) {
        Rect rect = new Rect();
        // An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        RectF rectF = rectList.get(i);

        // Top and bottom use the width too, so vertical fractions are in width units: at width
        // 1000, a top of 0.25 gives 250 whatever the height; the container's own left and top are
        // not added.
        rect.left=(int)((container.width()) * rectF.left);
        rect.top=(int)((container.width()) * rectF.top);
        rect.right=(int)((container.width()) * rectF.right);
        rect.bottom=(int)((container.width()) * rectF.bottom);

        return rect;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }
}
