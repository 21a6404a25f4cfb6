/*
 * Splits a list of local pasters into pages of eight and shows each page as a grid in a ViewPager.
 * Each position keeps one inflated view in mCacheViews, and instantiateItem rebinds that view to
 * the current page data every time it is called. Clicks on a grid cell are passed to the listener
 * with the paster, its page and its index within the page.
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
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机本地贴纸
 */

public class MyFavouritePagerAdapterNotDivPage extends BasePagerAdapter {
    private final String TAG = MyFavouritePagerAdapterNotDivPage.class.getSimpleName();

    /**
     * Page size for addDatas. For example, 17 pasters give 17 / 8 = 2 with remainder 1, so 3 pages
     * of 8, 8 and 1.
     */
    private final int COUNT_PER_PAGE = 8;

    private OnItemPageClickListener mOnItemPageClickListener;
    private int mCellOfItemViewWidth;

    private int mCellOfItemViewHeight;

    /**
     * One inner list per page, built only by addDatas.
     */
    private List<List<Bean_Local_Paster>> mListDatas;
    /**
     * Views stay cached per position even after resetDatas shrinks the page count.
     */
    private SparseArray<ViewGroup> mCacheViews;

    public MyFavouritePagerAdapterNotDivPage(Context context) {
        super(context);

        mListDatas = new ArrayList<>();
        mCacheViews = new SparseArray<>();
    }

    public void setCellOfItemViewWidthHeight(int width, int height){
        mCellOfItemViewWidth = width;
        mCellOfItemViewHeight = height;
    }

    /**
     * Returns the live page list, not a copy.
     */
    public List<List<Bean_Local_Paster>> getDatas(){
        return mListDatas;
    }

    public List<Bean_Local_Paster> getRawDatas(){
        List<Bean_Local_Paster> listDatas = new ArrayList<Bean_Local_Paster>();
        for(List<Bean_Local_Paster> itemPasters: mListDatas){
            listDatas.addAll(itemPasters);
        }
        return listDatas;
    }

    public void setIsInEditMode(boolean inEditMode){
        // Only pages that have been instantiated have a view here. Their grids are
        // MyHistoryGridOfPagerAdapter, which has no edit mode, so only a favourite grid takes it.
        for(int i = 0; i < mCacheViews.size(); i++){
            View pageView = mCacheViews.valueAt(i);
            GridView gridView = (GridView) pageView.findViewById(R.id.grid);
            if(gridView.getAdapter() instanceof MyFavouriteGridOfPagerAdapter){
                ((MyFavouriteGridOfPagerAdapter)gridView.getAdapter()).setIsInEditMode(inEditMode);
            }
        }
    }

    /**
     * Notifies the grid of every cached page, not only the one on screen.
     */
    public void refreshCurrentPage(){
        for(int i = 0; i < mCacheViews.size(); i++){
            View pageView = mCacheViews.valueAt(i);
            GridView gridView = (GridView) pageView.findViewById(R.id.grid);
            if(gridView.getAdapter() != null){
                ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends new pages after the existing ones without topping up a partly filled last page: a
     * last page of 3 followed by adding 5 pasters gives a new page of 5. An empty list adds no
     * pages, and a null list throws.
     */
    public void addDatas(List<Bean_Local_Paster> datas){
        int pageCount = datas.size() / COUNT_PER_PAGE;
        int remain = datas.size() % COUNT_PER_PAGE;
        if(remain > 0){
            pageCount++;
        }

        for(int i = 0; i < pageCount; i++){
            List<Bean_Local_Paster> items = new ArrayList<>();
            for(int j = 0; j < COUNT_PER_PAGE && datas.size() > i * COUNT_PER_PAGE + j; j++){
                items.add(datas.get(i * COUNT_PER_PAGE + j));
            }
            mListDatas.add(items);
        }

        notifyDataSetChanged();
    }

    /**
     * Clearing first makes addDatas rebuild the pages from the start instead of appending.
     */
    public void resetDatas(List<Bean_Local_Paster> datas){
        mListDatas.clear();
        addDatas(datas);
        notifyDataSetChanged();
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener){
        mOnItemPageClickListener = listener;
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
     * Empty so cached views survive; the view is detached in instantiateItem instead.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<Bean_Local_Paster> items = mListDatas.get(position);
        ViewGroup pageView = mCacheViews.get(position);

        if(pageView == null) {
            pageView = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_my_favourite, container, false);
            FontUtil.apply(pageView);
            mCacheViews.put(position, pageView);
        }

        // Bound on every call, so a view cached before resetDatas shows the new data for its
        // position.
        setDataToView(pageView, items, position);

        // Needed because destroyItem leaves the view in the pager; adding a view that still has a
        // parent throws.
        if( pageView.getParent() != null){
            container.removeView(pageView);
        }
        ((ViewPager)container).addView(pageView);
        return pageView;
    }

    private void setDataToView(View pageView, final List<Bean_Local_Paster> items, final int pos){
        GridView gridView = (GridView) pageView.findViewById(R.id.grid);
        MyHistoryGridOfPagerAdapter adapter = (MyHistoryGridOfPagerAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new MyHistoryGridOfPagerAdapter(mContext);
            adapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            adapter.addItems(items);
            gridView.setAdapter(adapter);
        }
        else{
            adapter.resetItems(items);
        }

        // Replaced on each bind, so the callback reads from this call's items list and reports
        // positions from 0 within the page.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mOnItemPageClickListener != null){
                    mOnItemPageClickListener.onItemClick(items.get(position), pos, position);
                }
            }
        });
    }

    public interface OnItemPageClickListener {
        void onItemClick(Bean_Local_Paster bean, int page, int index);
    }
}
