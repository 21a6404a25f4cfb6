/*
 * Flattens a list of paster categories, each holding a list of sub-items, into one adapter list
 * where every row is a single sub-item, and keeps two maps between category index and flat row
 * position. Each mutator of mRawDatas ends by calling refresh, which rebuilds mShowingItems and
 * both maps before notifying the view, so the maps always match getCount. A row shows a title and
 * a ViewPager of paster pages backed by a fresh CategoryNormalPagerAdapter. The pager is sized
 * from the pager and cell dimensions set beforehand. Cell clicks inside a page are forwarded to
 * OnSomeItemClickListener with the category index, the flat row and the cell index counted across
 * pages.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySub;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataPasterCategorySubData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1. 加载数据完成之后, 全部由本Adapter分发行列位置信息.
 *
 */
public class PasterMallCategoryListAdapter extends BaseFontAdapter {
    /**
     * Hook of the Robust hot-patch library; each PatchProxy.isSupport guard below hands the call
     * to a matching installed patch and skips the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Compared with the pastermall_scene string in bindItem to choose pager type 2; any other
     * value, null included, gives type 1.
     */
    private String mCateName;
    /**
     * Full pager height, used as is when a sub-item has more than six pasters; bindItem subtracts
     * whole cell rows from it for fewer.
     */
    private int mPagerWidth;
    private int mPagerHeight;
    /**
     * Both start as the same square size computed in the constructor; setCellWH overrides them.
     */
    private int mPasterItemWidth;
    private int mPasterItemHeight;
    /**
     * Added to each cell height when bindItem shrinks a pager by whole rows.
     */
    private int mGridVerticalGap;

    private OnSomeItemClickListener mOnSomeItemClickListener;

    /**
     * Source categories in display order; the index in this list is the category index used as key
     * and value in both maps.
     */
    private List<BeanDataPasterCategorySub> mRawDatas = new ArrayList<>();
    /**
     * Sub-items of every category concatenated in category order; only refresh rebuilds it, and it
     * backs getCount, getItem and getView.
     */
    private List<BeanDataPasterCategorySubData> mShowingItems = new ArrayList<>();
    /**
     * Category index to the flat position of its first sub-item.
     */
    private Map<Integer, Integer> mCacheForCateToPos = new HashMap<>();
    /**
     * Flat position to the index of the category that owns it.
     */
    private Map<Integer, Integer> mCacheForPosToCate = new HashMap<>();

    public void setCateName(String cateName) {
        mCateName = cateName;
    }

    /**
     * Only stores the sizes without refreshing; rows already on screen keep their old layout until
     * they bind again.
     */
    public void setPagerWH(int pagerWidth, int pagerHeight) {
        mPagerWidth = pagerWidth;
        mPagerHeight = pagerHeight;
    }

    public void setCellWH(int pasterItemWidth, int pasterItemHeight) {
        mPasterItemWidth = pasterItemWidth;
        mPasterItemHeight = pasterItemHeight;
    }

    public void setGridVerticalGap(int gridVerticalGap) {
        mGridVerticalGap = gridVerticalGap;
    }

    public void setOnSomeItemClickListener(OnSomeItemClickListener l) {
        mOnSomeItemClickListener = l;
    }

    /**
     * Returns the live list, not a copy; editing it directly skips refresh, so rows and maps stay
     * stale until refresh or a mutator runs.
     */
    public List<BeanDataPasterCategorySub> getRawDatas() {
        return mRawDatas;
    }

    public void addRawData(BeanDataPasterCategorySub data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15377, new Class[]{BeanDataPasterCategorySub.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15377, new Class[]{BeanDataPasterCategorySub.class}, void.class);
            return;
        }

