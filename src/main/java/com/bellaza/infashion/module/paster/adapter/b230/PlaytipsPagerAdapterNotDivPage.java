/*
 * Splits a flat list of play-tip items into ViewPager pages of nine, each shown as a GridView with
 * a PlaytipsGridOfPagerAdapter. All data comes from the caller, and no network loading takes
 * place. addDatas appends pages and resetDatas replaces them. Page views are inflated once per
 * position, have fonts applied and are cached. Every instantiateItem rebinds the page from
 * mListDatas, so data changes appear when a page is next instantiated. Edit mode and cell size are
 * passed to the grid adapters, and grid clicks reach OnItemPageClickListener with page and grid
 * indexes.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 会玩界面，页面数据类
 */
public class PlaytipsPagerAdapterNotDivPage extends BasePagerAdapter {
    private final String TAG = "RecGroupPagerAdapter";
    /**
     * Page size. For example, 20 items become pages of 9, 9 and 2.
     */
    private final int COUNT_PER_PAGE = 9;

    private List<List<BeanDataPlaytipsItem>> mListDatas = new ArrayList<>();
    /**
     * Views keyed by position. destroyItem removes nothing, so each position is inflated at most
     * once and later reused.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<>();

    private int mCellOfItemViewWidth;
    private int mCellOfItemViewHeight;

    private OnItemPageClickListener mOnItemPageClickListener;

    private boolean mIsInEditMode;

    public PlaytipsPagerAdapterNotDivPage(Context context) {
        super(context);
    }

    public void setCellOfItemViewWidthHeight(int width, int height) {
        mCellOfItemViewWidth = width;
        mCellOfItemViewHeight = height;
    }

    public List<List<BeanDataPlaytipsItem>> getDatas() {
        return mListDatas;
    }

    /**
     * Redraws all cached grids, not only the visible one, from the items their adapters already
     * hold.
     */
    public void refreshCurrentPage() {
        for (int i = 0; i < mCacheViews.size(); i++) {
            View v = mCacheViews.valueAt(i);
            GridView grid = (GridView) v.findViewById(R.id.grid);
            if (grid.getAdapter() != null) {
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * The mode is stored. Grids already cached receive it now, and setDataToView applies it to
     * pages bound later.
     */
    public void setIsInEditMode(boolean isInEditMode) {
        mIsInEditMode = isInEditMode;
        for (int i = 0; i < mCacheViews.size(); i++) {
            View v = mCacheViews.valueAt(i);
            GridView grid = (GridView) v.findViewById(R.id.grid);
            if (grid.getAdapter() != null) {
                ((PlaytipsGridOfPagerAdapter) grid.getAdapter()).setIsInEditMode(isInEditMode);
            }
        }
    }

    /**
     * Appends new pages after the existing ones without topping up a partial last page. Pages
     * [9,9,2] plus 5 items become [9,9,2,5]. An empty list adds no page, and a null list throws on
     * size().
     */
    public void addDatas(List<BeanDataPlaytipsItem> datas) {
        int cntPage = datas.size() / COUNT_PER_PAGE;
        int res = datas.size() % COUNT_PER_PAGE;
        if (res > 0) {
            cntPage++;
        }
        for (int i = 0; i < cntPage; i++) {
            List<BeanDataPlaytipsItem> list = new ArrayList<>();
            for (int index = 0; index < COUNT_PER_PAGE && datas.size() > i * COUNT_PER_PAGE + index; index++) {
                BeanDataPlaytipsItem item = datas.get(i * COUNT_PER_PAGE + index);
                list.add(item);
            }
            mListDatas.add(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the pages, then re-paginates the given list from the first page.
     */
    public void resetDatas(List<BeanDataPlaytipsItem> datas) {
        mListDatas.clear();
        addDatas(datas);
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    /**
     * Unlike a lazily loaded pager, this rebinds the page on every call, so the view is refreshed
     * from mListDatas.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {
        final List<BeanDataPlaytipsItem> items = mListDatas.get(pos);
        ViewGroup target = mCacheViews.get(pos);
        if (target == null) {
            target = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_playtips, container, false);
            FontUtil.apply(target);
            mCacheViews.put(pos, target);
        }
        setDataToView(target, items, pos);
        // An attached view would make addView throw, so it is detached first.
        if (target.getParent() != null) {
            container.removeView(target);
        }
        ((ViewPager) container).addView(target);
        return target;
    }

    /**
     * Creates the grid adapter on first bind with cell size and items, or resets its items
     * afterwards, then applies the stored edit mode and a fresh click listener.
     */
    private void setDataToView(View target, final List<BeanDataPlaytipsItem> items, final int pos) {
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
        gridAdapter.setIsInEditMode(mIsInEditMode);

        // Replaced on each bind so that it captures this call's items and pos. gridPos indexes
        // that page's list.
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
     * Each callback passes the clicked item with its page and grid indexes.
     */
    public interface OnItemPageClickListener {
        public void onItemClick(BeanDataPlaytipsItem item, int pagePos, int gridPos);

        public void onOerateLeftBottomClick(BeanDataPlaytipsItem item, int pagePos, int gridPos);

        public void onOperateRightTopClick(BeanDataPlaytipsItem item, int pagePos, int gridPos);
    }
}
