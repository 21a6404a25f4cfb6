/*
 * Splits a category's pasters into pages of COUNT_PER_PAGE items for a ViewPager, each page being
 * a grid whose cells are fed by a CategoryNormalGridOfPagerAdapter. resetDatas fills the pages it
 * has data for and leaves the rest empty. instantiateItem builds each page view once and caches it
 * by position in mCacheViews; for an empty page it calls loadPageForCateNomal, which requests that
 * page and, on success, appends the result and rebinds the grid. Each load captures mGeneration
 * and also checks mIsDestroyed, so replies arriving after a later resetDatas or after
 * setDestroyed(true) are dropped. Item taps and newly loaded pages are reported through
 * OnItemPageClickListener.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Category_More;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of category pasters, with COUNT_PER_PAGE items per page laid out in a grid. Each page view
 * is built once per position, kept in mCacheViews and reused. A page with no data fetches its own
 * items from the server when it is shown, and again after a failed load.
 */
public class CategoryNormalPagerAdapter extends BasePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_CATE_NORMAL = 1;
    /**
     * Page size used to slice the list in resetDatas: items 0 to 8 fill page 0, items 9 to 17 fill
     * page 1, and so on.
     */
    public static final int COUNT_PER_PAGE = 9;
    public static final int TYPE_SCENE = 2;

    /**
     * One list per page, indexed by page number; its size is the pager count. Loaded pages are
     * appended in place, and getDatas returns this same structure, not a copy.
     */
    private List<List<Bean_Data_Paster>> mListDatas = new ArrayList<>();
    /**
     * Page views keyed by position. destroyItem never removes entries, so each position is
     * inflated once and reused, and refreshAllPage and resetDatas reach every page built so far.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<>();
    private int mCurType;
    private int mPageCount;
    private String mCateId;
    /**
     * Set by the owner; once true, pending load callbacks no longer touch the views.
     */
    private boolean mIsDestroyed;
    /**
     * Incremented by each non-empty resetDatas. A load compares the value it captured with this
     * field on return, so a reply for an older data set is ignored.
     */
    private int mGeneration;

    /**
     * Cell size handed to each grid adapter only when that adapter is first created; setting it
     * later does not resize grids already built.
     */
    private int mCellOfItemViewWidth;
    private int mCellOfItemViewHeight;

    public CategoryNormalPagerAdapter(Context context) {
        super(context);
    }

    public void setCellOfItemViewWidthHeight(int width, int height) {
        mCellOfItemViewWidth = width;
        mCellOfItemViewHeight = height;
    }

    public void setType(int type) {
        mCurType = type;
    }

    public void setDestroyed(boolean isDestroyed) {
        mIsDestroyed = isDestroyed;
    }

    public List<List<Bean_Data_Paster>> getDatas() {
        return mListDatas;
    }

    /**
     * Concatenates all pages, in page order, into a new list. For example, pages of 9, 9 and 2
     * items give 20 items, with page 1's first item at index 9.
     */
    public List<Bean_Data_Paster> getRawDatas() {
        // When PatchProxy reports a redirect for this method, the call is dispatched to it and the
        // body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15343, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15343, new Class[0], List.class);
        }
        List<Bean_Data_Paster> datas = new ArrayList<>();
        for (List<Bean_Data_Paster> listData : mListDatas) {
            datas.addAll(listData);
        }
        return datas;
    }

    /**
     * Asks every cached page's grid adapter to redraw from its current data. Pages whose grid has
     * no adapter yet, because they are still loading, are skipped.
     */
    public void refreshAllPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15344, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mCacheViews.size(); i++) {
            View curPagerGridView = mCacheViews.valueAt(i);
            GridView itemGrid = (GridView) curPagerGridView.findViewById(R.id.grid);
            if (itemGrid.getAdapter() != null) {
                ((BaseAdapter) itemGrid.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public void setCateId(String cateId) {
        mCateId = cateId;
    }

    /**
     * Replaces all page data. pageCount sets how many pages exist, and datas fills the first
     * ceil(size / COUNT_PER_PAGE) of them, so pageCount must be at least that or mListDatas.get(i)
     * throws. A null or empty list is ignored and leaves the current pages, generation and views
     * unchanged.
     */
    public void resetDatas(List<Bean_Data_Paster> datas, int pageCount) {
        if (PatchProxy.isSupport(new Object[]{datas, new Integer(pageCount)}, this, changeQuickRedirect, false, 15345, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas, new Integer(pageCount)}, this, changeQuickRedirect, false, 15345, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (datas == null || datas.size() == 0) {
            return;
        }

        mPageCount = pageCount;
        // Invalidates loads started for the previous data, so their replies are dropped.
        mGeneration++;
        mListDatas.clear();
        // 先为每一页建立空列表，再填入已有数据
        for (int i = 0; i < pageCount; i++) {
            mListDatas.add(new ArrayList<Bean_Data_Paster>());
        }

        // Number of pages the given items fill, rounded up: 20 items give 20 / 9 = 2, plus 1 for
        // the remainder of 2, so 3 pages holding 9, 9 and 2.
        int eachPageCount = datas.size() / COUNT_PER_PAGE;
        if (datas.size() % COUNT_PER_PAGE > 0) {
            eachPageCount = eachPageCount + 1;
        }
        for (int i = 0; i < eachPageCount; i++) {

            List<Bean_Data_Paster> lisTemp = new ArrayList<>();
            for (int j = 0; j < COUNT_PER_PAGE; j++) {
                // Stops at the end of datas, so the last page may hold fewer than COUNT_PER_PAGE
                // items.
                if (datas.size() > i * COUNT_PER_PAGE + j) {
                    lisTemp.add(datas.get(i * COUNT_PER_PAGE + j));
                } else {
                    break;
                }
            }
            mListDatas.get(i).addAll(lisTemp);
        }

        // Cached views keep showing the old data unless they are rebound here. Pages that now have
        // items are rebound and their spinner hidden; empty pages show the spinner and fetch from
        // the server. Cached keys at or beyond pageCount are left untouched.
        for (int i = 0; i < mCacheViews.size(); i++) {
            int key = mCacheViews.keyAt(i);
            if (key < pageCount) {
                ViewGroup cached = mCacheViews.valueAt(i);
                View cachedLoading = cached.findViewById(R.id.loading);
                if (mListDatas.get(key).size() > 0) {
                    setDataToView(cached, mListDatas.get(key), key);
                    cachedLoading.setVisibility(View.GONE);
                } else {
                    cachedLoading.setVisibility(View.VISIBLE);
                    loadPageForCateNomal(key, cachedLoading);
                }
            }
        }

        // Updates the pager's count, which is mListDatas.size().
        notifyDataSetChanged();
    }

    private OnItemPageClickListener mOnItemPageClickListener;

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        mOnItemPageClickListener = listener;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15346, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15346, new Class[0], Integer.TYPE)).intValue();
        }
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the key that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(position)}, this, changeQuickRedirect, false, 15347, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(position)}, this, changeQuickRedirect, false, 15347, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }

        // Throws if position lies outside the page lists, so the pager must not ask for more pages
        // than getCount.
        final List<Bean_Data_Paster> curPagerDatas = mListDatas.get(position);

        ViewGroup pagerByType = mCacheViews.get(position);
        if (pagerByType == null) { //缓存中没有
            pagerByType = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_category_normal, viewGroup, false);
            FontUtil.apply(pagerByType);
            mCacheViews.put(position, pagerByType);
            final View loadingView = pagerByType.findViewById(R.id.loading);
            // A page that already has data binds its grid at once; an empty one starts a fetch
            // that fills it later.
            if (curPagerDatas.size() > 0) {
                setDataToView(pagerByType, curPagerDatas, position);
                loadingView.setVisibility(View.GONE);
            } else {
                loadPageForCateNomal(position, loadingView);
            }
        } else {
            // destroyItem never detaches views, so a reused page may still be attached. It is
            // removed first because a view can have only one parent when it is added again below.
            if (pagerByType.getParent() != null) {
                viewGroup.removeView(pagerByType);
            }
            if (curPagerDatas.size() == 0) {
                View loadingView = pagerByType.findViewById(R.id.loading);
                // A visible spinner means a fetch is already running for this page, so a second
                // one is not started. A hidden spinner on an empty page means the last fetch
                // failed or returned nothing, and it is retried here.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadPageForCateNomal(position, loadingView);
                }
            }
        }

        ((ViewPager) viewGroup).addView(pagerByType);
        return pagerByType;
    }

    /**
     * Binds one page's items to its grid, creating the grid adapter the first time and replacing
     * its data afterwards. The click listener is set again on every call so it captures the list
     * just bound.
     */
    private void setDataToView(View pagerByType, final List<Bean_Data_Paster> curPagerDatas, final int position) {
        if (PatchProxy.isSupport(new Object[]{pagerByType, curPagerDatas, new Integer(position)}, this, changeQuickRedirect, false, 15348, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pagerByType, curPagerDatas, new Integer(position)}, this, changeQuickRedirect, false, 15348, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final GridView itemGrid = (GridView) pagerByType.findViewById(R.id.grid);
        CategoryNormalGridOfPagerAdapter curAdapter = (CategoryNormalGridOfPagerAdapter) itemGrid.getAdapter();
        if (curAdapter == null) {
            CategoryNormalGridOfPagerAdapter curPagerGridAdapter = new CategoryNormalGridOfPagerAdapter(mContext);
            curPagerGridAdapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            curPagerGridAdapter.addDatas(curPagerDatas);
            itemGrid.setAdapter(curPagerGridAdapter);
        } else {
            curAdapter.resetDatas(curPagerDatas);
        }
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position1), new Long(id)}, this, changeQuickRedirect, false, 15350, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position1), new Long(id)}, this, changeQuickRedirect, false, 15350, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                if (mOnItemPageClickListener != null) {
                    // Reports the tapped item with its page index and its index within the page;
                    // for example, the third cell of page 1 gives (item, 1, 2).
                    mOnItemPageClickListener.onItemClick(curPagerDatas.get(position1), position, position1);
                }
            }
        });
    }

    /**
     * Requests one page of the current category, sending the page index as the page parameter and
     * the id set by setCateId. The reply is handled only if the adapter is not destroyed and no
     * resetDatas has run since the request started.
     */
    private void loadPageForCateNomal(final int position, final View loadingView) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), loadingView}, this, changeQuickRedirect, false, 15349, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), loadingView}, this, changeQuickRedirect, false, 15349, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        {
            // Captured at request time and compared with the field in both callbacks.
            final int generation = mGeneration;
            HttpLauncher launcher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/catemore");
            launcher.putParam("cate_id", mCateId);
            launcher.putParam("page", String.valueOf(position));
            launcher.excute(Bean_Base_Paster_Category_More.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 15351, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15351, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    if (mIsDestroyed || generation != mGeneration) {
                        return;
                    }
                    Bean_Base_Paster_Category_More bean = (Bean_Base_Paster_Category_More) result;
                    if (bean.succ && bean.data != null && bean.data.paster != null) { //更新当前page的数据，隐藏loadingView
                        Bean_Data_Paster_Category_Data data = bean.data;
                        // Appends to the page's list, so getRawDatas and later instantiateItem
                        // calls see the loaded items.
                        mListDatas.get(position).addAll(data.paster);

                        loadingView.setVisibility(View.GONE);

                        // The page view is taken from the cache by position; every caller of this
                        // method puts the view there before starting the fetch.
                        setDataToView(mCacheViews.get(position), data.paster, position);
                        if (mOnItemPageClickListener != null) {
                            mOnItemPageClickListener.onPageDataChanged();
                        }

                    } else {
                        // Hides the spinner but leaves the page empty, so the next instantiateItem
                        // for this page retries the fetch.
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void doFailure(int code, String json) {
                    if (!mIsDestroyed && generation == mGeneration) {
                        // As with an empty reply, hiding the spinner on a still-empty page lets
                        // instantiateItem retry later.
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Callbacks to the host: a tapped item with its page and in-page indexes, and a notice after a
     * page's data has been loaded from the server.
     */
    public interface OnItemPageClickListener {
        void onItemClick(Bean_Data_Paster data, int position, int innerPosition);
        void onPageDataChanged();
    }

    /**
     * Because nothing is detached here, page views stay in the container until instantiateItem
     * removes and re-adds them.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面保存在 mCacheViews 中，不在此移除
    }
}
