/*
 * Small list helpers: isEmpty treats a null list and a list of size zero alike, and convert wraps
 * each PhotoBean in a new GalleryItem in the same order.
 */
package com.bellaza.camera.utils;

import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    public static final boolean isEmpty(final List<?> list){
        if (list == null || list.size() == 0){
            return true;
        }
        return false;
    }

    public static List<GalleryItem> convert(List<PhotoBean> list){
        List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();
        // A null list throws NullPointerException here, while an empty list gives an empty result.
        for(PhotoBean bean : list){
            GalleryItem item = new GalleryItem(bean);
            galleryItems.add(item);
        }
        return galleryItems;
    }
}
