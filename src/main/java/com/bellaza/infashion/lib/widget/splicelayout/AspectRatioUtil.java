/*
 * Computes a width-to-height ratio for a story image from its stored size strings. When a local
 * image has no stored size, it measures the bitmap and writes the size back onto the bean. A 133
 * by 100 default covers a missing side, and the result is clamped to a fixed range.
 */
package com.bellaza.infashion.lib.widget.splicelayout;

import android.graphics.Point;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AspectRatioUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float getAspectRatioFromData(BeanStoryNodeImage nodeImage) {
        // As in the other patched methods, a registered replacement returns its value and the
        // computation below is skipped.
        if (PatchProxy.isSupport(new Object[]{nodeImage}, null,changeQuickRedirect, true, 13845, new Class[]{ BeanStoryNodeImage.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{ nodeImage}, null, changeQuickRedirect, true, 13845, new Class[]{ BeanStoryNodeImage.class}, Float.TYPE)).floatValue();
        } else {
            int width = 0;
            int height = 0;

            // If parsing fails partway, whatever was already parsed is kept: width "400" with
            // height "abc" keeps width 400 and height 0, which later falls back to the default.
            if (!TextUtils.isEmpty(nodeImage.width) && !TextUtils.isEmpty(nodeImage.height)) {
                try {
                    width = Integer.parseInt(nodeImage.width);
                    height = Integer.parseInt(nodeImage.height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //本地图片手动识别下
            if ("locale".equals(nodeImage.image.type) && width <= 0 && height <= 0) {
                Point point = new Point();
                BitmapUtil.caculateBitmapWH(nodeImage.image.getShowUri(), point);
                width = point.x;
                height = point.y;
                nodeImage.width = width + "";
                nodeImage.height = height + "";
            }

            // If either side is zero, the 133 by 100 default is used, giving a ratio of about
            // 1.33.
            if (width == 0 || height == 0) {
                LogUtil.e("AspectRatioUtil", "没有设置尺寸");
                width = 133;
                height = 100;
            }

            float aspectRatio = (float) width / (float) height;
            // The ratio is held within 0.5625 to 1.7777778: 400 by 1000 gives 0.4, which returns
            // 0.5625, and a negative size from the strings also ends at 0.5625.
            if (aspectRatio <= 0.5625F) {
                aspectRatio = 0.5625F;
            } else if (aspectRatio >= 1.7777778F) {
                aspectRatio = 1.7777778F;
            }

            return aspectRatio;
        }
    }
}
