/*
 * Keeps the ids of played videos through SpStore under the name "tag_common", saved as TagData
 * JSON under the key "brand_played_video_ids". The JSON is read and parsed only while the
 * singleton's cached TagData is null, and later reads return that same cached list. putPlayedId
 * appends to the cache and then rewrites the whole JSON each time.
 */
package com.bellaza.infashion.module.tag.local;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.common.storage.SpStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TagLocalStore {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance on its first call.
     */
    private static TagLocalStore mTagLocalStore;
    /**
     * Null until the first getPlayedIds or putPlayedId call; after that this class never reloads
     * it from the store.
     */
    private TagData mTagData; //避免多次序列化

    public static TagLocalStore getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16239, new Class[0], TagLocalStore.class)) {
            return (TagLocalStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16239, new Class[0], TagLocalStore.class);
        } else {
            if (mTagLocalStore == null) {
                mTagLocalStore = new TagLocalStore();
            }
            return mTagLocalStore;
        }
    }

    /**
     * Returns the cached list itself, so changes a caller makes to it are part of what putPlayedId
     * saves next.
     */
    public List<String> getPlayedIds(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 16240, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 16240, new Class[]{Context.class}, List.class);
        } else {
            if (mTagData == null) {
                SpStore spStore = new SpStore(context, "tag_common");
                String videoIdJson = spStore.get("brand_played_video_ids", null);

                if (videoIdJson != null) {
                    try {
                        mTagData = JSON.parseObject(videoIdJson, TagData.class);
                        // parseObject may yield null, for example for the text "null"; an explicit
                        // null list is replaced so later add calls have a list to use.
                        if (mTagData == null) {
                            mTagData = new TagData();
                        } else if (mTagData.brandPlayedIds == null) {
                            mTagData.brandPlayedIds = new ArrayList<>();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mTagData = new TagData();
                    }
                } else {
                    mTagData = new TagData();
                }
            }
            return mTagData.brandPlayedIds;
        }
    }

    /**
     * 存储播放过了的话题视频id
     *
     * @param context
     * @param videoId
     */
    public void putPlayedId(Context context, String videoId) {
        if (PatchProxy.isSupport(new Object[]{context, videoId}, this, changeQuickRedirect, false, 16241, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, videoId}, this, changeQuickRedirect, false, 16241, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            // Loads the cache first, so the new id is added to the saved ids instead of replacing
            // them.
            if (mTagData == null) {
                getPlayedIds(context);
            }
            // Duplicates are not checked, so an id played twice is stored twice.
            mTagData.brandPlayedIds.add(videoId);
            String videoIdJson = JSON.toJSONString(mTagData);
            SpStore spStore = new SpStore(context, "tag_common");
            spStore.put("brand_played_video_ids", videoIdJson);
        }
    }

    public static class TagData {
        public List<String> brandPlayedIds = new ArrayList<>(); //播放过的视频id
    }
}
