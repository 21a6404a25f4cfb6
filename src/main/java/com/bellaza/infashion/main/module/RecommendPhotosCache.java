/*
 * Stores a list of BeanRecommendPhoto as one JSON string under a single key in an SpStore file,
 * and reads it back. setCachedPhotos serializes the list with fastjson and replaces whatever was
 * stored before. getCachedPhotos parses the string back and returns an empty list when nothing is
 * stored or parsing fails. clearCache empties the cache by writing an empty list through
 * setCachedPhotos. getCachedPhoto searches a list the caller has already loaded, so the stored
 * JSON is parsed once and then queried many times.
 */
package com.bellaza.infashion.main.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.util.JSONUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.service.main.BeanRecommendPhoto;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存相册读取到的推荐内容
 */
public class RecommendPhotosCache {
    /**
     * When this is set and PatchProxy reports support for a method, that method's first branch
     * hands the call to the patch and returns its result, skipping the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SP_FILE_NAME = "recommend_photos_cache";
    private static final String KEY_DATA = "data";


    /**
     * 从本地获取相册读取到的推荐内容
     */
    public static List<BeanRecommendPhoto> getCachedPhotos(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14901, new Class[]{Context.class}, List.class)) {
            return (List<BeanRecommendPhoto>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14901, new Class[]{Context.class}, List.class);
        }

        List<BeanRecommendPhoto> res = new ArrayList<>();
        SpStore store = new SpStore(context.getApplicationContext(), SP_FILE_NAME);
        // A missing key comes back as the empty default, so the method returns the empty list
        // created above.
        String json = store.get(KEY_DATA, "");
        if (!json.isEmpty()) {
            try {
                res = JSONObject.parseObject(JSONUtil.toJSONString(json), new TypeReference<List<BeanRecommendPhoto>>() {
                }.getType());
            } catch (Exception e) {
                // Any parse failure is logged with the raw JSON and replaced by an empty list, so
                // a corrupt entry does not reach the caller as an exception.
                LogUtil.e(SP_FILE_NAME, "解析错误：" + json);
                res = new ArrayList<>();
            }
        }
        return res;
    }

    /**
     * 设置相册读取到的推荐内容
     */
    public static boolean setCachedPhotos(Context context, List<BeanRecommendPhoto> datas) {
        if (PatchProxy.isSupport(new Object[]{context, datas}, null, changeQuickRedirect, true, 14902, new Class[]{Context.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, datas}, null, changeQuickRedirect, true, 14902, new Class[]{Context.class, List.class}, Boolean.TYPE)).booleanValue();
        }

        // This is the only path that returns false; every other path writes and returns true.
        if (context.getApplicationContext() == null) {
            return false;
        }
        List<BeanRecommendPhoto> myData = datas;
        // A null list is stored as an empty JSON array, which is how clearCache empties the cache
        // while keeping the key.
        if (myData == null) {
            myData = new ArrayList<>();
        }
        String json = JSONObject.toJSONString(myData);
        SpStore store = new SpStore(context.getApplicationContext(), SP_FILE_NAME);
        // The whole previous list is overwritten, not merged.
        store.put(KEY_DATA, json);
        return true;
    }

    public static void clearCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14903, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14903, new Class[]{Context.class}, Void.TYPE);
        } else {
            setCachedPhotos(context, null);
        }
    }

    public static BeanRecommendPhoto getCachedPhoto(List<BeanRecommendPhoto> recommendDataList, String localPath, long modifyDate) {
        if (PatchProxy.isSupport(new Object[]{recommendDataList, localPath, new Long(modifyDate)}, null, changeQuickRedirect, true, 14904, new Class[]{List.class, String.class, Long.TYPE}, BeanRecommendPhoto.class)) {
            return (BeanRecommendPhoto) PatchProxy.accessDispatch(new Object[]{recommendDataList, localPath, new Long(modifyDate)}, null, changeQuickRedirect, true, 14904, new Class[]{List.class, String.class, Long.TYPE}, BeanRecommendPhoto.class);
        }

        // A null or empty list returns null without looping.
        if (recommendDataList != null && !recommendDataList.isEmpty()) {
            for (BeanRecommendPhoto photo : recommendDataList) {
                // TextUtils.equals treats two nulls as equal, so a null localPath matches an entry
                // whose path is null.
                if (TextUtils.equals(localPath, photo.path)) {
                    // 同一时刻肯定会是同一张照片
                    if (photo.modifyDate == modifyDate) {
                        return photo;
                    }
                }
            }
        }
        return null;
    }
}
