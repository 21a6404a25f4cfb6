/*
 * Splits a flat list of recommended-group items into ViewPager pages of six, each shown as a
 * GridView with a RecGroupGridOfPagerAdapterV230. addDatas appends pages and resetDatas replaces
 * them. Page views are inflated once per position, have fonts applied and are cached. Every
 * instantiateItem rebinds the page from mListDatas. Clicks come from the GridView's own item click
 * listener and reach OnItemPageClickListener with the item and its page and grid indexes.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐分组界面，页面数据类
 */
public class RecGroupPagerAdapterV230 extends BasePagerAdapter {
    private final String TAG = "RecGroupPagerAdapter";
    /**
     * Page size. For example, 13 items become pages of 6, 6 and 1.
     */
    private final int COUNT_PER_PAGE = 6;

    private List<List<BeanDataPlaytipsItem>> mListDatas = new ArrayList<>();
    /**
     * Views keyed by position. destroyItem removes nothing, so each position is inflated at most
     * once and later reused.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<>();

    private int mCellOfItemViewWidth;
    private int mCellOfItemViewHeight;

    private OnItemPageClickListener mOnItemPageClickListener;

    public RecGroupPagerAdapterV230(Context context) {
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
     * Redraws every cached grid, not just the current one, from the items its adapter already
     * holds.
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
     * Appends new pages without topping up a partial last page. Pages [6,6,1] plus 4 items become
     * [6,6,1,4]. An empty list adds no page, and a null list throws on size().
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
     * Rebinds on every call, so a cached view shows the current contents of mListDatas for its
     * position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int pos) {
        final List<BeanDataPlaytipsItem> items = mListDatas.get(pos);
        ViewGroup target = mCacheViews.get(pos);
        if (target == null) {
            target = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_rec_group, container, false);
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
     * The grid adapter is created on first bind with cell size and items, and afterwards only has
     * its items reset. Later cell-size changes therefore do not reach it.
     */
    private void setDataToView(View target, final List<BeanDataPlaytipsItem> items, final int pos) {
        GridView grid = (GridView) target.findViewById(R.id.grid);
        RecGroupGridOfPagerAdapterV230 gridAdapter = (RecGroupGridOfPagerAdapterV230) grid.getAdapter();
        if (gridAdapter == null) {
            gridAdapter = new RecGroupGridOfPagerAdapterV230(mContext);
            gridAdapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            gridAdapter.addDatas(items);
            grid.setAdapter(gridAdapter);
        } else {
            gridAdapter.resetDatas(items);
        }
        // Replaced on each bind so that it captures this call's items and pos. The grid's position
        // indexes that page's list.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(items.get(position), pos, position);
                }
            }
        });
    }

    /**
     * Called with the clicked item, its page index and its index within the page.
     */
    public interface OnItemPageClickListener {
        public void onItemClick(BeanDataPlaytipsItem item, int pagePos, int gridPos);
    }
}
