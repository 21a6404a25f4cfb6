/*
 * Feeds a ViewPager whose pages each show one grid of BeanCellRecplay cells, with each entry of
 * mListDatas supplying one page's cells. instantiateItem inflates a page once per position, caches
 * it in mCacheViews and rebinds it through setDataToView on every call. setDataToView creates the
 * page's grid adapter on first use and resets its items afterwards. Cover sizes must be set before
 * a page's grid adapter is first created, because they are passed only at creation. Cell clicks
 * report the cell, its page position and its index within the page to OnItemPageClickListener.
 */
package com.bellaza.infashion.module.paster.adapter.b260;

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
import com.bellaza.infashion.module.paster.bean.b260.BeanCellRecplay;

import java.util.ArrayList;
import java.util.List;

public class RecplayPagerAdapter extends BasePagerAdapter {
    private final String TAG = "RecGroupPagerAdapter";
    private List<List<BeanCellRecplay>> mListDatas = new ArrayList<>();
    /**
     * Keyed by page position and never cleared, so views outlive resetDatas and are rebound with
     * the new data for the same position.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<>();
    private OnItemPageClickListener mOnItemPageClickListener;
    public static final int COUNT_PER_PAGE = 6;
    private int mCellOfCoverViewWidth;
    private int mCellOfCoverViewHeight;

    public RecplayPagerAdapter(Context context) {
        super(context);
    }

    /**
     * These values reach a grid adapter only when setDataToView creates it, so later calls do not
     * resize grids already built.
     */
    public void setCellOfCoverViewWidthHeight(int width, int height) {
        this.mCellOfCoverViewWidth = width;
        this.mCellOfCoverViewHeight = height;
    }

    /**
     * Returns the adapter's own list, so callers that change it must call notifyDataSetChanged
     * themselves.
     */
    public List<List<BeanCellRecplay>> getDatas() {
        return mListDatas;
    }

    /**
     * Refreshes every cached page's grid, not only the visible one; pages whose grid has no
     * adapter yet are skipped.
     */
    public void refreshCurrentPage() {
        for (int i = 0; i < mCacheViews.size(); i++) {
            View view = mCacheViews.valueAt(i);
            GridView grid = (GridView) view.findViewById(R.id.grid);
            if (grid.getAdapter() != null) {
                BaseAdapter adapter = (BaseAdapter) grid.getAdapter();
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 添加数据
     */
    public void addDatas(List<List<BeanCellRecplay>> datas) {
        mListDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 重置数据
     */
    public void resetDatas(List<List<BeanCellRecplay>> datas) {
        // Clears first and then appends through addDatas, so the pager ends up showing exactly the
        // given pages.
        mListDatas.clear();
        addDatas(datas);
        notifyDataSetChanged();
    }

    public void setOnItemPageClickListener(OnItemPageClickListener onItemPageClickListener) {
        this.mOnItemPageClickListener = onItemPageClickListener;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

    /**
     * Pages are kept in the container here; instantiateItem detaches and re-adds a cached page
     * before showing it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final List<BeanCellRecplay> items = mListDatas.get(position);
        ViewGroup view = mCacheViews.get(position);
        if (view == null) {
            //初始化视图
            view = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_recplay, container,
                    false);
            FontUtil.apply(view);
            mCacheViews.put(position, view);
        }
        setDataToView(view, items, position);
        // A cached page can still be attached because destroyItem keeps it, and adding a view that
        // already has a parent throws IllegalStateException.
        if (view.getParent() != null) {
            container.removeView(view);
        }
        ((ViewPager) container).addView(view);
        return view;
    }

    private void setDataToView(View view, final List<BeanCellRecplay> items, final int pos) {
        GridView gridView = (GridView) view.findViewById(R.id.grid);
        RecplayGridOfPagerAdapter adapter = (RecplayGridOfPagerAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new RecplayGridOfPagerAdapter(mContext);
            adapter.setCoverViewWidthHeight(mCellOfCoverViewWidth, mCellOfCoverViewHeight);
            adapter.addItems(items);
            gridView.setAdapter(adapter);
        } else {
            adapter.resetItems(items);
        }
        // Replaced on every bind so the captured items and pos match the data just set, not the
        // data from an earlier bind.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // The field is read at click time, so a listener set after the page was built
                // still receives clicks.
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(items.get(index), pos, index);
                }
            }
        });
    }

    public interface OnItemPageClickListener {
        void onItemClick(BeanCellRecplay recommend, int pagePosition, int itemPosition);
    }

}