        mRawDatas.add(data);
        refresh();
    }

    public void addRawDatas(List<BeanDataPasterCategorySub> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15378, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15378, new Class[]{List.class}, void.class);
            return;
        }

        mRawDatas.addAll(datas);
        refresh();
    }

    /**
     * Clears before copying, so datas must not be the list from getRawDatas, or nothing is left to
     * copy; datas must be non-null.
     */
    public void resetRawDatas(List<BeanDataPasterCategorySub> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15379, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15379, new Class[]{List.class}, void.class);
            return;
        }

        mRawDatas.clear();
        mRawDatas.addAll(datas);
        refresh();
    }

    /**
     * An out-of-range position returns early without a refresh or notification.
     */
    public void removeRawData(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 15380, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 15380, new Class[]{int.class}, void.class);
            return;
        }

        if (pos < 0 || pos >= mRawDatas.size()) {
            return;
        }
        mRawDatas.remove(pos);
        refresh();
    }

    public void clearRaw() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15381, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15381, new Class[]{}, void.class);
            return;
        }

        mRawDatas.clear();
        refresh();
    }

    /**
     * Rebuilds everything from mRawDatas. Example: categories with 2, 0 and 3 sub-items give
     * cate-to-pos {0:0, 1:2, 2:2} and pos-to-cate {0:0, 1:0, 2:2, 3:2, 4:2}, with getCount 5.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15382, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15382, new Class[]{}, void.class);
            return;
        }

        mShowingItems.clear();
        mCacheForCateToPos.clear();
        mCacheForPosToCate.clear();

        int listPosIndex = 0;
        for (int j = 0; j < mRawDatas.size(); j++) {
            mCacheForCateToPos.put(j, listPosIndex);
            BeanDataPasterCategorySub sub = mRawDatas.get(j);
            List<BeanDataPasterCategorySubData> subDatas = sub.data;
            // A category with null data counts as empty: it still gets a start position, equal to
            // the next category's start, but no rows.
            if (subDatas == null) {
                subDatas = new ArrayList<>();
            }

            // Adds references to the same beans held in mRawDatas, so changes made to a bean
            // through a row, as in onPageDataChanged, are visible in the raw data too.
            mShowingItems.addAll(subDatas);

            for (int k = 0; k < subDatas.size(); k++) {
                int pos = listPosIndex + k;
                mCacheForPosToCate.put(pos, j);
            }
            listPosIndex += subDatas.size();
        }

        notifyDataSetChanged();
    }

    public PasterMallCategoryListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Square cells, three across the screen width left after 130dp; e.g. a 1080px screen at
        // density 3 gives (1080 - 390) / 3 = 230px.
        mPasterItemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 130)) / 3;
        mPasterItemHeight = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 130)) / 3;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15383, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15383, new Class[]{}, int.class);
        }

        // Counts sub-items, not categories.
        return mShowingItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15384, new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15384, new Class[]{int.class}, Object.class);
        }

        return mShowingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * listPos must be in 0..getCount()-1; any other key finds no entry and unboxing the null
     * throws NullPointerException.
     */
    public int getCategoryPosFromListPos(int listPos) {
        if (PatchProxy.isSupport(new Object[]{listPos}, this, changeQuickRedirect, false, 15385, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{listPos}, this, changeQuickRedirect, false, 15385, new Class[]{int.class}, int.class);
        }

        return mCacheForPosToCate.get(listPos);
    }

    /**
     * The argument is an index into mRawDatas, valid from 0 to its size minus 1; other values
     * throw on unboxing as above.
     */
    public int getListPosFromCategoryPos(int cateId) {
        if (PatchProxy.isSupport(new Object[]{cateId}, this, changeQuickRedirect, false, 15386, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cateId}, this, changeQuickRedirect, false, 15386, new Class[]{int.class}, int.class);
        }

        return mCacheForCateToPos.get(cateId);
    }

    @Override
    public View getView(final int position_cell, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position_cell, convertView, parent}, this, changeQuickRedirect, false, 15387, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position_cell, convertView, parent}, this, changeQuickRedirect, false, 15387, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }

        BeanDataPasterCategorySubData item = mShowingItems.get(position_cell);

        // Only a newly inflated row gets the font and its holder; a recycled row already carries
        // both.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_category_normal, parent, false);
            applyFont(convertView);
            convertView.setTag(new ItemViewHolder(convertView));
        }

        // Runs on every call, so a recycled row is fully rebound to the new position.
        bindItem(convertView, item, position_cell);

        return convertView;
    }

    private void bindItem(final View itemView, final BeanDataPasterCategorySubData pasterItem, final int position_cell) {
        if (PatchProxy.isSupport(new Object[]{itemView, pasterItem, position_cell}, this, changeQuickRedirect, false, 15388, new Class[]{View.class, BeanDataPasterCategorySubData.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{itemView, pasterItem, position_cell}, this, changeQuickRedirect, false, 15388, new Class[]{View.class, BeanDataPasterCategorySubData.class, int.class}, void.class);
            return;
        }

        final ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();

        itemViewHolder.tvTitle.setText(pasterItem.name);

        // A new pager adapter is built on every bind, so pager state does not carry over between
        // positions.
        final CategoryNormalPagerAdapter pagerAdapter = new CategoryNormalPagerAdapter(mContext);
        if (mContext.getString(R.string.pastermall_scene).equals(mCateName)) {
            pagerAdapter.setType(2);
        } else {
            pagerAdapter.setType(1);
        }
        pagerAdapter.setCateId(pasterItem.id);

        // A missing or non-numeric page string falls back to the first page.
        int initPage = 0;
        if (pasterItem.page != null) {
            try {
                initPage = Integer.parseInt(pasterItem.page);
            } catch (Exception er) {
                // NOOP
            }
        }
        // pasterItem.paster must be non-null here; it is also read for sizing and rewritten by
        // onPageDataChanged.
        pagerAdapter.resetDatas(pasterItem.paster, initPage);

        itemViewHolder.indicator.setRadius(DisplayUtil.dip2px(mContext, 4));
        itemViewHolder.indicator.setPageColor(mContext.getResources().getColor(R.color.paster_mall_seperator_line));
        itemViewHolder.indicator.setFillColor(mContext.getResources().getColor(R.color.rcolor_000000_10));
        itemViewHolder.indicator.setStrokeWidth(0); // Remove the indicator border.

        // 根据实际的item数据重新调整ViewPager的尺寸
        int pagerHeightComponentCount;
        // Cuts whole cell rows from the full height: more than 6 pasters keep it, 4 to 6 drop one
        // row, 0 to 3 drop two. Example: height 600, cell 180, gap 10 and 2 pasters give 600 - 2 *
        // 190 = 220.
        if (pasterItem.paster.size() > 6) {
            pagerHeightComponentCount = 0;
        } else if (pasterItem.paster.size() > 3) {
            pagerHeightComponentCount = 1;
        } else {
            pagerHeightComponentCount = 2;
        }
        ViewGroup.LayoutParams pagerLP = itemViewHolder.pager.getLayoutParams();
        pagerLP.height = mPagerHeight - pagerHeightComponentCount * (mPasterItemHeight + mGridVerticalGap);
        pagerLP.width = mPagerWidth;

        itemViewHolder.pager.setLayoutParams(pagerLP);

        pagerAdapter.setCellOfItemViewWidthHeight(mPasterItemWidth, mPasterItemHeight);

        // A recycled row still holds the adapter of its previous position; it is marked destroyed
        // before the new one replaces it.
        if (itemViewHolder.pager.getAdapter() != null) {
            ((CategoryNormalPagerAdapter) itemViewHolder.pager.getAdapter()).setDestroyed(true);
        }
        itemViewHolder.pager.setAdapter(pagerAdapter);
        // setViewPager needs the pager to have an adapter, so this must follow setAdapter;
        // getCount below is read after resetDatas and so reflects this item's pages.
        itemViewHolder.indicator.setViewPager(itemViewHolder.pager);

        // 小于1屏时隐藏指示器
        if (pagerAdapter.getCount() <= 1) {
            itemViewHolder.indicator.setVisibility(View.GONE);
        } else {
            itemViewHolder.indicator.setVisibility(View.VISIBLE);
        }

        pagerAdapter.setOnItemPageClickListener(new CategoryNormalPagerAdapter.OnItemPageClickListener() {
            @Override
            public void onItemClick(Bean_Data_Paster item, int pageIndex, int positionInPage) {
                if (PatchProxy.isSupport(new Object[]{item, pageIndex, positionInPage}, this, changeQuickRedirect, false, 15390, new Class[]{Bean_Data_Paster.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{item, pageIndex, positionInPage}, this, changeQuickRedirect, false, 15390, new Class[]{Bean_Data_Paster.class, int.class, int.class}, void.class);
                    return;
                }

                if (mOnSomeItemClickListener != null) {
                    // Passes the category index as column and the flat row as row, and flattens
                    // the cell as nine per page: page 1, cell 4 gives 1 * 9 + 4 = 13.
                    mOnSomeItemClickListener.onGridCellClick(item, mCacheForPosToCate.get(position_cell), position_cell, pageIndex * 9 + positionInPage);
                }
            }

            @Override
            public void onPageDataChanged() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15391, new Class[]{}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15391, new Class[]{}, void.class);
                    return;
                }

                // Copies the pager adapter's current list back into the bean, so the next bind of
                // this row starts from the changed pasters.
                pasterItem.paster.clear();
                pasterItem.paster.addAll(pagerAdapter.getRawDatas());
            }
        });

        itemViewHolder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Caches the three child views of a row so rebinding avoids repeated findViewById calls.
     */
    private class ItemViewHolder {
        public final TextView tvTitle;
        public final ViewPager pager;
        public final CirclePageIndicator indicator;

        public ItemViewHolder(View itemview) {
            tvTitle = ((TextView) itemview.findViewById(R.id.title));
            pager = ((ViewPager) itemview.findViewById(R.id.pager));
            indicator = ((CirclePageIndicator) itemview.findViewById(R.id.indicator));
        }
    }

    private int[] calcRowColumn(int position_list, int position_cell) {
        if (PatchProxy.isSupport(new Object[]{position_list, position_cell}, this, changeQuickRedirect, false, 15389, new Class[]{int.class, int.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{position_list, position_cell}, this, changeQuickRedirect, false, 15389, new Class[]{int.class, int.class}, int[].class);
        }

        int colCellCount = 4;
        int cate_index = getCategoryPosFromListPos(position_list);
        int subPos = position_list - 1 - getListPosFromCategoryPos(cate_index);
        int headerDistributePosCount = 0; // 前置

        int row = colCellCount * subPos + headerDistributePosCount + position_cell;
        int column = cate_index;

        return new int[]{column, row};
    }

    public interface OnSomeItemClickListener {
        void onGridCellClick(Bean_Data_Paster item, int column, int row, int pos);

        void onItemHeaderClick(int pos);
    }
}
