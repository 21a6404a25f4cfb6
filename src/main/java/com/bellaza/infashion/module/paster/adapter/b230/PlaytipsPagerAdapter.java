/*
 * Splits a flat list of play-tip items into ViewPager pages and shows each page's items in a
 * GridView driven by a PlaytipsGridOfPagerAdapter. Each page is inflated once and cached by
 * position. resetDatas sizes the pager to a caller-given page count and fills only the leading
 * pages from the supplied data. A page left empty is fetched over HTTP by loadPage when it is
 * first shown, using the previous page's last sort value and a 1-based page number. A failed fetch
 * is recorded in mFailedPages so that instantiateItem retries it. Edit mode and cell size are
 * pushed into the grid adapters, and grid clicks are forwarded to OnItemPageClickListener with
 * page and grid indexes.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanBasePlaytips;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 会玩界面，页面数据类
 */
public class PlaytipsPagerAdapter extends BasePagerAdapter {
    private final String TAG = PlaytipsPagerAdapter.class.getSimpleName();
    /**
     * Static, so every instance shares one page size. It is the divisor in resetDatas, so
     * setCountPerPage must be given a positive value first, or the division by zero throws.
     */
    public static int mCountPerPage;

    /**
     * One list per pager position, and getCount returns its size. Empty lists are placeholders
     * that loadPage fills later.
     */
    private List<List<BeanDataPlaytipsItem>> mListDatas = new ArrayList<>();
    /**
     * Inflated page views keyed by position. destroyItem removes nothing, so an entry stays for
     * the adapter's lifetime and each position is inflated at most once.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<>();
    /**
     * Positions whose last load failed or returned an unsuccessful body. instantiateItem reads and
     * clears them to decide on a retry.
     */
    private SparseBooleanArray mFailedPages = new SparseBooleanArray();
    private ViewPager mVp;

    private boolean mIsInEditMode;
    /**
     * Checked in the HTTP success callback so that responses arriving after setDestroyed(true) are
     * dropped.
     */
    private boolean mIsDestroyed;

    /**
     * Cell size is handed to a grid adapter only when setDataToView creates it, so call
     * setCellOfItemViewWidthHeight before pages are bound.
     */
    private int mCellOfItemViewWidth;
    private int mCellOfItemViewHeight;

    private OnItemPageClickListener mOnItemPageClickListener;

    private int mPageCount;

    public PlaytipsPagerAdapter(Context context) {
        super(context);
    }

    public void setViewPager(ViewPager vp) {
        mVp = vp;
    }

    public void setCellOfItemViewWidthHeight(int width, int height) {
        mCellOfItemViewWidth = width;
        mCellOfItemViewHeight = height;
    }

    public void setDestroyed(boolean destroyed) {
        this.mIsDestroyed = destroyed;
    }

    /**
     * Returns the live list itself, so changes made by the caller change what the pager holds.
     */
    public List<List<BeanDataPlaytipsItem>> getDatas() {
        return mListDatas;
    }

    /**
     * Flattens the pages in order into a new list; for example, pages [a,b] and [c] give [a,b,c].
     */
    public List<BeanDataPlaytipsItem> getRawDatas() {
        List<BeanDataPlaytipsItem> list = new ArrayList<BeanDataPlaytipsItem>();
        for (List<BeanDataPlaytipsItem> pasters : mListDatas) {
            list.addAll(pasters);
        }
        return list;
    }

