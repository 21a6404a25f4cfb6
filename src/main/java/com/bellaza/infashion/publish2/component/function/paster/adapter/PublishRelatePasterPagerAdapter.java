/*
 * Splits a flat paster list into fixed-size pages for a pager, with one grid per page. resetDatas
 * chunks the data into mListDatas. setDataToView then fills each page's grid with a
 * PublishRelatePasterGridOfPagerAdapter, creating it once and resetting its items on later binds.
 * Grid taps are forwarded as the item, the page index and the index inside the page.
 * setCountPerPage and setCellOfItemViewWidthHeight must be called before resetDatas and before
 * binding, since paging divides by the count and the grid takes the cell size when it is created.
 */
package com.bellaza.infashion.publish2.component.function.paster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.publish2.component.function.paster.bean.PublishRelationPasterBean;

import java.util.ArrayList;
import java.util.List;

public class PublishRelatePasterPagerAdapter extends BasePagerAdapter {
    private List<List<PublishRelationPasterBean.PublishRelationPasterData>> mListDatas = new ArrayList<>();
    /**
     * Static field, so a value set through any instance's setCountPerPage is shared by every
     * instance.
     */
    public static int mCountPerPage;
    private OnItemPageClickListener mOnItemPageClickListener;

    /**
     * Passed to each page's grid adapter only when that grid adapter is first created.
     */
    private int mCellOfItemViewWidth, mCellOfItemViewHeight;
    private int mPageCount;

    public PublishRelatePasterPagerAdapter(Context context) {
        super(context);
    }

    // viewPager 中每一个ItemView的view的实际尺寸
    public void setCellOfItemViewWidthHeight(int width, int height) {
        this.mCellOfItemViewWidth = width;
        this.mCellOfItemViewHeight = height;
    }

    // grid里每页数目。
    public void setCountPerPage(int countPerPage) {
        this.mCountPerPage = countPerPage;
    }

    /**
     * Null or empty data returns early and keeps the current pages. Otherwise exactly pageCount
     * empty pages are created, and getCount reports that number. Pages are filled in order with
     * mCountPerPage items each. For example, 10 items and 4 per page give pageNum = 10/4 = 2, plus
     * 1 for the remainder, so pages hold 4, 4 and 2 items. Any pages past pageNum stay empty.
     * pageCount must be at least pageNum, or mListDatas.get(i) has no page to fill.
     */
    public void resetDatas(List<PublishRelationPasterBean.PublishRelationPasterData> datas, int pageCount) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        this.mPageCount = pageCount;
        mListDatas.clear();
        for (int j = 0; j < pageCount; j++) {
            List<PublishRelationPasterBean.PublishRelationPasterData> everyPageData = new ArrayList<>();
            mListDatas.add(everyPageData);
        }
        List<PublishRelationPasterBean.PublishRelationPasterData> everyPageData;
        int pageNum = (datas.size()) / mCountPerPage;
        if (datas.size() % mCountPerPage > 0) {
            pageNum += 1;
        }
        for (int i = 0; i < pageNum; i++) {
            everyPageData = new ArrayList<>();
            for (int j = 0; j < mCountPerPage; j++) {
                // The last page stops early once the flat index passes the end of the data.
                if (datas.size() > (i * mCountPerPage + j)) {
                    everyPageData.add(datas.get(i * mCountPerPage + j));
                } else {
                    break;
                }
            }
            mListDatas.get(i).addAll(everyPageData);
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
    public boolean isViewFromObject(View view, Object o) {
        // Page identity is checked by reference, so the object kept for each page must be its
        // view.
        return view == o;
    }

    @Override
    public ViewGroup getItemView(ViewGroup container, LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.publish_item_of_relate_paster, container, false);
    }

    @Override
    public void setDataToView(ViewGroup viewGroup, int position) {
        List<PublishRelationPasterBean.PublishRelationPasterData> everyPageData = mListDatas.get(position);
        View viewLoading = viewGroup.findViewById(R.id.loading);
        // An empty page keeps its loading view visible and gets no grid data.
        if (everyPageData.size() > 0) {
            setDataToView(viewGroup, everyPageData, position);
            viewLoading.setVisibility(View.GONE);
        }

    }

    private void setDataToView(View view, final List<PublishRelationPasterBean.PublishRelationPasterData> everyPageData, final int position) {
        GridView gridView = (GridView) view.findViewById(R.id.grid);
        // The grid keeps its adapter across rebinds of the same page view, so it is reused rather
        // than rebuilt.
        PublishRelatePasterGridOfPagerAdapter gridAdapter = (PublishRelatePasterGridOfPagerAdapter) gridView.getAdapter();

        if (gridAdapter == null) {
            gridAdapter = new PublishRelatePasterGridOfPagerAdapter(mContext);
            gridAdapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            gridAdapter.addItems(everyPageData);
            gridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.resetItems(everyPageData);
        }
        // Replaced on every bind so the callback holds this bind's page list and page index; i is
        // the tapped cell's index within everyPageData.
        gridAdapter.setOnSomeGridElementClickListener(new PublishRelatePasterGridOfPagerAdapter.OnSomeGridElementClickListener() {
            @Override
            public void onItemClick(int i) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(everyPageData.get(i), position, i);
                }
            }
        });

    }

    public interface OnItemPageClickListener {
        /**
         * i is the page index and j is the index within that page.
         */
        void onItemClick(PublishRelationPasterBean.PublishRelationPasterData pasterData, int i, int j);
    }

}
