package com.bellaza.infashion.lib.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.publish.BeanPublishRecTagBase;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:RecentPrefs.java
 * @Description:缓存近期的
 */
public class RecentPrefs {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static RecentPrefs sInstance;
    private SpStore mSpStore;

    public static final String PREFERENCE = "com.bellaza.infashion.recentprefs";
    public static final String KEY_RECENT = "Recent";
    // 最近项
    private BeanPublishRecTagBase mRecentTag;

    public RecentPrefs(Context context) {
        mSpStore = new SpStore(context, PREFERENCE);
    }

    public static RecentPrefs getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10794, new Class[0], RecentPrefs.class)) {
            return (RecentPrefs) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10794, new Class[0], RecentPrefs.class);
        } else {
            // Built on first call with the application context. Later calls reuse it.
            if (sInstance == null) {
                sInstance = new RecentPrefs(BaseApplication.getInstance());
            }
            return sInstance;
        }
    }

    public boolean saveToPreference() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10795, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10795, new Class[0], boolean.class);
        } else {//数据序列化
            String recentTag = JSON.toJSONString(mRecentTag);
            mSpStore.put(KEY_RECENT, recentTag);
            return true;
        }
    }


    public BeanPublishRecTagBase getRecentTagBase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10796, new Class[0], BeanPublishRecTagBase.class)) {
            return (BeanPublishRecTagBase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10796, new Class[0], BeanPublishRecTagBase.class);
        } else {
            // An empty string means nothing is stored. The method then returns null and leaves
            // mRecentTag unchanged.
            String recentTag = mSpStore.get(KEY_RECENT, "");
            if (!TextUtils.isEmpty(recentTag)) {//将String转成对象
                mRecentTag = JSON.parseObject(recentTag, BeanPublishRecTagBase.class);
                return mRecentTag;
            }
            return null;
        }

    }

    //获取近期的标签列表
    public List<BeanPublishTag> getRecentTagList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10797, new Class[0], List.class)) {
            return (List<BeanPublishTag>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10797, new Class[0], List.class);
        } else {
            BeanPublishRecTagBase baseTag = getRecentTagBase();
            return baseTag == null ? null : baseTag.data;
        }
    }

    /**
     * 添加最近标签,，去掉重复
     *
     * @param recentTag
     */
    public void addRecentTagWithoutDuplicate(final BeanPublishTag recentTag) {
        if (PatchProxy.isSupport(new Object[]{recentTag}, this, changeQuickRedirect, false, 10798, new Class[]{BeanPublishTag.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recentTag}, this, changeQuickRedirect, false, 10798, new Class[]{BeanPublishTag.class}, Void.TYPE);
            return;
        }
        if (recentTag == null) {
            return;
        }
        // This reads through the singleton and storage, not this instance's field.
        List<BeanPublishTag> list = RecentPrefs.getInstance().getRecentTagList();
        boolean exist = false;
        //去重
        if (list != null && !list.isEmpty()) {
            for (BeanPublishTag tag : list) {//去掉相同的数据
                if (!TextUtils.isEmpty(tag.tag_id)) {
                    // A stored tag with a non-empty tag_id counts as a duplicate only if its id is
                    // "0" and its name matches. Tags with real ids are left to the id check in
                    // addRecentTag.
                    if (!TextUtils.isEmpty(recentTag.tag_name) && !TextUtils.isEmpty(tag.tag_name) && tag.tag_id.equals("0") && tag.tag_name.equals(recentTag.tag_name)) {
                        exist = true;
                        break;
                    }
                } else {
                    // A stored tag with no tag_id is matched by name alone. Empty names never
                    // match.
                    if (!TextUtils.isEmpty(recentTag.tag_name) && !TextUtils.isEmpty(tag.tag_name) && tag.tag_name.equals(recentTag.tag_name)) {
                        exist = true;
                        break;
                    }
                }
            }
        }
        if (!exist) {//如果不存在则添加
            addRecentTag(recentTag);
        }
    }

    /**
     * 缓存一个最新的标签，放在第一位 ;也就代表最多存储10条数据
     *
     * @param recentTag
     * @return
     */
    public boolean addRecentTag(BeanPublishTag recentTag) {
        if (PatchProxy.isSupport(new Object[]{recentTag}, this, changeQuickRedirect, false, 10799, new Class[]{BeanPublishTag.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{recentTag}, this, changeQuickRedirect, false, 10799, new Class[]{BeanPublishTag.class}, boolean.class);
        } else {
            try {
                // getRecentTagBase() reloads mRecentTag from storage whenever something is stored,
                // so this always edits the stored list. Only when nothing is stored does it start
                // a fresh, empty list.
                if (getRecentTagBase() == null) {//construct
                    mRecentTag = new BeanPublishRecTagBase();
                    mRecentTag.data = new ArrayList<BeanPublishTag>();
                }
                // 检测最近存储的项是否存在
                int recentCount = mRecentTag.data.size();
                boolean exist = false;
                for (int i = 0; i < recentCount; i++) {
                    BeanPublishTag recentItem = mRecentTag.data.get(i);
                    // Tag ids match only when they are non-empty and not "0", so tags without a
                    // real id are never treated as equal here. A matching non-empty brand_id also
                    // counts as the same entry.
                    if (!TextUtils.isEmpty(recentItem.tag_id) && !"0".equals(recentItem.tag_id) && recentItem.tag_id.equals(recentTag.tag_id)) {
                        exist = true;
                        break;
                    }
                    if (!TextUtils.isEmpty(recentItem.brand_id) && recentItem.brand_id.equals(recentTag.brand_id)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    // This caps the list at ten, newest first. With 10 items, index 9 is dropped
                    // and the new tag goes in at index 0, leaving 10 again.
                    if (mRecentTag.data.size() > 9) {
                        mRecentTag.data.remove(mRecentTag.data.size() - 1);
                    }
                    mRecentTag.data.add(0, recentTag);
                }
            } catch (Exception localException) {
            }
            return saveToPreference();
        }
    }
}
