/*
 * Splits a flat list of tips items into pages of six and shows each page as a GridView in a
 * ViewPager, each grid backed by a RecGroupGridOfPagerAdapter. Page views are inflated once per
 * position and cached, and are rebound with the current page data each time they are instantiated.
 * A click in any grid is passed on with the item, the page index and the position within the page.
 * The cell size must be set before a page is first shown, because it reaches a grid only when that
 * grid's adapter is created.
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

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataPlaytipsItem;

import java.util.ArrayList;
import java.util.List;

public class RecGroupPagerAdapter extends BasePagerAdapter {
    private final String TAG = "RecGroupPagerAdapter";


    /**
     * Page size. It sets both how addDatas splits the input and how many cells each grid holds.
     */
    private final int COUNT_PER_PAGE = 6;

    private OnItemPageClickListener mOnItemPageClickListener;
    private List<List<BeanDataPlaytipsItem>> mListDatas = new ArrayList<>();
    /**
     * Page views keyed by page position. Nothing removes entries, including resetDatas, so a
     * position keeps its view and only its data is rebound.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<ViewGroup>();
    private int mCellOfItemViewWidth;
    private int mCellOfItemViewHeight;

    public RecGroupPagerAdapter(Context context) {
        super(context);
    }

    public void setCellOfItemViewWidthHeight(int width, int height) {
        mCellOfItemViewWidth = width;
        mCellOfItemViewHeight = height;
    }

    public List<List<BeanDataPlaytipsItem>> getDatas() {
        return mListDatas;
    }

    /*
    Refreshes the grids of all cached pages
     */
    public void refreshCurrentPage() {

        for (int i = 0; i < mCacheViews.size(); i++) {
            View view = mCacheViews.valueAt(i);
            GridView grid = (GridView) view.findViewById(R.id.grid);
            if(grid.getAdapter()!=null){
                ((BaseAdapter)grid.getAdapter()).notifyDataSetChanged();
            }
        }

    }

    public void addDatas(List<BeanDataPlaytipsItem> datas) {
        // Rounds up: 14 items give 14 / 6 = 2 with remainder 2, so 3 pages of 6, 6 and 2. An empty
        // list adds no pages. A second call starts new pages rather than filling the last short
        // one.
        int pageCount = datas.size() / (COUNT_PER_PAGE);
        int lin = datas.size() % (COUNT_PER_PAGE);
        if (lin > 0) {
            pageCount++;
        }
        for (int i = 0; i < pageCount; i++) {
            List<BeanDataPlaytipsItem> list = new ArrayList<>();
            for (int j = 0; j < COUNT_PER_PAGE; j++) {
                // This bound check is what leaves the last page short instead of reading past the
                // end.
                if (datas.size() > COUNT_PER_PAGE * i + j) {
                    BeanDataPlaytipsItem item = datas.get((COUNT_PER_PAGE) * i + j);
                    list.add(item);
                }
            }
            mListDatas.add(list);
        }

        notifyDataSetChanged();
    }

    public void resetDatas(List<BeanDataPlaytipsItem> datas) {
        mListDatas.clear();
        addDatas(datas);
        notifyDataSetChanged();
    }


    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        mOnItemPageClickListener = listener;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the page view itself, as returned by instantiateItem.
        return view == o;
    }

    /**
     * Pages are not removed from the container here; instantiateItem handles a cached view that
     * still has a parent.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final List<BeanDataPlaytipsItem> items = mListDatas.get(position);

        ViewGroup v = mCacheViews.get(position);

        if (v == null) {

            v = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_rec_group, container, false);
            FontUtil.apply(v);
            mCacheViews.put(position, v);
        }

        setDataToView(v, items, position);

        // Android's addView throws if the child already has a parent, so a cached page is detached
        // first.
        if (v.getParent() != null) {
            container.removeView(v);
        }

        ((ViewPager) container).addView(v);
        return v;
    }

    private void setDataToView(View v, final List<BeanDataPlaytipsItem> items, final int pos) {
        GridView gridView = (GridView) v.findViewById(R.id.grid);
        // The first bind creates the grid adapter with the cell size. Later binds only swap data,
        // so a later size change does not reach that grid.
        RecGroupGridOfPagerAdapter gridAdapter = (RecGroupGridOfPagerAdapter) gridView.getAdapter();
        if (gridAdapter == null) {
            gridAdapter = new RecGroupGridOfPagerAdapter(mContext);
            gridAdapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            gridAdapter.addDatas(items);
            gridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.resetDatas(items);
        }

        // Replaced on every bind, so the captured items and pos always match the data last bound
        // to this view.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(items.get(position), pos, position);
                }
            }
        });
    }


    public interface OnItemPageClickListener {

        void onItemClick(BeanDataPlaytipsItem item, int page, int position);

    }

}
