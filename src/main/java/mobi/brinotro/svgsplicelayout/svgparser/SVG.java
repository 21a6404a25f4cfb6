/*
 * Holds the result of parsing an SVG: the recorded Picture, its bounds, and optional limits that
 * stay null until setLimits sets them. The constructor and setLimits are package-private, so only
 * this package can build or change an instance. createPictureDrawable wraps the same Picture in a
 * new drawable on each call.
 */
package mobi.brinotro.svgsplicelayout.svgparser;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * SVG 类
 *
 */
public class SVG {
    private Picture picture;
    private RectF bounds;
    /**
     * Remains null unless setLimits is called.
     */
    private RectF limits = null;
    SVG(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }
    void setLimits(RectF limits) {
        this.limits = limits;
    }
    /**
     * 创建 PictureDrawable
     *
     * @return PictureDrawable
     */
    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
    /**
     * 获取 Picture 对象
     *
     * @return Picture
     */
    public Picture getPicture() {
        return picture;
    }
    /**
     * 获取Bounds
     *
     * @return RectF
     */
    public RectF getBounds() {
        return bounds;
    }

    /**
     * 获取 Limits
     *
     * @return RectF
     */
    public RectF getLimits() {
        return limits;
    }
}
