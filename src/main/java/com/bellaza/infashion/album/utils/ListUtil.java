/*
 * Turns photo query results and per-day story records into flat lists of GalleryItem for display,
 * and makes an independent copy of one GalleryItem by serializing it to memory and reading it
 * back. The story conversion flattens the days in order, optionally putting a header item before
 * each day's photos, and gives the header and photos of one day a shared group key. Each public
 * method first asks PatchProxy whether its id is patched through changeQuickRedirect; if so, it
 * returns the dispatched result and skips its own body.
 */
package com.bellaza.infashion.album.utils;

import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.storymanager.BeanStoryDate;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean isEmpty(List<?> _list) {
        if(PatchProxy.isSupport(new Object[]{_list}, null, changeQuickRedirect, true, 6885, new Class[]{List.class}, Boolean.TYPE)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{_list}, null, changeQuickRedirect, true, 6885, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        // Null and zero-size lists both count as empty, so callers need no separate null check.
        return ((_list == null) || (_list.size() == 0));
    }

    public static List<GalleryItem> convert(List<PhotoBean> _list) {
        if(PatchProxy.isSupport(new Object[]{_list}, null, changeQuickRedirect, true, 6886, new Class[]{List.class}, List.class)){
            return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[]{_list}, null, changeQuickRedirect, true, 6886, new Class[]{List.class}, List.class);
        }
        // Each PhotoBean gives one GalleryItem, in the same order, and an empty list gives an
        // empty result; unlike convertForStory, there is no null guard, so _list must not be null.
        List<GalleryItem> items = new ArrayList<>();
        for(PhotoBean bean : _list){
            items.add(new GalleryItem(bean));
        }
        return items;
    }

    public static List<GalleryItem> convertForStory(List<BeanStoryDate> _list, boolean useHead){
        if(PatchProxy.isSupport(new Object[]{_list, new Byte(useHead ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6887, new Class[]{List.class, boolean.class}, List.class)){
            return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[]{_list, new Byte(useHead ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6887, new Class[]{List.class, boolean.class}, List.class);
        }
        List<GalleryItem> items = new ArrayList<>();
        // Null or empty input returns the fresh empty list, never null.
        if(_list == null || _list.size() == 0){
            return items;
        }
        // group is the zero-based index of the day in _list, stored as a string. For example, two
        // days with 2 and 1 photos and useHead true give header "0", photo "0", photo "0", header
        // "1", photo "1", five items in all.
        int group = 0;
        for(BeanStoryDate day : _list){
            String groupKey = String.valueOf(group);
            if(useHead){
                GalleryItem head = new GalleryItem();
                head.group = groupKey;
                head.textDate = day.sortTime;
                head.textLoc = day.sortLocation;
                // header item type
                head.type = 100;
                items.add(head);
            }
            // A day whose picList is null adds only its header, or nothing when useHead is false,
            // but it still uses up a group number.
            if(day.picList != null){
                for(PhotoBean photo : day.picList){
                    GalleryItem item = new GalleryItem(photo);
                    // photo item type
                    item.type = 200;
                    item.group = groupKey;
                    items.add(item);
                }
            }
            group += 1;
        }
        return items;
    }

    /**
     * 对图片对象内部数据进行深度clone
     */
    public static GalleryItem deepCloneGalleryItem(GalleryItem item) {
        if(PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 6888, new Class[]{GalleryItem.class}, GalleryItem.class)){
            return (GalleryItem) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 6888, new Class[]{GalleryItem.class}, GalleryItem.class);
        }
        // Going through a byte array means the copy shares no object references with the original.
        // Any non-serializable object reached from item makes writeObject throw, and that is an
        // IOException, so the method returns null.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(item);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bis);

            // This success log is written before readObject runs, so it appears even when reading
            // back fails.
            LogUtil.v("InLog","success deepCloneGalleryItem");
            return (GalleryItem) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("InLog","IOException deepCloneGalleryItem");
            return null;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.e("InLog","ClassNotFoundException deepCloneGalleryItem");
            return null;
        }

    }

}
