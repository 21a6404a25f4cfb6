/*
 * Turns tag records into wrappers positioned for a view of the given width and height. It then
 * hands all of them to the TagLayer in one refreshTags call. Only the first 8 tags are kept. A
 * null list does nothing, while an empty list still refreshes the layer with no tags.
 */
package com.bellaza.infashion.lib.widget.tag;

import android.content.Context;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TagHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = TagHelper.class.getSimpleName();

    public static void tag(Context context, List<TagBean> dataList, TagLayer layer, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, dataList, layer, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 14075, new Class[]{Context.class, List.class, TagLayer.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, dataList, layer, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 14075, new Class[]{Context.class, List.class, TagLayer.class, int.class, int.class}, Void.TYPE);
            return;
        }
        if (dataList != null) {
            List<TagBean> finalDataList = dataList;
            // Copies the first 8 items into a new list, so the caller's list is left unchanged.
            if (dataList.size() > 8) {
                finalDataList = new ArrayList<>();
                for (int index = 0; index < 8; index++) {
                    finalDataList.add(dataList.get(index));
                }
            }

            int[] widthHeight = {width, height};
            float realScale = (float) width / DisplayUtil.getScreenWidth(context);
            float relScale;
            float transX;
            float transY;
            List<TagBeanWrapper> data = new ArrayList<>();
            for (TagBean bean : finalDataList) {
                int dstWidth = (int) bean.w;
                int dstHeight = (int) bean.h;
                // This factor maps the tag's frame width onto the view. Width 1080 and w 720 give
                // 1.5, so x 100 becomes 150 and rx 40 becomes 60. A w below 1 truncates to 0,
                // which makes the float factor infinite.
                relScale = (float) width / dstWidth;
                transX = (int) (bean.rx * relScale);
                float x = (int) (bean.x * relScale);
                // y is scaled by height over h on its own, so the vertical ratio can differ from
                // relScale. Height 2000, h 1000 and y 300 give 600.
                transY = (int) (((float) height / dstHeight) * bean.y);
                // The argument order puts the scaled x into mTransX and transX, which holds the
                // scaled rx, into mTransRx.
                data.add(new TagBeanWrapper(bean, realScale, relScale, x, transX, transY, bean.isMirror));
            }
            layer.refreshTags(data);
        }
    }
}