    /**
     * Redraws every cached grid from the items its adapter already holds, without rebinding page
     * data.
     */
    public void refreshAllPage() {
        for (int i = 0; i < mCacheViews.size(); i++) {
            View v = mCacheViews.valueAt(i);
            GridView grid = (GridView) v.findViewById(R.id.grid);
            if (grid.getAdapter() != null) {
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the mode for pages bound later and pushes it into each cached grid that already has
     * an adapter.
     */
    public void setIsInEditMode(boolean isInEditMode) {
        this.mIsInEditMode = isInEditMode;
        for (int i = 0; i < mCacheViews.size(); i++) {
            View v = mCacheViews.valueAt(i);
            GridView grid = (GridView) v.findViewById(R.id.grid);
            if (grid.getAdapter() != null) {
                ((PlaytipsGridOfPagerAdapter) grid.getAdapter()).setIsInEditMode(isInEditMode);
            }
        }
    }

    public void setCountPerPage(int countPerPage) {
        this.mCountPerPage = countPerPage;
    }

    /**
     * Null or empty input returns early and leaves pages, failures and views untouched.
     */
    public void resetDatas(List<BeanDataPlaytipsItem> datas, int countPage) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // countPage empty pages are created first, and countPage must be at least the number of
        // pages the data fills, or get(i) below throws.
        this.mPageCount = countPage;
        mListDatas.clear();
        mFailedPages.clear();
        for (int j = 0; j < countPage; j++) {
            mListDatas.add(new ArrayList<BeanDataPlaytipsItem>());
        }

        // Ceiling division: 20 items at 9 per page gives 2 remainder 2, so 3 pages of 9, 9 and 2.
        // Pages 3 to countPage-1 stay empty.
        int cntPage = datas.size() / mCountPerPage;
        int res = datas.size() % mCountPerPage;
        if (res > 0) {
            cntPage++;
        }
        for (int i = 0; i < cntPage; i++) {

            List<BeanDataPlaytipsItem> list = new ArrayList<>();
            // The size check ends the last, partial page early instead of reading past the end of
            // datas.
            for (int j = 0; j < mCountPerPage && datas.size() > i * mCountPerPage + j; j++) {
                BeanDataPlaytipsItem item = datas.get(i * mCountPerPage + j);
                list.add(item);
            }
            mListDatas.get(i).addAll(list);
        }
        // Pages already built are rebound; those left empty show loading and are requested again.
        for (int i = 0; i < mCacheViews.size(); i++) {
            int key = mCacheViews.keyAt(i);
            // Cached views at positions at or beyond the new page count are skipped and left in
            // the cache as they are.
            if (key < mListDatas.size()) {
                // setDataToView hides the loading view, so for an empty page it is shown again
                // right after.
                setDataToView(mCacheViews.valueAt(i), mListDatas.get(key), key);
                if (mListDatas.get(key).isEmpty()) {
                    mCacheViews.valueAt(i).findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    loadPage(key);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        this.mOnItemPageClickListener = listener;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages stay attached and cached here. instantiateItem detaches a page from any old parent
     * before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {
        final List<BeanDataPlaytipsItem> items = mListDatas.get(pos);
        // Binding or loading happens when a page is first inflated. A cached page keeps
        // whatever it showed, and loadPage is retried for it only after a failed load.
        ViewGroup target = mCacheViews.get(pos);
        if (target == null) {
            target = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_playtips, container, false);
            mCacheViews.put(pos, target);
            if (items.size() > 0) {
                setDataToView(target, items, pos);
            } else {
                loadPage(pos);
            }
        } else if (items.size() == 0 && mFailedPages.get(pos)) {
            mFailedPages.delete(pos);
            loadPage(pos);
        }
        // A view that still has a parent would make addView throw, so it is removed first.
        if (target.getParent() != null) {
            container.removeView(target);
        }
        ((ViewPager) container).addView(target);
        return target;
    }

    /**
     * Hides the loading view, creates the grid adapter on first bind (with cell size and items) or
     * resets its items afterwards, applies the current edit mode, and replaces the click listener.
     */
    private void setDataToView(View target, final List<BeanDataPlaytipsItem> items, final int pos) {
        target.findViewById(R.id.loading).setVisibility(View.GONE);

        GridView grid = (GridView) target.findViewById(R.id.grid);
        PlaytipsGridOfPagerAdapter gridAdapter = (PlaytipsGridOfPagerAdapter) grid.getAdapter();
        if (gridAdapter == null) {
            gridAdapter = new PlaytipsGridOfPagerAdapter(mContext);
            gridAdapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            gridAdapter.addItems(items);
            grid.setAdapter(gridAdapter);
        } else {
            gridAdapter.resetItems(items);
        }

        if (pos == 0) {
            gridAdapter.setIsFirstShowEditIcon(false);
        } else {
            gridAdapter.setIsFirstShowEditIcon(true);
        }
        gridAdapter.setIsInEditMode(mIsInEditMode);

        // A new listener is installed on each bind so that it captures this call's items and pos.
        // gridPos indexes that items list.
        gridAdapter.setOnSomeGridElementClickListener(new PlaytipsGridOfPagerAdapter.OnSomeGridElementClickListener() {
            @Override
            public void onItemClick(int gridPos) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(items.get(gridPos), pos, gridPos);
                }

            }

            @Override
            public void onEditDeleteClick(int gridPos) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onOperateRightTopClick(items.get(gridPos), pos, gridPos);
                }
            }

            @Override
            public void onEditSetTopClick(int gridPos) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onOerateLeftBottomClick(items.get(gridPos), pos, gridPos);
                }
            }
        });
    }


    /**
     * Sends the sort value of the previous page's last item as a cursor together with a 1-based
     * page number. Loading position 3 reads page 2's last item and sends page=4. Position 0 is
     * clamped to read its own, usually empty, list, so no sort is sent.
     */
    private void loadPage(final int position) {
        LogUtil.d(TAG, "loadPage: " + position);
        int preposition = position - 1;
        if (preposition < 0) {
            preposition = 0;
        }
        List<BeanDataPlaytipsItem> items = mListDatas.get(preposition);
        String sort1 = null;
        if (items.size() > 0) {
            sort1 = items.get(items.size() - 1).sort;
        }
        final String sort = sort1;
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/play/myplay");
        // An empty or missing sort is left out of the request.
        if (!TextUtils.isEmpty(sort)) {
            httpLauncher.putParam("sort", sort);
        }
        httpLauncher.putParam("page", String.valueOf((position + 1)));
        httpLauncher.excute(BeanBasePlaytips.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                // Drops the result if the adapter was marked destroyed or resetDatas has since
                // shrunk the pager below this position.
                if (mIsDestroyed || position >= mListDatas.size()) {
                    return;
                }
                BeanBasePlaytips playtips = (BeanBasePlaytips) result;
                // An unsuccessful flag or missing data or list is handled like a transport
                // failure: the page is marked for retry.
                if (playtips.succ && playtips.data != null && playtips.data.list != null) {
                    List<BeanDataPlaytipsItem> list = playtips.data.list;
                    // The response is appended to the page's list, but the grid is bound to the
                    // response list itself. Click callbacks therefore index into the response. On
                    // failure the page stays empty and is marked to be loaded again.
                    mListDatas.get(position).addAll(list);

                    // When the page has no cached view, the appended data stays in mListDatas and
                    // instantiateItem binds it on inflation.
                    if (mCacheViews.get(position) != null) {
                        setDataToView(mCacheViews.get(position), list, position);
                    }
                    if (mOnItemPageClickListener != null) {
                        mOnItemPageClickListener.onPageDataChanged();
                    }
                } else {
                    mFailedPages.put(position, true);
                }

            }

            @Override
            public void doFailure(int errorCode, String msg) {
                // The page is only marked, and its retry happens the next time instantiateItem is
                // called for it.
                mFailedPages.put(position, true);
            }
        });
    }

    /**
     * onPageDataChanged fires after a loaded page's items are appended. The other three pass the
     * clicked item with its page and grid indexes.
     */
    public interface OnItemPageClickListener {
        void onPageDataChanged();

        void onItemClick(BeanDataPlaytipsItem item, int pagePos, int gridPos);

        void onOerateLeftBottomClick(BeanDataPlaytipsItem item, int pagePos, int gridPos);

        void onOperateRightTopClick(BeanDataPlaytipsItem item, int pagePos, int gridPos);
    }
}
