/*
 * Keeps two kinds of publish-screen history in one SpStore file as JSON: a most-recent-first list
 * of at most ten tags, and a usage count per filter. The tag methods re-read the stored tag object
 * on each read, change mRecentTag in memory and write it back through saveToPreference. The filter
 * methods share mRecentFilter, which getRecentFilter parses from the store once and then serves
 * from memory. init rebuilds it for the current filter list, and increment and popup update it;
 * each of them then writes it back. Counts are matched to filters by getOrder(), which increment
 * and popup call a position.
 */
package com.bellaza.infashion.lib.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.publish.BeanPublishRecTagBase;
import com.bellaza.infashion.lib.bean.publish.BeanPublishRecentFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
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

    /**
     * Each method that begins with PatchProxy.isSupport passes this field; when isSupport reports
     * true, the method body is skipped and the value from PatchProxy.accessDispatch is returned
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RecentPrefs sInstance;
    private SpStore mSpStore;

    public static final String PREFERENCE = "com.bellaza.infashion.recentprefs";
    public static final String KEY_RECENT = "Recent";
    public static final String KEY_RECENT_FILTER = "RecentFilter";
    // 最近项
    private BeanPublishRecTagBase mRecentTag;
    // 滤镜使用次数
    private BeanPublishRecentFilter mRecentFilter;
    // 当前滤镜列表
    private List<BeanPublishFilter> mFilters;

    /**
     * The constructor is public, so extra instances can be made on the same preference file; each
     * keeps its own mRecentTag and mRecentFilter caches.
     */
    public RecentPrefs(Context context) {
        mSpStore = new SpStore(context, PREFERENCE);
    }

    public static RecentPrefs getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10794, new Class[0], RecentPrefs.class)) {
            return (RecentPrefs) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10794, new Class[0], RecentPrefs.class);
        } else {
            // The shared instance is created on first call with the application object as context;
            // there is no locking around this check.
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
            // The whole mRecentTag object replaces the previous JSON under KEY_RECENT; the method
            // returns true whatever put does.
            String recentTag = JSON.toJSONString(mRecentTag);
            mSpStore.put(KEY_RECENT, recentTag);
            return true;
        }
    }


    public BeanPublishRecTagBase getRecentTagBase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10796, new Class[0], BeanPublishRecTagBase.class)) {
            return (BeanPublishRecTagBase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10796, new Class[0], BeanPublishRecTagBase.class);
        } else {
            // The store is read on every call rather than the cached mRecentTag; when nothing is
            // stored, mRecentTag is left as it was and null is returned.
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
            // Returns the live data list of the freshly parsed object, or null when nothing has
            // been stored yet.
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
        // Reads through the shared instance, which uses the same PREFERENCE file as this one.
        List<BeanPublishTag> list = RecentPrefs.getInstance().getRecentTagList();
        boolean exist = false;
        //去重
        if (list != null && !list.isEmpty()) {
            for (BeanPublishTag tag : list) {//去掉相同的数据
                // A stored tag with a non-empty tag_id counts as the same only when its tag_id is
                // "0" and the names match; a stored tag with no tag_id matches on name alone. For
                // example, stored {tag_id "0", name "red"} blocks a new "red", but stored {tag_id
                // "15", name "red"} does not, and that case is left to the id check in
                // addRecentTag.
                if (!TextUtils.isEmpty(tag.tag_id)) {
                    if (!TextUtils.isEmpty(recentTag.tag_name) && !TextUtils.isEmpty(tag.tag_name) && tag.tag_id.equals("0") && tag.tag_name.equals(recentTag.tag_name)) {
                        exist = true;
                        break;
                    }
                } else {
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
                // getRecentTagBase refreshes mRecentTag from the store; a new empty object is
                // built only when nothing is stored. Any exception in this block, such as a stored
                // object whose data is null, is swallowed and the current mRecentTag is still
                // saved.
                if (getRecentTagBase() == null) {//construct
                    mRecentTag = new BeanPublishRecTagBase();
                    mRecentTag.data = new ArrayList<BeanPublishTag>();
                }
                // 检测最近存储的项是否存在
                int recentCount = mRecentTag.data.size();
                boolean exist = false;
                for (int i = 0; i < recentCount; i++) {
                    BeanPublishTag recentItem = mRecentTag.data.get(i);
                    // An item whose tag_id is "0" never matches by id. An item also counts as
                    // present when its non-empty brand_id equals the new tag's brand_id.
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
                    // A list of ten or more loses its last item before the new tag goes in at
                    // index 0, so a full list stays at ten: ten items, index 9 removed, then one
                    // inserted.
                    if (mRecentTag.data.size() > 9) {
                        mRecentTag.data.remove(mRecentTag.data.size() - 1);
                    }
                    mRecentTag.data.add(0, recentTag);
                }
            } catch (Exception localException) {
            }
            // The tag is saved even when it was already present or the block above threw.
            return saveToPreference();
        }
    }

    /**
     * 读取滤镜使用次数，列表中每个滤镜一项，按滤镜位置对应；新滤镜从0次开始
     *
     * @param filters 当前滤镜列表
     */
    public void init(List<BeanPublishFilter> filters) {
        // The list is kept so resetRatio can change these same filter objects later.
        mFilters = filters;
        BeanPublishRecentFilter stored = getRecentFilter();
        BeanPublishRecentFilter recent = new BeanPublishRecentFilter();
        recent.filterCounts = new ArrayList<BeanPublishRecentFilter.BeanFilterCount>();
        if (filters != null) {
            for (BeanPublishFilter filter : filters) {
                BeanPublishRecentFilter.BeanFilterCount filterCount = new BeanPublishRecentFilter.BeanFilterCount();
                filterCount.filter = filter;
                // Counts carry over by order. For example, if stored holds {order 3, count 5} and
                // the new list has orders 0 to 5, order 3 gets 5 and every other order gets 0.
                // Stored entries whose order is not in the new list are dropped.
                BeanPublishRecentFilter.BeanFilterCount old = findFilterCount(stored, filter.getOrder());
                filterCount.count = old == null ? 0 : old.count;
                recent.filterCounts.add(filterCount);
            }
        }
        // The cache is replaced, so later getRecentFilter calls return this rebuilt object without
        // reading the store again.
        mRecentFilter = recent;
        saveRecentFilter();
    }

    /**
     * 把init传入的滤镜强度恢复为默认值
     */
    public void resetRatio() {
        if (mFilters == null) {
            return;
        }
        for (BeanPublishFilter filter : mFilters) {
            if (filter != null && filter.mFilters != null && filter.mFilters.size() > 0) {
                BeanPublishFilter.BeanFilter beanFilter = filter.mFilters.get(0);
                // Only the first BeanFilter of each filter is changed. These two keys get full
                // strength 1.0, and every other key gets 0.8.
                if ("IF_COLOR_BALANCE_BW_FILTER".equals(beanFilter.key) || "IF_CHAPLIN_FILTER".equals(beanFilter.key)) {
                    beanFilter.mFilterRatio = 1.0f;
                } else {
                    beanFilter.mFilterRatio = 0.8f;
                }
            }
        }
    }

    /**
     * 某个位置的滤镜使用次数加一
     *
     * @param position 滤镜位置
     */
    public void increment(int position) {
        // If init was never called, this works on whatever is stored, or on a new empty object.
        BeanPublishRecentFilter recent = getRecentFilter();
        if (recent == null) {
            recent = new BeanPublishRecentFilter();
        }
        if (recent.filterCounts == null) {
            recent.filterCounts = new ArrayList<BeanPublishRecentFilter.BeanFilterCount>();
        }
        BeanPublishRecentFilter.BeanFilterCount filterCount = findFilterCount(recent, position);
        // An unknown position gets a new filter entry whose first BeanFilter takes that position.
        // This relies on BeanPublishFilter.init() filling mFilters; otherwise get(0) throws. The
        // entry is appended, so its count ends at 1.
        if (filterCount == null) {
            filterCount = new BeanPublishRecentFilter.BeanFilterCount();
            filterCount.filter = new BeanPublishFilter();
            filterCount.filter.init();
            filterCount.filter.mFilters.get(0).mFilterPosition = position;
            recent.filterCounts.add(filterCount);
        }
        filterCount.count++;
        mRecentFilter = recent;
        saveRecentFilter();
    }

    /**
     * 使用次数最多的滤镜位置，次数相同时都返回；没有用过的滤镜时返回空数组
     */
    public int[] getMaxPosition() {
        BeanPublishRecentFilter recent = getRecentFilter();
        if (recent == null || recent.filterCounts == null) {
            return new int[0];
        }
        // max starts at 0, so entries with a count of 0 or less never count, and an all-zero list
        // returns an empty array. Example: counts [2,5,5,0] for orders [0,1,2,3] give max 5 and
        // the result [1,2].
        int max = 0;
        for (BeanPublishRecentFilter.BeanFilterCount filterCount : recent.filterCounts) {
            if (filterCount.count > max) {
                max = filterCount.count;
            }
        }
        if (max == 0) {
            return new int[0];
        }
        List<Integer> positions = new ArrayList<Integer>();
        for (BeanPublishRecentFilter.BeanFilterCount filterCount : recent.filterCounts) {
            // Entries with no filter are skipped here even when they hold the maximum count.
            if (filterCount.count == max && filterCount.filter != null) {
                positions.add(filterCount.filter.getOrder());
            }
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = positions.get(i);
        }
        return result;
    }

    /**
     * 把这些位置的滤镜移到最近列表的最前面
     */
    public void popup(int[] positions) {
        BeanPublishRecentFilter recent = getRecentFilter();
        if (positions == null || recent == null || recent.filterCounts == null) {
            return;
        }
        // Walking from last to first and moving each entry to the front keeps the given order. For
        // example, [a0,a1,a2,a3] with positions [2,3] becomes [a3,a0,a1,a2] and then
        // [a2,a3,a0,a1]. Positions with no entry are skipped.
        for (int i = positions.length - 1; i >= 0; i--) {
            BeanPublishRecentFilter.BeanFilterCount filterCount = findFilterCount(recent, positions[i]);
            if (filterCount != null) {
                recent.filterCounts.remove(filterCount);
                recent.filterCounts.add(0, filterCount);
            }
        }
        mRecentFilter = recent;
        saveRecentFilter();
    }

    private BeanPublishRecentFilter getRecentFilter() {
        if (mRecentFilter == null) {
            // The store is read only while the cache is null; a parse failure leaves it null. Once
            // it is set, later writes to the store by other instances are not seen.
            String recentFilter = mSpStore.get(KEY_RECENT_FILTER, "");
            if (!TextUtils.isEmpty(recentFilter)) {
                try {
                    mRecentFilter = JSON.parseObject(recentFilter, BeanPublishRecentFilter.class);
                } catch (Exception e) {
                    mRecentFilter = null;
                }
            }
        }
        return mRecentFilter;
    }

    /**
     * Returns the first entry whose filter order equals position, skipping null entries; returns
     * null when none matches or when recent or its list is null.
     */
    private BeanPublishRecentFilter.BeanFilterCount findFilterCount(BeanPublishRecentFilter recent, int position) {
        if (recent == null || recent.filterCounts == null) {
            return null;
        }
        for (BeanPublishRecentFilter.BeanFilterCount filterCount : recent.filterCounts) {
            if (filterCount != null && filterCount.filter != null && filterCount.filter.getOrder() == position) {
                return filterCount;
            }
        }
        return null;
    }

    private void saveRecentFilter() {
        // The whole mRecentFilter object replaces the previous JSON under KEY_RECENT_FILTER.
        mSpStore.put(KEY_RECENT_FILTER, JSON.toJSONString(mRecentFilter));
    }
}
