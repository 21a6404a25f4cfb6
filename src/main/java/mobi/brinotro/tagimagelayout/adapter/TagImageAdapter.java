/*
 * Abstract source of everything a tag image layout needs. For each image position it gives the
 * source string, the pixel size, the display rect and the touch listeners. It also gives values
 * for the whole layout. The optional hooks default to no mask, empty layout and theme names, no
 * layout rule, background color -1 and no background URI. getId joins these values into one
 * string, so adapters that share a theme, layout, images, masks and rects get equal ids.
 */
package mobi.brinotro.tagimagelayout.adapter;

import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget;

public abstract class TagImageAdapter {

    /**
     * 获取图片数量
     */
    public abstract int getImageCount();

    public abstract Point getBitMapSize(int position);

    public abstract String getBitmap(int position);

    public String getMaskBitmap(int position) {
        return null;
    }

    public abstract PartImgViewTarget.TargetLongPressListener getTargetLongPressListener(int position);

    public abstract PartImgViewTarget.TargetOnClickListener getImageClickListener(int position);

    public abstract RectF getImgShowRect(int position);

    public String getLayoutName() {
        return "";
    }

    public String getThemeName() {
        return "";
    }

    public LayoutRule getLayoutRule() {
        return null;
    }

    /**
     * 获取背景颜色，默认白色
     */
    @ColorInt
    public int getBackgroundColor() {
        // -1 is 0xFFFFFFFF as an ARGB color int.
        return -1;
    }

    public String getBackgroundUri() {
        return null;
    }

    /**
     * 由主题、布局、图片、蒙版和显示区域拼接出唯一标识
     */
    public String getId() {
        String iconPath = "";
        String maskPath = "";
        String locString = "";
        // The count is read once. Null paths and masks join the string as the text "null". All
        // rect text comes after all the paths. For example, theme "t", layout "l" and one image
        // "a" with no mask and a null rect give "tlanullnull".
        int count = getImageCount();
        String id = getThemeName() + getLayoutName();
        for (int i = 0; i < count; i++) {
            iconPath = getBitmap(i);
            maskPath = getMaskBitmap(i);
            id += iconPath + maskPath;
            RectF rectF = getImgShowRect(i);
            String loc = "";
            if (rectF == null) {
                loc = "null";
            } else {
                // The four floats are joined with no separator, so a rect of 0,0,1,1 becomes
                // "0.00.01.01.0".
                loc += "" + rectF.left + rectF.top + rectF.right + rectF.bottom;
            }
            locString += loc;
        }
        id += locString;
        return id;
    }

}
