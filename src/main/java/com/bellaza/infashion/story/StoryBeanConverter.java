/*
 * Copies story items from StoryInBean into GalleryInItem objects, one at a time or as a whole
 * list. Fields from extra are copied only when extra is present; width and height are parsed from
 * strings and fall back to 0 on any parse failure. The creation time is parsed and scaled by 1000
 * before being stored with setDataTaken. The list form maps items in order through the single-item
 * form.
 */
package com.bellaza.infashion.story;

import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.bean.StoryInBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StoryBeanConverter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns a new GalleryInItem; item itself must be non-null since its fields are read
     * directly.
     */
    public static GalleryInItem convertToGalleryInItem(StoryInBean.StoryInItemsBean item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 19972, new Class[]{StoryInBean.StoryInItemsBean.class}, GalleryInItem.class)) {
            return (GalleryInItem)PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 19972, new Class[]{StoryInBean.StoryInItemsBean.class}, GalleryInItem.class);
        } else {
            GalleryInItem in = new GalleryInItem();
            in.id = item.id;
            in.pcid = item.pcid;
            in.is_private = item.is_private;
            in.uri_middle = item.url_middle;
            in.uri_origin = item.url_origin;
            in.uri = item.url;
            // path takes the middle-size URL, the same value stored in uri_middle.
            in.path = item.url_middle;
            in.action_gps = item.action_gps;
            if (item.extra != null) {
                in.color = item.extra.color;
                in.wordart = item.extra.wordart;
                in.paster = item.extra.paster;
                in.key = item.extra.key;
                in.hash = item.extra.hash;
                // Both start at 0 and are assigned in order inside one try, so width "640" with
                // height "abc" yields 640 by 0, while a bad width leaves both at 0.
                int width = 0;
                int height = 0;
                try {
                    width = Integer.parseInt(item.extra.width);
                    height = Integer.parseInt(item.extra.height);
                } catch (Exception e) {
                }
                in.width = width;
                in.height = height;
                in.rec_type = item.extra.rec_type;
                in.tag_id = item.extra.tag_id;
                in.cate = item.extra.cate;
                in.channel = item.extra.channel;
            }
            // Every item converted here gets the same fromWhere value.
            in.fromWhere = 100;
            in.location = item.location;
            long dataTaken = 0;
            try {
                // A value that fails to parse leaves dataTaken at 0.
                dataTaken = Long.valueOf(item.created_at);
            } catch (Exception e) {
            }
            // Scaled by 1000, so a created_at of "1500000000" is stored as 1500000000000; a failed
            // parse stores 0.
            in.setDataTaken(dataTaken * 1000);
            return in;
        }

    }

    public static List<GalleryItem> convertToGalleryInList(List<StoryInBean.StoryInItemsBean> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, null, changeQuickRedirect, true, 19973, new Class[]{List.class}, List.class)) {
            return (List<GalleryItem>)PatchProxy.accessDispatch(new Object[]{datas}, null, changeQuickRedirect, true, 19973, new Class[]{List.class}, List.class);
        } else {
            List<GalleryItem> list = new ArrayList<GalleryItem>();
            // An empty input gives an empty list; a null input throws when the loop starts. The
            // result has one entry per input item, in the same order.
            for (StoryInBean.StoryInItemsBean data : datas) {
                list.add(convertToGalleryInItem(data));
            }
            return list;
        }

    }
}
