/*
 * Positions tag items for a view of the given width and height by writing scaled margins, scale
 * and mirror state onto each TagItem in place. It then passes one scale and the same list to the
 * TagLayout. Unlike TagHelper, it keeps every item. setScale and loadTags run even for a null or
 * empty list, and in that case the scale stays at 1.
 */
package com.bellaza.infashion.lib.widget.tag;

import android.content.Context;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TagHelper2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = TagHelper.class.getSimpleName();

    public static void tag(Context context, List<TagItem> dataList, TagLayout layout, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, dataList, layout, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 14076, new Class[]{Context.class, List.class, TagLayout.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, dataList, layout, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 14076, new Class[]{Context.class, List.class, TagLayout.class, int.class, int.class}, Void.TYPE);
            return;
        }
        float realScale = 1;
        if (dataList != null && dataList.size() > 0) {
            // The view width over the screen width. It is only computed when at least one item
            // exists.
            realScale = (float) width / DisplayUtil.getScreenWidth(context);
            float relScale;
            int relativeX, positionX, positionY;
            for (TagItem item : dataList) {
                int width720 = (int) item.w;
                int height1334 = (int) item.h;
                // Same mapping as TagHelper: width 1080 over w 720 gives 1.5, so x 100 becomes a
                // left margin of 150.
                relScale = (float) width / width720;
                relativeX = (int) (item.rx * relScale);
                positionX = (int) (item.x * relScale);
                // Vertical position uses height over h, independent of relScale. Height 2000, h
                // 1000 and y 300 give a top margin of 600.
                positionY = (int) (((float) height / height1334) * item.y);
                item.setLeftMargin(positionX);
                item.setTopMargin(positionY);
                item.setXScale(relScale);
                item.setTransRx(relativeX);
                // Each call recomputes the mirror flag from the item type and overwrites any
                // earlier value. Only RIGHT items are mirrored.
                item.setMirror(item.getType() == TagView2.TYPE.RIGHT);
            }
        }
        layout.setScale(realScale);
        layout.loadTags(dataList);
    }
}
