/*
 * Holds a timeline row built from the device gallery: its photo list, optional bitmap filter info,
 * title text, place and time, and two display flags.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.diary.DiaryUtils;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BeanTimelineSystemGallery extends BeanTimelineBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Neither flag is read here; both start false.
     */
    public boolean showNodata;
    public boolean isOptimized;
    public List<PhotoBean> photoBeans;
    public List<DiaryUtils.FilterBitmapInfo> bitmapFilters;
    /**
     * Stores the given list reference as is, with no copy, so later changes to that list show
     * here.
     */
    public void setPhotos(List<PhotoBean> photoBeans) {
        this.photoBeans = photoBeans;
    }
    /**
     * These fields follow setPhotos in the source, but the order has no effect on their use.
     */
    public String new_photo_title;// 图标标题
    public String city;// 所在范围
    public String now;// 所在当下具体时间

}
