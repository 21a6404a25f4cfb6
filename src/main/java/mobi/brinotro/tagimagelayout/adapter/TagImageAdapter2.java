/*
 * Abstract data source for a tag image layout: subclasses give, per position, an image address,
 * its pixel size, its tags and an optional display rect, plus the image count. getId folds these
 * into one change key.
 */
package mobi.brinotro.tagimagelayout.adapter;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.List;

import mobi.brinotro.tagimagelayout.data.TagBeanWrapper;

/**
 * 为了后面处理方便
 * <p/>
 * 1:位置信息（水印和实际图片不是 绝对值的关系）
 * 2:图片的总数量
 * 3:图片的显示分辨率
 * 4:图片加载的地址
 */
public abstract class TagImageAdapter2 {
    public TagImageAdapter2() {
    }

    public abstract String getBitmap(int position);

    public abstract Point getBitMapSize(int position);

    public abstract int getImageCount();

    public abstract List<TagBeanWrapper> getTags(int position);

    public abstract RectF getImgShowRect(int position);

    /**
     * 用于update的时候，检测id是否已经变化。变化了，更新该视图
     */
    public String getId() {
        // Appends every image address in order, then every show rect's four coordinates or the
        // text null. For example, addresses a and b with rects null and (0,0,1,1) give
        // abnull0.00.01.01.0.
        String id = "";
        int count = getImageCount();
        String showRect = "";
        for (int i = 0; i < count; i++) {
            id += getBitmap(i);
            RectF rectF = getImgShowRect(i);
            showRect += (rectF == null) ? ("null") : ("" + rectF.left + rectF.top + rectF.right + rectF.bottom);
        }
        return id + showRect;
    }


}
