/*
 * Base for layouts that map a cell index to a pixel rectangle inside a container and report the
 * container's width-to-height ratio. getInstance picks a fixed layout from the number of image
 * sizes, and getExtInstance builds one from fractional rectangles.
 */
package mobi.brinotro.tagimagelayout.layout;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * 通过layout规则，实现 一个矩形内不同矩形 的布局
 */

public abstract class LayoutRule {
    protected List<Rect> mImageSizeList;

    /**
     * Leaves mImageSizeList null; ExtLayout uses this constructor and never reads the list.
     */
    public LayoutRule() {

    }

    public LayoutRule(List<Rect> rectList) {
        this.mImageSizeList = rectList;
    }

    /**
     * Gap between cells as a fraction of the container side it applies to, which is 3 px on a 540
     * px side.
     */
    public static final float GAP_SIZE = 3f / 540;

    public static LayoutRule getInstance(List<Rect> rectList) {

        if (rectList == null || rectList.size() == 0) {
            throw new IllegalArgumentException("LayoutRule getInstance 参数为0");
        }

        int i = rectList.size();
        if (i == 1) {
            return new Layout1(rectList);
        } else if (i == 2) {
            return new Layout2(rectList);
        } else if (i == 3) {
            return new Layout3(rectList);
        } else if (i == 4) {
            return new Layout4(rectList);
        } else if (i == 5) {
            return new Layout5(rectList);
        } else if (i == 6) {
            return new Layout6(rectList);
        }

        // More than six sizes falls back to Layout1, which positions only index 0, so every cell
        // after the first gets an empty rectangle.
        return new Layout1(rectList);
    }

    /**
     * 根据序号返回在一个矩形内的位置
     *
     * @param i          序号
     * @param parentRect 参照的容器
     * @return 序号对应的矩形Rect
     */
    abstract public Rect getRectInParent(int i, Rect parentRect);

    /**
     * 获取布局宽高比
     *
     * @return 布局宽高比 width/height
     */
    abstract public float getAspectRatio();

    /**
     * 使用RectF[0-1] 以及手动输入宽高比
     * @param aspectRatio 宽高比
     */
    public static LayoutRule getExtInstance(List<RectF> rectFS, float aspectRatio) {

        if (rectFS == null || rectFS.size() == 0) {
            throw new IllegalArgumentException("LayoutRule getInstance 参数为0");
        }

        return new ExtLayout(rectFS,aspectRatio);
    }

}
