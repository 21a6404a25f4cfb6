/*
 * Clamps an image's width-to-height ratio to the range 9/16 to 16/9, and returns 1.33 when either
 * side is zero. For example, 1000x400 gives 2.5, which is returned as 16/9.
 */
package mobi.brinotro.splicelayout;

import mobi.brinotro.splicelayout.bean.InnerImageItem;

public class AspectRatioUtil {
    private static final float MIN_ASPECTRATIO = 9 / 16f;
    private static final float MAX_ASPECTRATIO = 16 / 9f;
    private static final float DEFAULT_ASPECTRATIO = 1.33f;

    public static float getAspectRatioFromData(InnerImageItem imageItem) {
        float ratio = 0.0f;

        if (imageItem.width == 0 || imageItem.height == 0)
            return DEFAULT_ASPECTRATIO;
        if ((ratio = imageItem.width * 1.0f / imageItem.height) <= MIN_ASPECTRATIO)
            return MIN_ASPECTRATIO;
        if (ratio >= MAX_ASPECTRATIO)
            return MAX_ASPECTRATIO;
        return ratio;
    }
}
